/*
 * Shows a floating new-match card in the activity's window manager, sliding it down from above the
 * screen. The card is removed when tapped or after a countdown. All state is static and shared, so
 * only one card exists at a time: the inflated views, the one-slot window manager holder, the
 * countdown Disposable and the isRemoved flag that guards removal. showNewMatchWindow must run
 * first. update then refreshes the shown name and avatar and restarts the countdown, with no
 * visible effect once the card is gone. Each dismissal path calls removeWindowView when the
 * activity is still usable, then disposes the countdown and calls setNull.
 */
package com.android.interest.syslibs.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.event.SystemAutoDispatchEvent;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.utils.ImageUtil;
import com.android.interest.syslibs.utils.LogUtil;
import com.android.interest.syslibs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import java.util.concurrent.TimeUnit;

public class NewMatchWindow {
    static CardView           mWindowCardView;
    static ShapeImageView     mWindowSiMatchAvatar;
    static TextView           mWindowMatchName;
    @SuppressLint("StaticFieldLeak")
    static View       contentView;
    static Disposable mdDisposable;
    /**
     * True whenever the card is not attached. removeWindowView checks and sets it, so a second
     * dismissal, such as a tap and the countdown both finishing, does not remove the view twice.
     */
    static         boolean    isRemoved = true;
    static              String mUid;
    static              String mPersonaUid;

    static String mModelUid;
    /**
     * Holds the window manager the card was added to; slot 0 is cleared after a successful
     * removal.
     */
    static WindowManager[] windowManager;

    private static void removeWindowView() {
        if (isRemoved) {
            return;
        }
        isRemoved = true;
        // removeViewImmediate throws IllegalArgumentException when the view is not attached to
        // this window manager; that case is only logged.
        try {
            windowManager[0].removeViewImmediate(contentView);
            windowManager[0] = null;
        }catch (IllegalArgumentException e){
            LogUtil.e("LikeYouWindow", "View has been removed");
        }
    }

    @SuppressLint("CheckResult")
    public static void showNewMatchWindow(Activity context, String appUid, String personaUid, String appAvatar, String personaAvatar, String appNickname, String personaNickname, String modelUid) {
        mUid = appUid;
        mPersonaUid = personaUid;
        mModelUid = modelUid;
        // Inflated with a null parent because the card becomes the root of its own window.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_new_match_window_layout, null);
        windowManager = new WindowManager[]{(WindowManager) context.getSystemService(Context.WINDOW_SERVICE)};
        if (windowManager[0] != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            layoutParams.gravity = Gravity.TOP;
            // Not focusable keeps keyboard input with the activity, and not touch modal lets
            // touches outside the card reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.qb_px_343);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.qb_px_114);

            mWindowCardView = contentView.findViewById(R.id.cd_main_top);
            // A tap posts the match details captured from this call as a SystemAutoDispatchEvent,
            // then removes the card at once without the slide-out animation.
            mWindowCardView.setOnClickListener(view -> {
                Dispatcher.getInstance().postMsg(new SystemAutoDispatchEvent(appUid, personaUid, appAvatar, personaAvatar, appNickname, personaNickname, modelUid));
                if (windowManager != null && windowManager[0] != null && contentView != null && AndroidUtil.isActivityEnable(context)) {
                    removeWindowView();
                }
                if (mdDisposable != null) {
                    mdDisposable.dispose();
                }
                setNull();
            });


            mWindowSiMatchAvatar = contentView.findViewById(R.id.si_new_match_avatar);
            mWindowMatchName = contentView.findViewById(R.id.tv_new_match_nickname);
            ImageUtil.display(mWindowSiMatchAvatar, appAvatar);
            mWindowMatchName.setText(appNickname);

            // Slides the card in from one screen height above its resting place over 1000 ms. The
            // 0.5 overshoot lets it pass 0 slightly before settling.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mWindowCardView, "translationY", -AndroidUtil.getScreenHeight(), 0);
            animator.setInterpolator(new OvershootInterpolator(0.5f));
            animator.setDuration(1000);
            animator.start();
            // Cleared before addView so a later removeWindowView is not skipped by its guard.
            isRemoved = false;
            windowManager[0].addView(contentView, layoutParams);
            // auto-dismiss the window after 30 seconds
            mdDisposable = Flowable.intervalRange(0, 30, 0, 1, TimeUnit.SECONDS)
                                   .onBackpressureBuffer()
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnComplete(new Action() {
                                       @Override
                                       public void run() throws Exception {
                                           // The countdown emits 30 ticks one second apart
                                           // starting immediately, so this completion runs on the
                                           // main thread about 29 seconds after the card appears.
                                           // It then slides the card back up over 500 ms.
                                           ObjectAnimator animator = ObjectAnimator.ofFloat(mWindowCardView, "translationY", 0, -AndroidUtil.getScreenHeight());
                                           animator.setDuration(500);
                                           animator.addListener(new Animator.AnimatorListener() {
                                               @Override
                                               public void onAnimationStart(Animator animation) {

                                               }

                                               @Override
                                               public void onAnimationEnd(Animator animation) {
                                                   // Removal waits for the slide-out to end, so the
                                                   // card is not cut off mid-animation.
                                                   if (windowManager[0] != null && contentView != null && AndroidUtil.isActivityEnable(context)) {
                                                       removeWindowView();
                                                   }
                                                   if (mdDisposable != null) {
                                                       mdDisposable.dispose();
                                                   }
                                                   setNull();
                                               }

                                               @Override
                                               public void onAnimationCancel(Animator animation) {

                                               }

                                               @Override
                                               public void onAnimationRepeat(Animator animation) {

                                               }
                                           });
                                           // When the activity is no longer usable the slide-out
                                           // never starts, so its end listener and the removal it
                                           // performs do not run.
                                           if (AndroidUtil.isActivityEnable(context))
                                               animator.start();
                                       }
                                   })
                                   .subscribe();
        }
    }

