/*
 * Screen where a staff member reviews and edits the account their payouts go to. The account is
 * either a USDT group (OKX uid, email, phone) or an MPESA group (account number, last name, first
 * name). onCreate binds the views, then wires the close button, the submit button and the method
 * picker, and finally loads the saved account from manage/auth/account. The response fills the
 * picker, selects the first available method and prefills any non-empty fields. Picking a method
 * changes which input group is visible and records the choice in mCurrentPaymentMethod. Submitting
 * validates the selected group, then PUTs it to the same path, sets an MMKV completion flag and
 * closes the screen on success.
 */
package com.solrolin.customer.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.picselector.utils.DensityUtil;
import com.android.interest.syslibs.base.BaseActivity;
import com.android.interest.syslibs.http.HttpRequest;
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.JSONUtil;
import com.android.interest.syslibs.utils.MmkvUtilKt;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.ToastUtils;
import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.google.gson.Gson;
import com.solrolin.customer.R;
import com.solrolin.customer.me.adapter.PaymentMethodAdapter;
import com.solrolin.customer.me.model.PaymentInfoBean;
import com.lihang.ShadowLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * ARouter opens this screen by this path string, so callers that navigate by path depend on it
 * staying unchanged.
 */
@Route(path = "/me/payment_info__activity")
public class PaymentInfoActivity extends BaseActivity {

    /**
     * Spacer that initView sizes to the status bar height.
     */
    View mView;
    ShapeImageView mIvTransfer;
    /**
     * Label showing the chosen method; tapping it shows or hides the method list.
     */
    TextView mPaymentMethod;
    ShadowLayout mSdPaymentMethod;
    RecyclerView mRvPayment;
    //okx uid
    LinearLayout mOkxLayout;
    EditText mEdOkxUid;
    EditText mEdEmail;
    EditText mEdPhoneNumber;
    //mpesa account
    LinearLayout mMpesaLayout;
    EditText mMpesaAccount;
    EditText mLastName;
    EditText mFirstName;
    TextView mTvNext;

    private PaymentMethodAdapter mAdapter;

    /**
     * Account returned by the last successful load; null until getStaffAccount gets a non-null
     * body.
     */
    private PaymentInfoBean mPaymentInfo;

