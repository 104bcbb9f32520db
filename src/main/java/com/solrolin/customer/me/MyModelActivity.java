/*
 * Lists the customer users passed in through the launching intent and opens a user detail screen
 * on tap. onCreate binds a vertical RecyclerView with MyModelAdapter, then parseIntent hands the
 * adapter the serialized list. Taps come back through CustomerItemClickListener and route to the
 * detail page with the user's uid.
 */
package com.solrolin.customer.me;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.base.BaseActivity;
import com.solrolin.customer.R;
import com.solrolin.customer.me.adapter.MyModelAdapter;
import com.solrolin.customer.message.data.CustomerUserBean;

import java.util.List;

@Route(path = "/me/my_model_activity")
public class MyModelActivity extends BaseActivity {
    /**
     * Callers put a Serializable List of CustomerUserBean under this key.
     */
    public static final String KEY_CUSTOMER_LIST = "extra_customer_list_key";
    private RecyclerView mRcCustomerList;
    private MyModelAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_model);

        setStatusMode();
        // initView creates mAdapter, so it must run before parseIntent uses it.
        initView();
        parseIntent();


    }

    private void parseIntent() {
        // The cast is unchecked; if the extra is missing, null is passed on to the adapter as is.
        List<CustomerUserBean> list= (List<CustomerUserBean>) getIntent().getSerializableExtra(KEY_CUSTOMER_LIST);
        mAdapter.refreshModelList(list);
    }

    private void initView() {
        findViewById(R.id.iv_my_model_close).setOnClickListener(v -> finish());
        mRcCustomerList = findViewById(R.id.recycler_my_model);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRcCustomerList.setLayoutManager(linearLayoutManager);
        mAdapter = new MyModelAdapter(this);
        mAdapter.setListener(itemClickListener);
        mRcCustomerList.setAdapter(mAdapter);
    }

    public interface CustomerItemClickListener {
        void onItemClick(CustomerUserBean user);
    }

    /**
     * Null users are ignored; otherwise the uid and a comeFromCustomer flag of true are passed to
     * the detail route.
     */
    private final CustomerItemClickListener itemClickListener = user -> {
        if (user == null) {
            return;
        }
        ARouter.getInstance().build("/match/userdetail_activity")
                .withString("uid", user.getUid())
                .withBoolean("comeFromCustomer", true)
                .navigation();
    };
}
