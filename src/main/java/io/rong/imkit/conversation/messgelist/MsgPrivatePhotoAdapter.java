/*
 * Shows a horizontal strip of photo thumbnails, one per DailyPhotoBean, in the RecyclerView passed
 * to the constructor, which the adapter attaches itself to. Tapping a thumbnail wraps that single
 * photo in a one-item PrivatePhotoBean list. It then routes through ARouter to the
 * /me/bigimage_activity path, passing along the target id set through setTargetId. Call
 * setTargetId before any tap, since the id is read only when the click happens.
 */
package io.rong.imkit.conversation.messgelist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.bean.DailyPhotoBean;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.widget.list.adapter.BaseQuickAdapter;
import com.android.interest.syslibs.widget.list.empty.SimplePrivatePhotoEmptyView;
import com.android.interest.syslibs.widget.list.holder.BaseViewHolder;

import io.rong.imkit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgPrivatePhotoAdapter extends BaseQuickAdapter<DailyPhotoBean, BaseViewHolder> {

    /**
     * Read at click time, not at bind time, so a later setTargetId call also affects rows already
     * bound; it stays null until set.
     */
    private String mTargetId;

    public void setTargetId(String targetId) {
        this.mTargetId = targetId;
    }

    public MsgPrivatePhotoAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_msg_private_photo_layout);
        setEmptyView(new SimplePrivatePhotoEmptyView("", 0));
        // Uses mContext, which the base constructor call above must already have set; the layout
        // is horizontal and not reversed, giving a left-to-right row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
    }

    @Override
    protected void convertData(final BaseViewHolder holder, final DailyPhotoBean item, final int position, boolean isScrolling) {
        ImageUtil.display(holder.$ImageView(R.id.iv_msg_pic), item.getUrl(), R.drawable.im_private_default_bg, R.drawable.im_private_default_bg, false, 0);
        holder.itemView.setOnClickListener(v -> {
            // The same url fills the preview, public and private fields, and currentPosition is 0
            // because the list holds only this photo.
            List<PrivatePhotoBean> mChooselist = new ArrayList<>();
            PrivatePhotoBean privatePhotoBean = new PrivatePhotoBean();
            privatePhotoBean.setPreview_url(item.getUrl());
            privatePhotoBean.setPublic_url(item.getUrl());
            privatePhotoBean.setPrivate_url(item.getUrl());
            privatePhotoBean.setMedia_type("image");
            privatePhotoBean.setId(String.valueOf(item.getId()));
            mChooselist.add(privatePhotoBean);
            ARouter.getInstance().build("/me/bigimage_activity").withBoolean("comeFromMessage", true)
                    .withInt("currentPosition", 0).withString("mTargetId", mTargetId).withSerializable("urls", (Serializable) mChooselist)
                    .withBoolean("sendAsPrivate", false).navigation();
        });
    }

}