    /**
     * Method whose group is shown and submitted. It is set to the first available method on load
     * and to each later pick, and stays null when the load returns nothing.
     */
    private String mCurrentPaymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must follow setContentView so the views exist, and must come before initView and
        // initRecyclerView, which read the bound fields.
        setContentView(R.layout.activity_receiving_account_layout);
        ButterKnife.bind(this);
        setStatusMode();
        initView();
        initRecyclerView();
        // The request starts last, so mAdapter already exists when the asynchronous response
        // arrives.
        getStaffAccount();
    }

    private void initView() {

        // The cast assumes mView sits inside a LinearLayout; with any other parent it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.getLayoutParams();
        lp.height = (DensityUtil.getStatusBarHeight());
        lp.width = (DensityUtil.getStatusBarHeight());
        mView.setLayoutParams(lp);

        findViewById(R.id.iv_payment_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView modifyTips = findViewById(R.id.tv_payment_info_change_tip);
        modifyTips.setSingleLine(true);
        modifyTips.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop forever. setSelected(true) is what makes it
        // run, because a marquee scrolls only on a selected or focused view.
        modifyTips.setMarqueeRepeatLimit(-1);
        modifyTips.setSelected(true);

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks exist only for USDT and MPESA. A null or unknown method goes straight to
                // updatePaymentInfo without checking any fields.
                if ("USDT".equals(mCurrentPaymentMethod)) {
                    if (TextUtils.isEmpty(mEdOkxUid.getText().toString()) || TextUtils.isEmpty(mEdEmail.getText().toString()) ||
                            TextUtils.isEmpty(mEdPhoneNumber.getText().toString())) {
                        new ToastUtils(PaymentInfoActivity.this, "Please completed your information.", 2).show();
                        return;
                    }
                } else if ("MPESA".equals(mCurrentPaymentMethod)) {
                    if (TextUtils.isEmpty(mMpesaAccount.getText().toString()) || TextUtils.isEmpty(mLastName.getText().toString()) ||
                            TextUtils.isEmpty(mFirstName.getText().toString())) {
                        new ToastUtils(PaymentInfoActivity.this, "Please complete your information.", 2).show();
                        return;
                    }
                }
                updatePaymentInfo();
            }
        });
    }

    private void initRecyclerView() {

        mPaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which isFastClick returns true are ignored and leave the list as it is.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Any state other than GONE, including INVISIBLE, counts as shown and is hidden.
                if (mSdPaymentMethod.getVisibility() == View.GONE) {
                    mSdPaymentMethod.setVisibility(View.VISIBLE);
                } else {
                    mSdPaymentMethod.setVisibility(View.GONE);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvPayment.setLayoutManager(manager);

        mAdapter = new PaymentMethodAdapter();
        // A pick applies the chosen method and closes the list; returning null satisfies the
        // Kotlin Unit return type.
        mAdapter.setOnItemClickListener(new Function3<View, String, Integer, Unit>() {
            @Override
            public Unit invoke(View view, String paymentMethod, Integer position) {
                setPaymentInfoByMethods(paymentMethod);
                mSdPaymentMethod.setVisibility(View.GONE);
                return null;
            }
        });
        mRvPayment.setAdapter(mAdapter);
    }

    private void setPaymentInfoByMethods(String paymentMethod) {
        // An empty or null name keeps the current method, layout and label as they are.
        if (TextUtils.isEmpty(paymentMethod)) {
            return;
        }

        mCurrentPaymentMethod = paymentMethod;

        // Only USDT shows the OKX group; every other name shows the MPESA group. For example,
        // picking MPESA hides mOkxLayout, shows mMpesaLayout and sets the label text to MPESA.
        if ("USDT".equals(paymentMethod)) {
            mOkxLayout.setVisibility(View.VISIBLE);
            mMpesaLayout.setVisibility(View.GONE);
        } else {
            mOkxLayout.setVisibility(View.GONE);
            mMpesaLayout.setVisibility(View.VISIBLE);
        }

        mPaymentMethod.setText(paymentMethod);
    }


    /**
     * 获取staff收款账户信息
     */
    private void getStaffAccount() {
        // The progress indicator is dismissed in both onSuccess and onFailure.
        ProgressUtil.show();
        HttpRequest.get("manage/auth/account", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);
                ProgressUtil.dismiss();
                // A null body leaves the form empty and mCurrentPaymentMethod null, so a later
                // submit skips validation.
                if (result == null) {
                    return;
                }

                mPaymentInfo = JSONUtil.getObject(result, PaymentInfoBean.class);
                // With no available methods the method stays unset, and neither the image nor any
                // field is prefilled.
                if (mPaymentInfo.getAvailableMethods() == null || mPaymentInfo.getAvailableMethods().isEmpty()) {
                    return;
                }

                if (mAdapter != null) {
                    mAdapter.submitList(mPaymentInfo.getAvailableMethods());
                }

                // The first entry becomes the default. For [MPESA, USDT], the MPESA group is shown
                // and the label reads MPESA.
                mCurrentPaymentMethod = mPaymentInfo.getAvailableMethods().get(0);
                setPaymentInfoByMethods(mCurrentPaymentMethod);

                //是否显示转账图片
                if (!TextUtils.isEmpty(mPaymentInfo.getImgUrl())) {
                    mIvTransfer.setVisibility(View.VISIBLE);
                    ImageUtil.display(mIvTransfer, mPaymentInfo.getImgUrl());
                } else {
                    mIvTransfer.setVisibility(View.GONE);
                }

                // Both groups are prefilled whatever the selected method is, so switching methods
                // shows the saved values. An empty server value leaves its field untouched.
                if (!TextUtils.isEmpty(mPaymentInfo.getMpesa_account())) {
                    mMpesaAccount.setText(mPaymentInfo.getMpesa_account());
                }

                if (!TextUtils.isEmpty(mPaymentInfo.getMpesa_last_name())) {
                    mLastName.setText(mPaymentInfo.getMpesa_last_name());
                }

                if (!TextUtils.isEmpty(mPaymentInfo.getMpesa_first_name())) {
                    mFirstName.setText(mPaymentInfo.getMpesa_first_name());
                }

                if (!TextUtils.isEmpty(mPaymentInfo.getOkx_uid())) {
                    mEdOkxUid.setText(mPaymentInfo.getOkx_uid());
                }

                if (!TextUtils.isEmpty(mPaymentInfo.getEmail())) {
                    mEdEmail.setText(mPaymentInfo.getEmail());
                }

                if (!TextUtils.isEmpty(mPaymentInfo.getPhone())) {
                    mEdPhoneNumber.setText(mPaymentInfo.getPhone());
                }

                // The flag is set when either group is complete on the server, whichever method is
                // selected. For example, an empty phone with a full MPESA set still sets it. This
                // code never sets it back to false.
                if (!TextUtils.isEmpty(mPaymentInfo.getEmail()) && !TextUtils.isEmpty(mPaymentInfo.getOkx_uid()) &&
                        !TextUtils.isEmpty(mPaymentInfo.getPhone())) {
                    MmkvUtilKt.getMkvInstance().encode("payment_info_completed_dialog_is_show", true);
                } else if (!TextUtils.isEmpty(mPaymentInfo.getMpesa_account()) && !TextUtils.isEmpty(mPaymentInfo.getMpesa_first_name()) &&
                        !TextUtils.isEmpty(mPaymentInfo.getMpesa_last_name())) {
                    MmkvUtilKt.getMkvInstance().encode("payment_info_completed_dialog_is_show", true);
                }
            }


            @Override
            protected void onFailure(int code, String error) {
                super.onFailure(code, error);
                ProgressUtil.dismiss();
                // The server's error text is shown as is, and the form stays empty.
                new ToastUtils(PaymentInfoActivity.this, error, 2).show();
            }
        });
    }

    /**
     * 修改staff收款账户信息
     */
    private void updatePaymentInfo() {
        ProgressUtil.show();

        // A new bean carries the method plus only the selected group's fields. Gson omits null
        // fields by default, so the other group is left out of the JSON body.
        PaymentInfoBean paymentInfoBean = new PaymentInfoBean();
        paymentInfoBean.setPayout_method(mCurrentPaymentMethod);

        if ("USDT".equals(mCurrentPaymentMethod)) {
            paymentInfoBean.setOkx_uid(mEdOkxUid.getText().toString());
            paymentInfoBean.setEmail(mEdEmail.getText().toString());
            paymentInfoBean.setPhone(mEdPhoneNumber.getText().toString());
        } else if ("MPESA".equals(mCurrentPaymentMethod)) {
            paymentInfoBean.setMpesa_account(mMpesaAccount.getText().toString());
            paymentInfoBean.setMpesa_last_name(mLastName.getText().toString());
            paymentInfoBean.setMpesa_first_name(mFirstName.getText().toString());
        }

        // Sends a PUT to the same path that getStaffAccount reads, with the JSON built from
        // paymentInfoBean as the body.
        HttpRequest.putNormalBody("manage/auth/account", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result, String message) {
                super.onSuccess(result, message);
                ProgressUtil.dismiss();
                new ToastUtils(PaymentInfoActivity.this, "Submitted successfully", 1).show();
                // The flag is written before finish, so screens that check it afterwards see the
                // info as complete.
                MmkvUtilKt.getMkvInstance().encode("payment_info_completed_dialog_is_show", true);
                finish();
            }

            @Override
            protected void onFailure(int code, String error) {
                // On failure the screen stays open with the entered values, so the user can fix
                // them and submit again.
                super.onFailure(code, error);
                ProgressUtil.dismiss();
                new ToastUtils(PaymentInfoActivity.this, error, 2).show();
            }
        }, new Gson().toJson(paymentInfoBean));
    }
}
