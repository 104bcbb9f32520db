/*
 * Connects each view field of a PaymentInfoActivity to a view in its inflated layout, and later
 * clears those links. bind looks each id up in source through the finder, casts the result to the
 * field's declared type and stores it on the target. unbind sets the same fourteen fields back to
 * null. The activity's onCreate calls ButterKnife.bind(this) after setContentView, so every id
 * listed here must already be present in that layout.
 */
package com.solrolin.customer.me;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.interest.syslibs.widget.image.ShapeImageView;
import com.solrolin.customer.R;
import com.lihang.ShadowLayout;

/**
 * The type parameter lets the same binder fill any subclass of PaymentInfoActivity, since it only
 * touches fields declared on the base activity.
 */
public class PaymentInfoActivity$$ViewBinder<T extends PaymentInfoActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Views are matched by id, not by name. For example, et_payment_info_plant fills
     * mPaymentMethod and tv_payment_info_save fills mTvNext, so renaming an id means editing both
     * the layout and this method.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local view is reused for every lookup; each pair of lines finds a view and then
        // assigns it.
        View view;
        // mView is declared as a plain View, so it is stored directly without going through
        // castView.
        view = finder.findRequiredView(source, R.id.view, "field 'mView'");
        target.mView = view;
        // findRequiredView throws when the id is missing from source, and castView throws when the
        // found view is not of the field's type. In both cases the quoted field description
        // appears in the error message.
        view = finder.findRequiredView(source, R.id.iv_payment_cropty_transfer, "field 'mIvTransfer'");
        target.mIvTransfer = finder.castView(view, R.id.iv_payment_cropty_transfer, "field 'mIvTransfer'");
        view = finder.findRequiredView(source, R.id.et_payment_info_plant, "field 'mPaymentMethod'");
        target.mPaymentMethod = finder.castView(view, R.id.et_payment_info_plant, "field 'mPaymentMethod'");
        view = finder.findRequiredView(source, R.id.sd_payment_method_layout, "field 'mSdPaymentMethod'");
        target.mSdPaymentMethod = finder.castView(view, R.id.sd_payment_method_layout, "field 'mSdPaymentMethod'");
        view = finder.findRequiredView(source, R.id.rv_payment_method_list, "field 'mRvPayment'");
        target.mRvPayment = finder.castView(view, R.id.rv_payment_method_list, "field 'mRvPayment'");
        view = finder.findRequiredView(source, R.id.ll_payment_okx_layout, "field 'mOkxLayout'");
        target.mOkxLayout = finder.castView(view, R.id.ll_payment_okx_layout, "field 'mOkxLayout'");
        view = finder.findRequiredView(source, R.id.et_payment_info_okx_uid, "field 'mEdOkxUid'");
        target.mEdOkxUid = finder.castView(view, R.id.et_payment_info_okx_uid, "field 'mEdOkxUid'");
        view = finder.findRequiredView(source, R.id.et_payment_info_email, "field 'mEdEmail'");
        target.mEdEmail = finder.castView(view, R.id.et_payment_info_email, "field 'mEdEmail'");
        view = finder.findRequiredView(source, R.id.et_payment_info_phone_no, "field 'mEdPhoneNumber'");
        target.mEdPhoneNumber = finder.castView(view, R.id.et_payment_info_phone_no, "field 'mEdPhoneNumber'");
        view = finder.findRequiredView(source, R.id.ll_payment_mpesa_layout, "field 'mMpesaLayout'");
        target.mMpesaLayout = finder.castView(view, R.id.ll_payment_mpesa_layout, "field 'mMpesaLayout'");
        view = finder.findRequiredView(source, R.id.et_payment_info_mpesa_account_number, "field 'mMpesaAccount'");
        target.mMpesaAccount = finder.castView(view, R.id.et_payment_info_mpesa_account_number, "field 'mMpesaAccount'");
        view = finder.findRequiredView(source, R.id.et_payment_info_mpesa_last_name, "field 'mLastName'");
        target.mLastName = finder.castView(view, R.id.et_payment_info_mpesa_last_name, "field 'mLastName'");
        view = finder.findRequiredView(source, R.id.et_payment_info_mpesa_first_name, "field 'mFirstName'");
        target.mFirstName = finder.castView(view, R.id.et_payment_info_mpesa_first_name, "field 'mFirstName'");
        view = finder.findRequiredView(source, R.id.tv_payment_info_save, "field 'mTvNext'");
        target.mTvNext = finder.castView(view, R.id.tv_payment_info_save, "field 'mTvNext'");
    }

    /**
     * Pairs with bind and must null the same set of fields, so any field added there needs a
     * matching line here.
     */
    @Override
    public void unbind(T target) {
        // After this runs, any code that reads these fields sees null rather than a view from a
        // layout that has been torn down.
        target.mView = null;
        target.mIvTransfer = null;
        target.mPaymentMethod = null;
        target.mSdPaymentMethod = null;
        target.mRvPayment = null;
        target.mOkxLayout = null;
        target.mEdOkxUid = null;
        target.mEdEmail = null;
        target.mEdPhoneNumber = null;
        target.mMpesaLayout = null;
        target.mMpesaAccount = null;
        target.mLastName = null;
        target.mFirstName = null;
        target.mTvNext = null;
    }
}
