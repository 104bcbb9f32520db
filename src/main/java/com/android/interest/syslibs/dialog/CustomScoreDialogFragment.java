/*
 * Shows a bottom-anchored rating dialog whose content switches on the chosen star count. Choosing
 * more than two stars turns the commit button into a review action and hides the text box and the
 * keyboard. One or two stars reveal a feedback box and a continue button that dismisses the
 * dialog. The rating listener, the text watcher and the keyboard listener all write to the same
 * commit button and spacer, so the button's enabled state and colours follow whichever listener
 * fired last. Views are looked up once in onCreateDialog and kept in fields that the listeners
 * share.
 */
package com.android.interest.syslibs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.helper.KeyBoardListenerHelper;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.utils.ClickUtils;
import com.android.interest.syslibs.utils.CmUtil;
import com.android.interest.syslibs.widget.RatingContainLayout;

public class CustomScoreDialogFragment extends DialogFragment {
    private Dialog dialog;
    int mType;
    ImageView mIvClose;
    TextView mTvScoreTitle, mTvTip, mTvCommit, mTvNum;
    RatingContainLayout mRatingbar;
    EditText mEditText;
    String events, mNo, mCategory;
    LinearLayout mLlTop;
    ImageView mIcScoreEmotion;
    int mAllHeight;
    /**
     * Starts at 0, meaning no star chosen, until the rating bar reports an index.
     */
    int mStar = 0;
    /**
     * Set only by the four-argument constructor; the no-argument constructor leaves it null, which
     * skips the keyboard listener and the keyboard hiding below.
     */
    Activity mContext;
    View mEmptyView;
    KeyBoardListenerHelper keyBoardListenerHelper;

    public CustomScoreDialogFragment() {
    }

