/*
 * Shows a confirm dialog with a title, subtitle, content, sub-content and two buttons, configured
 * through a Builder that fills a private ControllerParams holder. Builder.build creates the
 * dialog, attaches the show listener and hands over the params. initView later reads them to set
 * texts, sizes, visibility, enablement and the cancel and dismiss listeners. A button click always
 * dismisses first. The subclass hook onPositiveClick or onNegativeClick can then consume it;
 * otherwise the OnDialogButtonClickListener receives the matching Bundle.
 */
package com.android.interest.syslibs.custom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.base.BaseDialog;

public class AlertDialog extends BaseDialog {

    /**
     * Set only by Builder.build through setParams; null if the dialog was constructed directly.
     */
    private ControllerParams params;

    public AlertDialog(Context context) {
        super(context, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sy_dialog_alert;
    }

    @Override
    protected void initView() {
        super.initView();

        // Without params from a Builder, the ControllerParams defaults apply: cancelable, no
        // outside-touch cancel, both buttons enabled, and the layout's own texts kept.
        if (params == null) {
            params = new ControllerParams();
        }

        if (params.dismissListener != null) {
            setOnDismissListener(params.dismissListener);
        }
        if (params.cancelListener != null) {
            setOnCancelListener(params.cancelListener);
        }

        $TouchableButton(R.id.dialog_btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the hook and the listener run, so both see an already
                // dismissed dialog. A hook returning true stops only the listener, not the
                // dismissal.
                dismiss();
                if (onNegativeClick()) {
                    return;
                }
                if (params.listener != null) {
                    params.listener.onNegativeClick(v, getNegativeDatas());
                }
            }
        });
        // Same order as the negative button: dismiss, then onPositiveClick, then the listener with
        // positiveParams.
        $TouchableButton(R.id.dialog_btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onPositiveClick()) {
                    return;
                }
                if (params.listener != null) {
                    params.listener.onPositiveClick(v, getPositiveDatas());
                }
            }
        });

        if (!TextUtils.isEmpty(params.contentMessage)) {
            // Short messages get the larger size: a 7-character message uses qb_px_32, an
            // 11-character one uses qb_px_28.
            if (params.contentMessage.length() <= 10) {
                $TextView(R.id.dialog_tv_content).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_32));
            } else {
                $TextView(R.id.dialog_tv_content).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_28));
            }

            // With contentHtml the text is parsed as HTML markup; otherwise it is shown literally.
            if (params.contentHtml) {
                $TextView(R.id.dialog_tv_content).setText(Html.fromHtml(params.contentMessage.toString()));
            } else {
                $TextView(R.id.dialog_tv_content).setText(params.contentMessage.toString());
            }
        }

        // An empty or missing sub-content hides its view, so it takes no space.
        if (params.subContentMessage != null && !TextUtils.isEmpty(params.subContentMessage)) {
            if (params.subContentHtml) {
                $TextView(R.id.dialog_tv_sub_content).setText(Html.fromHtml(params.subContentMessage.toString()));
            } else {
                $TextView(R.id.dialog_tv_sub_content).setText(params.subContentMessage.toString());
            }
            $TextView(R.id.dialog_tv_sub_content).setVisibility(View.VISIBLE);
        } else {
            $TextView(R.id.dialog_tv_sub_content).setVisibility(View.GONE);
        }

        // 0 means no color was set, so the layout's color stays; a color whose int value is 0 is
        // therefore also ignored.
        if (params.subContentTextColor != 0) {
            $TextView(R.id.dialog_tv_sub_content).setTextColor(params.subContentTextColor);
        }

        // A string resource id above 0 wins over the CharSequence form; when neither is set, the
        // layout's text stays.
        if (params.positiveText > 0) {
            $TextView(R.id.dialog_btn_positive).setText(params.positiveText);
        } else if (!TextUtils.isEmpty(params.positiveText2)) {
            $TextView(R.id.dialog_btn_positive).setText(params.positiveText2);
        }
        $TextView(R.id.dialog_btn_positive).setEnabled(params.positiveEnabled);

        if (params.negativeText > 0) {
            $TextView(R.id.dialog_btn_negative).setText(params.negativeText);
        } else if (!TextUtils.isEmpty(params.negativeText2)) {
            $TextView(R.id.dialog_btn_negative).setText(params.negativeText2);
        }
        $TextView(R.id.dialog_btn_negative).setEnabled(params.negativeEnabled);

        // Unlike the subtitle, the title is never hidden here; without a title it keeps the
        // layout's own visibility.
        if (params.titleText > 0) {
            $TextView(R.id.dialog_tv_title).setText(params.titleText);
            $TextView(R.id.dialog_tv_title).setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(params.titleText2)) {
            $TextView(R.id.dialog_tv_title).setText(params.titleText2);
            $TextView(R.id.dialog_tv_title).setVisibility(View.VISIBLE);
        }

        if (params.subTitleText != null && !TextUtils.isEmpty(params.subTitleText)) {
            $TextView(R.id.dialog_tv_subtitle).setText(params.subTitleText);
            $TextView(R.id.dialog_tv_subtitle).setVisibility(View.VISIBLE);
        } else {
            $TextView(R.id.dialog_tv_subtitle).setVisibility(View.GONE);
        }

        if (params.isOnlyConfirm) {
            $TextView(R.id.dialog_btn_negative).setVisibility(View.GONE);
            // The cast requires the positive button to sit in a LinearLayout. A fixed qb_px_360
            // width with weight 0 stops it from stretching into the space the hidden button frees.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $TextView(R.id.dialog_btn_positive).getLayoutParams();
            layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_360);
            layoutParams.weight = 0;
            $TextView(R.id.dialog_btn_positive).setLayoutParams(layoutParams);
        }

        if (params.changeBg) {
            // Swaps the button styles: the negative button gets the filled background and the
            // positive one the bordered background.
            $View(R.id.dialog_btn_negative).setBackgroundResource(R.drawable.wbg_button_main);
            $View(R.id.dialog_btn_positive).setBackgroundResource(R.drawable.wbg_button_main_border);
        }

        // Both flags come from params, so a direct call made before initView runs is replaced by
        // these values.
        setCancelable(params.isCancelable);
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside);
    }

    /**
     * Bundle passed to the listener on a positive click; null when unset or when no params exist.
     */
    protected Bundle getPositiveDatas() {
        if (params == null) return null;
        return params.positiveParams;
    }

    protected Bundle getNegativeDatas() {
        if (params == null) return null;
        return params.negativeParams;
    }

    /**
     * Extra data carried with the dialog for callers; the dialog itself does not read it.
     */
    public Bundle getExpandParams() {
        if (params == null) return null;
        return params.expandParams;
    }

    /**
     * Subclass hook that runs after dismissal; returning true consumes the click, so the listener
     * is not called.
     */
    protected boolean onPositiveClick() {
        return false;
    }

    protected boolean onNegativeClick() {
        return false;
    }

    /**
     * Private, so params arrive only through Builder.build.
     */
    private void setParams(ControllerParams params) {
        this.params = params;
    }

    public void release() {
        super.onDestroy();
    }

    /**
     * Receives button clicks after dismissal, together with the Bundle set through
     * setNegativeParams or setPositiveParams, which may be null.
     */
    public interface OnDialogButtonClickListener {

        void onNegativeClick(View v, Bundle datas);

        void onPositiveClick(View v, Bundle datas);
    }

    /**
     * Mutable holder shared by reference between a Builder and the dialog it builds. Builder calls
     * made after build still change what initView reads, if they happen before initView runs.
     */
    private static class ControllerParams {

        public boolean isCancelable = true;

        public boolean isCanceledOnTouchOutside = false;

        public CharSequence contentMessage;

        public CharSequence subContentMessage;

        public int subContentTextColor;

        public Bundle positiveParams;

        public boolean positiveEnabled = true;

        /**
         * String resource id for the positive button; 0 means unset and defers to positiveText2.
         */
        public int positiveText;

        public CharSequence positiveText2;

        public Bundle negativeParams;

        public boolean negativeEnabled = true;

        public int negativeText;

        public CharSequence negativeText2;

        public int titleText;

        public CharSequence titleText2;

        public CharSequence subTitleText;

        public Bundle expandParams;

        public OnDialogButtonClickListener listener;

        public DialogInterface.OnCancelListener cancelListener;

        public DialogInterface.OnDismissListener dismissListener;

        /**
         * Applied in build rather than in initView, unlike the cancel and dismiss listeners.
         */
        public DialogInterface.OnShowListener showListener;

        private boolean isOnlyConfirm = false;

        public boolean contentHtml = false;

        public boolean subContentHtml = false;

        public boolean changeBg = false;

    }

    public static class Builder {

        private final Context context;
        private final ControllerParams params;

        public Builder(Context context) {
            this.context = context;
            params = new ControllerParams();
        }

        public Builder setContentMessage(CharSequence message) {
            params.contentMessage = message;
            return this;
        }

        public Builder setContentHtml(boolean isHtml) {
            params.contentHtml = isHtml;
            return this;
        }

        public Builder setSubContentMessage(CharSequence message) {
            params.subContentMessage = message;
            return this;
        }

        public Builder setSubContentHtml(boolean isHtml) {
            params.subContentHtml = isHtml;
            return this;
        }

        public Builder setSubContentTextColor(int color) {
            params.subContentTextColor = color;
            return this;
        }

        public Builder isCancelable(boolean cancelable) {
            params.isCancelable = cancelable;
            return this;
        }

        public Builder isCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.isCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Argument order is negative, then positive, which is the reverse of setButtonEnabled.
         */
        public Builder setButtonText(int negativeText, int positiveText) {
            params.negativeText = negativeText;
            params.positiveText = positiveText;
            return this;
        }

        public Builder setButtonText(CharSequence negativeText, CharSequence positiveText) {
            params.negativeText2 = negativeText;
            params.positiveText2 = positiveText;
            return this;
        }

        public Builder setButtonEnabled(boolean positiveEnabled, boolean negativeEnabled) {
            params.positiveEnabled = positiveEnabled;
            params.negativeEnabled = negativeEnabled;
            return this;
        }

        public Builder setTitleText(int titleText) {
            params.titleText = titleText;
            return this;
        }

        public Builder setTitleText(CharSequence titleText) {
            params.titleText2 = titleText;
            return this;
        }

        public Builder setSubTitleText(CharSequence titleText) {
            params.subTitleText = titleText;
            return this;
        }

        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            params.listener = listener;
            return this;
        }

        public Builder setExpandParams(Bundle expandParams) {
            params.expandParams = expandParams;
            return this;
        }

        public Builder setNegativeParams(Bundle negativeParams) {
            params.negativeParams = negativeParams;
            return this;
        }

        public Builder setPositiveParams(Bundle positiveParams) {
            params.positiveParams = positiveParams;
            return this;
        }

        public Builder setIsOnlyConfirm(boolean isOnlyConfirm) {
            params.isOnlyConfirm = isOnlyConfirm;
            return this;
        }

        public Builder setChangeBg(boolean change) {
            params.changeBg = change;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            params.showListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog but hands it the same params object.
         */
        public AlertDialog build() {
            AlertDialog dialog = getCurrentDialog();
            if (params.showListener != null) {
                dialog.setOnShowListener(params.showListener);
            }
            dialog.setParams(params);
            return dialog;
        }

        /**
         * Factory for the dialog instance; a subclass Builder can override it to build an
         * AlertDialog subclass with its own click hooks.
         */
        protected AlertDialog getCurrentDialog() {
            return new AlertDialog(context);
        }
    }
}
