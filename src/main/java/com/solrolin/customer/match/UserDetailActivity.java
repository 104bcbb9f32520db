/*
 * Fetches one profile on creation and fills the avatar and nickname from it. The request path
 * comes from the "uid" extra, and a failure shows the error text as a toast. Nothing is cached or
 * retried, so each opening makes a fresh request.
 */
package com.solrolin.customer.match;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.base.BaseActivity;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.solrolin.customer.R;
import com.solrolin.customer.me.model.GetAvatarNameBean;

/**
 * A user's profile: the avatar and nickname of the user with the "uid" extra.
 */
@Route(path = "/match/userdetail_activity")
public class UserDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        findViewById(R.id.iv_user_detail_back).setOnClickListener(v -> finish());
        // The path is plain concatenation: uid "u1" requests manage/chat/profile/u1.
        HttpRequest.get("manage/chat/profile/" + getIntent().getStringExtra("uid"), new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);
                // The bean's url feeds the avatar and its nick_name feeds the nickname view. Both
                // views are looked up here, after onCreate has set the layout.
                GetAvatarNameBean user = JSONUtil.getObject(result, GetAvatarNameBean.class);
                ImageUtil.display(findViewById(R.id.iv_user_detail_avatar), user.getUrl());
                ((TextView) findViewById(R.id.tv_user_detail_nickname)).setText(user.getNick_name());
            }

            @Override
            protected void onFailure(int code, String error) {
                super.onFailure(code, error);
                // The toast shows the error text that the subscriber passed to onFailure.
                new ToastUtils(UserDetailActivity.this, error, 2).show();
            }
        });
    }
}
