/*
 * Builds one tile of a multi-item media message: an image clipped to a rounded outline whose
 * corners are picked per tile, with a centred lock icon, a top-end countdown badge and a
 * bottom-end video length badge layered over it in a FrameLayout. bind reads a PhotoWallItemModel
 * and, by its state, shows the locked public image, the preview with an optional countdown, or a
 * placeholder for the destroyed state. When a countdown ends, or the expiry has already passed at
 * bind time, the tile's entry in the message expansion's "medias" JSON list is set to the destroy
 * state and sent through RongCoreClient, and on success a MessageStateChangeEvent is posted. The
 * message and position given at construction tie each tile to its list entry and its countdown
 * key.
 */
package io.rong.imkit.conversation.messgelist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.utils.CountDownManager;
import com.android.interest.syslibs.utils.TimeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.viewmodel.PhotoWallItemModel;
import io.rong.imkit.event.MessageStateChangeEvent;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoItemView extends FrameLayout {
    ImageView lock;
    UiMessage uiMessage;
    /**
     * Index of this tile in the message's medias list; it picks the entry to mark destroyed and is
     * part of the countdown key.
     */
    int position;
    ImageView image;
    TextView duration;
    TextView expiredTime;
    /**
     * Corner radius in pixels, 10 dp, set by the full constructor and read by the outline provider
     * on each outline request.
     */
    private int radius;

    /**
     * Leaves the child views and fields unset, so bind needs an instance built by the other
     * constructor.
     */
    PhotoItemView(Context context) {
        super(context);
    }

    /**
     * Each round flag gives its corner the 10 dp radius; a false flag leaves that corner square.
     */
    PhotoItemView(Context context, UiMessage uiMessage, int position, boolean roundLeftTop, boolean roundLeftBottom, boolean roundRightTop, boolean roundRightBottom) {
        super(context);
        radius = dp(context, 10);
        this.uiMessage = uiMessage;
        this.position = position;
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        image.setClipToOutline(true);  // ✅ 手动启用裁剪
        image.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Path path = new Path();
                // addRoundRect takes eight values, an x and a y radius per corner, clockwise from
                // top-left; both values of a corner are equal, so each rounded corner is a
                // circular arc.
                float[] radii = new float[]{
                        roundLeftTop ? radius : 0, roundLeftTop ? radius : 0,     // top-left
                        roundRightTop ? radius : 0, roundRightTop ? radius : 0,   // top-right
                        roundRightBottom ? radius : 0, roundRightBottom ? radius : 0, // bottom-right
                        roundLeftBottom ? radius : 0, roundLeftBottom ? radius : 0
                };
                // The rectangle is rebuilt from the view's current size on each call, so the clip
                // follows any resize.
                RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
                path.addRoundRect(rect, radii, Path.Direction.CW);
                outline.setConvexPath(path);
            }
        });


        addView(image,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        // The lock icon is 16 dp square and centred; it stays gone until bind sees the lock state.
        lock = new ImageView(context);
        lock.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lock.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(dp(context, 16),
                dp(context, 16));
        lp.gravity = Gravity.CENTER;
        addView(lock, lp);

        expiredTime = new TextView(context);
        expiredTime.setTextColor(Color.WHITE);
        expiredTime.setTextSize(9);
        expiredTime.setGravity(Gravity.CENTER);
        expiredTime.setPadding(dp(context, 6), 0, dp(context, 6), 0);
        // 圆角背景
        GradientDrawable bg2 = new GradientDrawable();
        bg2.setColor(0x33000000);
        bg2.setCornerRadius(dp(context, 10));
        expiredTime.setBackground(bg2);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_video_fire);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here: 12 dp,
        // against 16 dp for the duration icon.
        drawable.setBounds(0, 0, dp(context, 12), dp(context, 12));
        expiredTime.setCompoundDrawables(drawable, null, null, null);
        expiredTime.setCompoundDrawablePadding(dp(context, 2));

        // Height is fixed at 16 dp; END gravity with no vertical gravity puts the badge in the
        // top-end corner, inset 5 dp from top and end.
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(context, 16));
        lp3.gravity = Gravity.END;
        lp3.setMargins(0, dp(context, 5), dp(context, 5), 0);
        addView(expiredTime, lp3);

        duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(9);
        duration.setGravity(Gravity.CENTER);
        duration.setPadding(dp(context, 6), 0, dp(context, 6), 0);

        // 圆角背景
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x33000000);
        bg.setCornerRadius(dp(context, 10));
        duration.setBackground(bg);

        Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.ic_video_time);
        drawable2.setBounds(0, 0, dp(context, 16), dp(context, 16));
        duration.setCompoundDrawables(drawable2, null, null, null);
        duration.setCompoundDrawablePadding(dp(context, 2));

        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(context, 16));
        // Bottom-right corner, inset 5 dp from the right and bottom edges.
        lp2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp2.setMargins(0, 0, dp(context, 5), dp(context, 5));
        addView(duration, lp2);

    }

    /**
     * Scales by screen density and truncates toward zero; for example 10 dp at density 2.75 gives
     * 27.5, stored as 27 px.
     */
    public static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }


    /**
     * Every branch sets the visibility of the lock, countdown and duration overlays, so a reused
     * tile shows none of an earlier item's overlays.
     */
    void bind(PhotoWallItemModel bean) {

        // Sender and receiver get different lock icons; the icon is only visible in the lock
        // state.
        if (bean.isSender()) {
            lock.setImageResource(R.drawable.ic_private_unread);
        } else {
            lock.setImageResource(R.drawable.ic_unlock_white);
        }
        // not destory
        if (PhotoWallView.LOCK.equals(bean.getState())) {
            lock.setVisibility(View.VISIBLE);
            expiredTime.setVisibility(View.GONE);
            // Locked tiles load the public URL rather than the preview URL.
            Glide.with(this).load(bean.getPublic_url()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(image);
        } else if (PhotoWallView.NORMAL.equals(bean.getState())) {
            lock.setVisibility(View.GONE);
            // A null or empty times value means no countdown badge; otherwise setExpiredTime
            // starts the countdown or, if already past, marks the tile destroyed.
            if (bean.getTimes() == null || bean.getTimes().isEmpty()) {
                expiredTime.setVisibility(View.GONE);
            } else {
                expiredTime.setVisibility(View.VISIBLE);
                setExpiredTime(expiredTime, bean.getTimes());
            }
            Glide.with(this).load(bean.getPreview_url()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(image);
        } else {
            //destory
            lock.setVisibility(View.GONE);
            expiredTime.setVisibility(View.GONE);
            // Any state other than lock or normal falls here and shows a bundled drawable instead
            // of a remote image.
            Glide.with(this).load(R.drawable.ic_private_expired).into(image);
        }
        // Only the "PVideos" media type shows the length badge, and not in the destroy state.
        // getVideoTime is divided by 1000 before formatting, so 95000 gives 95 seconds.
        if ("PVideos".equals(bean.getMedia_type())) {
            if (PhotoWallView.DESTROY.equals(bean.getState())) {
                duration.setVisibility(View.GONE);
            } else {
                duration.setVisibility(View.VISIBLE);
                String time = TimeUtil.secondConvertMinSecond(bean.getVideoTime() / 1000L);
                duration.setText(time);
            }
        } else {
            duration.setVisibility(View.GONE);
        }

    }


    private void setExpiredTime(TextView expiredTextView, String expiredTime) {
        // Both values are parsed as longs, so a non-numeric times string throws here. Empty
        // strings are filtered out in bind before this is called.
        // The countdown key is -(messageId * MAX_COUNT + position + 1), so each item of each wall
        // gets its own key, apart from the message ids the single private rows count down under.
        // For example, message 42 gives -379 at position 0 and -381 at position 2.
        int key = -(uiMessage.getMessageId() * PhotoWallView.MAX_COUNT + position + 1);
        // Expiry and TimeUtil.getNowTime are compared as plain numbers, so both must be in the
        // same unit.
        if (Long.parseLong(expiredTime) > Long.parseLong(TimeUtil.getNowTime())) {
            long finalTime = Long.parseLong(expiredTime);
            // Any countdown under the key is deleted first so a rebound view never keeps ticking
            // an old timer.
            CountDownManager.INSTANCE.deleteCountDown(key);
            // Blanks the badge so nothing from an earlier bind shows before the first tick.
            expiredTextView.setText("");
            // The span handed to the manager is expiry minus now at start; for example an expiry
            // of 1000 with now at 940 gives 60.
            CountDownManager.INSTANCE.startCountDown(key, finalTime - Long.parseLong(TimeUtil.getNowTime()), new CountDownManager.CountDownListener() {
                @Override
                public void onCountDownTick(int index, long seconds) {
                    // Shown seconds are capped at 3600, so a longer span reads as one hour until
                    // it drops below that; a negative value blanks the text.
                    if (seconds > 3600) {
                        seconds = 3600;
                    }
                    if (seconds < 0) {
                        expiredTextView.setText("");
                    } else {
                        expiredTextView.setText(TimeUtil.secondConvertMinSecond(seconds));
                    }
                }

                @Override
                public void onCountDownFinish(int index) {
                    // The finish path does the same expansion update as the already-expired branch
                    // further down.
                    HashMap<String, String> expansion = uiMessage.getExpansion();
                    if (expansion != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<HashMap<String, String>>>() {
                        }.getType();
                        // medias is a JSON list of string maps, one per tile; Gson returns null
                        // for a missing or empty value.
                        List<HashMap<String, String>> mediasList = gson.fromJson(expansion.get("medias"), listType);
                        // With no list to edit, a single entry holding only the destroy state is
                        // written as the whole medias list.
                        if (mediasList == null || mediasList.isEmpty()) {
                            List<HashMap<String, String>> mediasList2 = new ArrayList<>();
                            HashMap<String, String> paramMap = new HashMap<>();
                            paramMap.put("state", PhotoWallView.DESTROY);
                            mediasList2.add(paramMap);
                            expansion.put("medias", new Gson().toJson(mediasList2));
                        } else {
                            // A position outside the list leaves medias as it was, but the
                            // expansion is still sent below.
                            if (position >= 0 && position < mediasList.size()) {
                                HashMap<String, String> paramMap = mediasList.get(position);
                                if (paramMap != null) {
                                    paramMap.put("state", PhotoWallView.DESTROY);
                                }
                                expansion.put("medias", new Gson().toJson(mediasList));

                            }
                        }
                    }
                    // The update is keyed by the message UId; on success the change event is
                    // posted and the local message takes the edited expansion, while an error
                    // leaves both unchanged.
                    RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                            uiMessage.getMessage().setExpansion(expansion);
                        }

                        @Override
                        public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
                        }
                    });


                }
            });
        } else {
            // Already expired at bind time: any countdown under the key is dropped and the entry
            // is marked destroyed at once, without ticking.
            CountDownManager.INSTANCE.deleteCountDown(key);
            HashMap<String, String> expansion = uiMessage.getExpansion();
            if (expansion != null) {
                // 解析 expansion["medias"] 为 List
                Gson gson = new Gson();
                Type listType = new TypeToken<List<HashMap<String, String>>>() {
                }.getType();
                List<HashMap<String, String>> mediasList = gson.fromJson(expansion.get("medias"), listType);
                // Same fallback as the finish callback: an empty or missing list becomes a single
                // destroy entry.
                if (mediasList == null || mediasList.isEmpty()) {
                    List<HashMap<String, String>> mediasList2 = new ArrayList<>();
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("state", PhotoWallView.DESTROY);
                    mediasList2.add(paramMap);
                    expansion.put("medias", new Gson().toJson(mediasList2));
                } else {
                    if (position >= 0 && position < mediasList.size()) {
                        HashMap<String, String> paramMap = mediasList.get(position);
                        if (paramMap != null) {
                            paramMap.put("state", PhotoWallView.DESTROY);
                        }
                        expansion.put("medias", new Gson().toJson(mediasList));

                    }
                }
            }
            // Same update as the finish callback; on success the event is posted and the local
            // expansion replaced.
            RongCoreClient.getInstance().updateMessageExpansion(expansion, uiMessage.getMessage().getUId(), new IRongCoreCallback.OperationCallback() {
                @Override
                public void onSuccess() {
                    Dispatcher.getInstance().postMsg(new MessageStateChangeEvent(uiMessage.getMessage().getUId()));
                    uiMessage.getMessage().setExpansion(expansion);
                }

                @Override
                public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
                }
            });
        }
    }
}