    /**
     * The values are kept only in fields, not in the fragment's arguments, so an instance made
     * through the no-argument constructor has them all null.
     */
    public CustomScoreDialogFragment(Activity context, String category, String mEvents, String noteBookNo) {
        mContext = context;
        mCategory = category;
        events = mEvents;
        mNo = noteBookNo;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds its own Dialog with the Comment_Dialog style; the transparent background lets the
        // layout's own shapes show through.
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View parentView = View.inflate(this.getActivity(), R.layout.popwindow_cm_score_us, null);
        dialog.setContentView(parentView);
        // Touches outside the panel do not close it, so the close icon and the commit button are
        // the ways out shown here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;
        Window window = dialog.getWindow();
        // These edits take effect through setAttributes, which also applies the animation style
        // set on the same attribute object above. Bottom gravity with MATCH_PARENT width pins the
        // panel to the screen's bottom edge, and the 0.5 dim darkens what lies behind once
        // FLAG_DIM_BEHIND is added.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.50f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mAllHeight = AndroidUtil.getScreenHeight();
        mIcScoreEmotion = dialog.findViewById(R.id.iv_score_emotion);
        mTvTip = dialog.findViewById(R.id.tv_tip);
        mIvClose = dialog.findViewById(R.id.iv_pop_cm_close);
        mEditText = dialog.findViewById(R.id.et_cm_edit);
        mTvNum = dialog.findViewById(R.id.tv_edit_num);
        mRatingbar = dialog.findViewById(R.id.ratingbar);
        mEmptyView = dialog.findViewById(R.id.view);
        mLlTop = dialog.findViewById(R.id.ll_top);
        mTvScoreTitle = dialog.findViewById(R.id.tv_score_title);
        mTvCommit = dialog.findViewById(R.id.tv_cm_submit);


        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each selection replaces the commit button's click listener, so the button's action
        // always matches the latest star count.
        mRatingbar.setListener(new RatingContainLayout.SelectIndexListener() {
            @Override
            public void select(int index) {
                // The rating bar reports a zero-based index: index 0 gives 1 star, and index 2
                // gives 3 stars, which takes the review branch below.
                mStar = index + 1;
                mTvCommit.setVisibility(mStar > 0 ? View.VISIBLE : View.INVISIBLE);
                // One or two stars fall to the else branch; three or more show the thank-you
                // content.
                if (mStar > 2) {
                    mTvScoreTitle.setText("Thank You!");
                    mTvTip.setText("There is no better way to share your love for Sedux than giving us a nice review!");
                    mIcScoreEmotion.setImageResource(R.drawable.ic_score_laugh);
                    mTvCommit.setText(getContext().getResources().getString(R.string.write_a_review));
                    mTvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastMsgClick()) {
                                return;
                            }
                            CmUtil.showGoogleCm(mContext);
                            dismissAllowingStateLoss();
                          }
                    });
                    // The keyboard is closed through the rating bar's window token because the
                    // text box is about to leave the layout. Without an activity this step is
                    // skipped.
                    if(mContext!=null){
                        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(mRatingbar.getWindowToken(), 0);
                    }
                    mEditText.setVisibility(View.GONE);
                    mTvNum.setVisibility(View.GONE);
                    mTvCommit.setBackgroundResource(R.drawable.shape_bg_round_8_1aa338);
                    mTvCommit.setTextColor(Color.parseColor("#10131B"));
                    // High ratings need no text, so the button is enabled whatever the box
                    // contains.
                    mTvCommit.setEnabled(true);

                } else {
                    mTvTip.setText("We're very sorry to know that you're not satisfied, we would work harder to make it better!");
                    mTvScoreTitle.setText("Oh no!");
                    mIcScoreEmotion.setImageResource(R.drawable.ic_score_sad);
                    mTvCommit.setText(getContext().getResources().getString(R.string.continue_tip));
                    mTvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastMsgClick()) {
                                return;
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                    mEditText.setVisibility(View.VISIBLE);
                    mTvNum.setVisibility(View.VISIBLE);
                    // Moving down to a low rating keeps any text already typed. For example, " ok
                    // " trims to "ok" and leaves the button enabled, while blank or spaces-only
                    // text disables it until the watcher sees real text.
                    if (mEditText.getText().toString().trim().length() > 0) {

                        mTvCommit.setBackgroundResource(R.drawable.shape_bg_round_8_1aa338);
                        mTvCommit.setTextColor(Color.parseColor("#10131B"));
                        mTvCommit.setEnabled(true);

                    } else {
                        mTvCommit.setEnabled(false);
                        mTvCommit.setBackgroundResource(R.drawable.shape_bg_cm_cancel_e7e6f0_38);
                        mTvCommit.setTextColor(Color.parseColor("#3DFFFFFF"));
                    }
                }
            }
        });
        // The keyboard helper is built from the activity, so it is attached only when one was
        // passed in.
        if(mContext!=null) {
            keyBoardListenerHelper = new KeyBoardListenerHelper(mContext);
            keyBoardListenerHelper.setOnKeyBoardChangeListener(new KeyBoardListenerHelper.OnKeyBoardChangeListener() {
                @Override
                public void onKeyBoardChange(boolean isShow, int keyboardHeight) {
                    // Heights above 200 count as an open keyboard; anything else, including 0,
                    // hides the spacer. The spacer's height becomes the keyboard height minus the
                    // qb_px_30 dimension, which lifts the panel content above the keyboard. The
                    // cast requires the spacer's parent to be a LinearLayout.
                    if (keyboardHeight > 200) {
                        //键盘弹出状态的逻辑代码
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEmptyView.getLayoutParams();
                        //设置控件的高度
                        layoutParams.height = keyboardHeight -AndroidUtil.getDimen(mContext, R.dimen.qb_px_30) ;
                        //使设置好的布局参数应用到控件mEmptyView
                        mEmptyView.setLayoutParams(layoutParams);
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
            });
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length with spaces included, so "hi " shows 3/500. The
                // 500 appears here only as displayed text.
                mTvNum.setText(s.length() + "/500");
                // Enabling needs both non-blank text and a rating above zero, so typing before
                // choosing a star keeps the button disabled.
                if (s.toString().trim().length() > 0 && mRatingbar.getRating() > 0) {

                    mTvCommit.setBackgroundResource(R.drawable.shape_bg_round_8_1aa338);
                    mTvCommit.setTextColor(Color.parseColor("#10131B"));
                    mTvCommit.setEnabled(true);

                } else {
                    mTvCommit.setEnabled(false);
                    mTvCommit.setBackgroundResource(R.drawable.shape_bg_cm_cancel_e7e6f0_38);
                    mTvCommit.setTextColor(Color.parseColor("#3DFFFFFF"));
                }
            }
        });



        return dialog;
    }

  }
