/*
 * Shows a list of strings in a full-width popup whose height wraps its content. The constructor
 * stores the context and list, inflates the layout, fills a PopListAdapter on a vertical
 * RecyclerView, then sets up the popup. Callers reach the adapter through getAdapter. A touch
 * outside the popup dismisses it.
 */
package com.solrolin.customer.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolin.customer.R;
import com.solrolin.customer.account.adapter.PopListAdapter;

import java.util.List;

public class ChoosePopupWindow extends PopupWindow {
    private final Context mContext;
    private final List<String> mlist;
    private PopListAdapter mListAdapter;
    /**
     * Both fields must be set before initView, which reads them.
     */
    public ChoosePopupWindow(Context mContext, List<String> data) {
        super();
        this.mContext=mContext;
        this.mlist=data;

        initView();
    }
    private void initView(){
        View view=LayoutInflater.from(mContext).inflate(R.layout.popwindow_choose, null);
        RecyclerView mRecyclerView=view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mListAdapter = new PopListAdapter(mContext);
        mListAdapter.addAll(mlist);
        mRecyclerView.setAdapter(mListAdapter);

        initPopupWindow(view);
    }

    private void initPopupWindow(View view){
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // With outside touches enabled, touches beyond the popup reach the interceptor below as
        // ACTION_OUTSIDE.
        setOutsideTouchable(true);
        setFocusable(true);

        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both branches return false, so after dismiss the event still goes on to the
                // popup's own handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    dismiss();
                    return false;
                }
                return false;
            }
        });
    }
    public PopListAdapter getAdapter(){
        return mListAdapter;
    }

}