    public static void update(Activity context, String appUid, String personaUid, String appAvatar, String personaAvatar, String appNickname, String personaNickname, String modelUid) {
        // Stores the new ids and swaps the shown avatar and name in place; the null checks skip
        // views that setNull has cleared.
        mUid = appUid;
        mPersonaUid = personaUid;
        mModelUid = modelUid;
        if (mWindowSiMatchAvatar != null)
            ImageUtil.display(mWindowSiMatchAvatar, appAvatar);
        if (mWindowMatchName != null)
            mWindowMatchName.setText(appNickname);
        // The countdown restarts only if one was ever started. Disposing the old one first stops
        // its completion from dismissing the card early, and the new one grants the full countdown
        // again.
        if (mdDisposable != null) {
            mdDisposable.dispose();
            mdDisposable = Flowable.intervalRange(0, 30, 0, 1, TimeUnit.SECONDS)
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnComplete(() -> {
                                       // mWindowCardView is null once the card has been dismissed,
                                       // in which case completion does nothing.
                                       if (mWindowCardView != null) {
                                           ObjectAnimator animator = ObjectAnimator.ofFloat(mWindowCardView, "translationY", 0, -AndroidUtil.getScreenHeight());
                                           animator.setDuration(500);
                                           animator.addListener(new Animator.AnimatorListener() {
                                               @Override
                                               public void onAnimationStart(Animator animation) {

                                               }

                                               @Override
                                               public void onAnimationEnd(Animator animation) {
                                                   if (windowManager[0] != null && contentView != null && AndroidUtil.isActivityEnable(context)) {
                                                       removeWindowView();
                                                   }
                                                   if (mdDisposable != null) {
                                                       mdDisposable.dispose();
                                                   }
                                                   setNull();
                                               }

                                               @Override
                                               public void onAnimationCancel(Animator animation) {

                                               }

                                               @Override
                                               public void onAnimationRepeat(Animator animation) {

                                               }
                                           });
                                           if (AndroidUtil.isActivityEnable(context))
                                               animator.start();
                                       }
                                   })
                                   .subscribe();
        }
    }

    private static void setNull() {
        // Drops the static view references so the card and the context it was inflated with are no
        // longer held by this class.
        contentView = null;
        mWindowCardView = null;
        mWindowSiMatchAvatar = null;
        mWindowMatchName = null;
    }
}
