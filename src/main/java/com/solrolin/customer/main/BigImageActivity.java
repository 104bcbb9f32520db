/*
 * Full-screen pager over a list of PrivatePhotoBean items passed by ARouter under "urls", showing
 * a play icon on video items and, when opened from a message, a send bar. onCreate sets the
 * layout, then ButterKnife binds the views and ARouter injects the extras; initView reads both, so
 * this order is required. Tapping the free-send button posts the first item's id to
 * manage/chat/daily/send, and on success it broadcasts SendFinishPhotoEvent and closes the viewer.
 * The activity registers with Dispatcher in onCreate, unregisters in onDestroy, and closes itself
 * on BigImageCloseEvent.
 */
package com.solrolin.customer.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.picselector.utils.DensityUtil;
import com.android.interest.syslibs.base.BaseActivity;
import com.android.interest.syslibs.bean.ManualSendRequest;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.event.BigImageCloseEvent;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.PhotoViewPager;
import com.google.gson.Gson;
import com.solrolin.customer.R;
import com.solrolin.customer.main.adapter.BigImageAdapter;

import io.rong.imkit.event.SendFinishPhotoEvent;
import io.rong.imkit.picture.tools.JumpUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/* *
 * Describe :全屏大图
 */
@Route(path = "/me/bigimage_activity")
public class BigImageActivity extends BaseActivity {
    private static final long ONE_HOUR_TIMESTAMP = 60 * 60;
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.pv)
    PhotoViewPager mViewPager;
    /**
     * Built in initView from the injected list, with this activity as context and 0 as its third
     * argument.
     */
    BigImageAdapter mAdapter;
    @Bind(R.id.iv_videoplay)
    ImageView mIvPlay;
    /**
     * These initial values remain whenever the matching extra is missing, because the injector
     * uses each field's current value as its fallback.
     */
    @Autowired(name = "goneSend")
    Boolean goneSend = false;
    @Autowired(name = "currentPosition")
    int currentPosition;
    @Autowired(name = "urls")
    Serializable Urls;
    @Autowired(name = "mTargetId")
    String mTargetId;
    @Autowired(name = "comeFromMessage")
    Boolean comeFromMessage = false;
    @Autowired(name = "sendAsPrivate")
    Boolean sendAsPrivate = false;
    /**
     * initView replaces this with the cast of Urls, so the empty list only lasts until then.
     */
    ArrayList<PrivatePhotoBean> mList = new ArrayList<>();

    @Bind(R.id.ll_send_btn)
    LinearLayout llSendBtn;
    @Bind(R.id.tv_send_free_btn)
    TextView mTvSendFreeImage;
    @Bind(R.id.tv_send_private_btn)
    TextView mTvSendPrivateImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        // Views must be bound and extras injected before initView, which reads both.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Registering lets closeEvent receive BigImageCloseEvent; onDestroy undoes it.
        Dispatcher.getInstance().register(this);
        setStatusMode();

        initView();
    }

    private void initView() {
        // Sizes the spacer view to the status bar height in both dimensions; the cast requires its
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.getLayoutParams();
        lp.height = DensityUtil.getStatusBarHeight();
        lp.width = DensityUtil.getStatusBarHeight();
        mView.setLayoutParams(lp);
        // Unchecked cast: the "urls" extra must be an ArrayList of PrivatePhotoBean or null, or
        // this throws ClassCastException.
        mList = (ArrayList<PrivatePhotoBean>) Urls;
        mAdapter = new BigImageAdapter(mList, BigImageActivity.this, 0);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(currentPosition, false);
        // A missing "urls" extra closes the viewer before any item is read.
        if (mList == null) {
            finish();
            return;
        }

        // The free-send click handler is installed only when the viewer was opened from a message.
        if (comeFromMessage) {
            sendAsFreeMessage();
        }

        // The play icon shows only when the current item's media_type is exactly "video"; a null
        // type counts as not video. currentPosition must be inside the list, or get throws.
        if (mList.get(currentPosition).getMedia_type() != null && mList.get(currentPosition).getMedia_type().equals("video")) {
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.GONE);
        }

        if (comeFromMessage) {
            llSendBtn.setVisibility(View.VISIBLE);
        } else {
            llSendBtn.setVisibility(View.GONE);
        }

        // Exactly one of the two send buttons is visible: the private one when sendAsPrivate is
        // true, the free one otherwise.
        if (sendAsPrivate) {
            mTvSendPrivateImage.setVisibility(View.VISIBLE);
            mTvSendFreeImage.setVisibility(View.GONE);
        } else {
            mTvSendPrivateImage.setVisibility(View.GONE);
            mTvSendFreeImage.setVisibility(View.VISIBLE);

        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept in sync so that the play-button handler acts on the page currently on
                // screen.
                currentPosition = position;
                if (mList.get(currentPosition).getMedia_type() != null && mList.get(currentPosition).getMedia_type().equals("video")) {
                    mIvPlay.setVisibility(View.VISIBLE);
                } else {
                    mIvPlay.setVisibility(View.GONE);
                }
            }
        });
        mIvPlay.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Items whose private_url is null or empty do nothing when tapped.
            if (mList.get(currentPosition).getPrivate_url() == null) {
                return;
            }
            if (mList.get(currentPosition).getPrivate_url().isEmpty()) {
                return;
            }
            bundle.putString("video_path", mList.get(currentPosition).getPrivate_url());
            bundle.putLong("time", mList.get(currentPosition).getDuration());
            if (mList.get(currentPosition).getPublic_url() != null) {
                bundle.putString("public_url", mList.get(currentPosition).getPublic_url());
            }
            if (comeFromMessage != null) {
                // needsend is the inverse of goneSend; for example, goneSend false gives needsend
                // true.
                bundle.putBoolean("needsend", !goneSend);
            }
            JumpUtils.startPictureVideoPlayActivity(BigImageActivity.this, bundle);
        });

        // This runs after the comeFromMessage check, so goneSend true hides the send bar even for
        // views opened from a message.
        if (goneSend) {
            llSendBtn.setVisibility(View.GONE);
        }

    }

    private void sendAsFreeMessage() {
        mTvSendFreeImage.setOnClickListener(view -> {
            try {
                // The request always carries the first list item, whichever page is showing;
                // nothing is sent when that item's preview_url is null.
                if (mList.get(0).getPreview_url() != null) {
                    ProgressUtil.show();
                    ManualSendRequest request = new ManualSendRequest();
                    // The request holds one photo id, the target user as app_uid and
                    // Configs.App_Uid as persona_uid, and is serialised to JSON with Gson.
                    String idList[] = new String[1];
                    idList[0] = mList.get(0).getId();
                    request.setPhoto_ids(idList);
                    request.setApp_uid(mTargetId);
                    request.setPersona_uid(Configs.App_Uid);
                    HttpRequest.postByJson("manage/chat/daily/send", new EmptyHttpSubscriber<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject data, String msg) {
                            super.onSuccess(data, msg);
                            ProgressUtil.dismiss();
                            Dispatcher.getInstance().postMsg(new SendFinishPhotoEvent());
                            BigImageActivity.this.finish();
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            ProgressUtil.dismiss();
                            new ToastUtils(BigImageActivity.this, BigImageActivity.this.getString(R.string.text_send_failed), 2).show();
                        }
                    }, new Gson().toJson(request));
                }
            } catch (Exception e) {

            }

        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(BigImageCloseEvent event) throws Exception {
        finish();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // iv_back is the only id bound to this handler, through the view binder's debounced
        // listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so a destroyed activity is not left registered with Dispatcher.
        Dispatcher.getInstance().unRegister(this);
    }

}
