/*
 * Wraps Glide so screens can load network URLs, drawable resources and rounded or blurred variants
 * into ImageViews or plain Views with one static call. Each method that starts a load first asks
 * checkDestroy whether the Context belongs to a destroyed Activity, and silently does nothing if
 * so. Most URL loads wrap the string in CustomGlideUrl first. The short display overloads funnel
 * into the six- and seven-argument versions, which build RequestOptions from the placeholder,
 * error, crop and size arguments. Other helpers clear the disk cache, pause and resume requests,
 * append x-oss-process resize parameters to a URL and download an image as Base64 text.
 */
package com.android.interest.syslibs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.android.interest.syslibs.R;
import com.android.interest.syslibs.custom.glide.CustomGlideUrl;
import com.android.interest.syslibs.custom.glide.RoundedCornersTransform;
import com.android.interest.syslibs.utils.image.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("unchecked")
public class ImageUtil {

    /**
     * Returns false only when the Context is an Activity whose isDestroyed() is true. Null,
     * application and other non-Activity contexts pass, which is why callers still null-check
     * before Glide.with.
     */
    private static boolean checkDestroy(Context context) {
        if (context != null && context instanceof Activity) {
            return !(((Activity)context).isDestroyed());
        } else if(context != null && context instanceof Activity){
            return !(((Activity)context).isFinishing());
        }
        return true;
    }

    /**
     * 显示图片
     * 与display(imageView, url, 0, 0, true, 0);功能相同
     * @param imageView
     * @param url
     */
    public static void display(ImageView imageView, String url) {
        // Forwards with no placeholder or error drawable, centre crop on and no size override.
        display(imageView, url, 0, 0, true, 0);
    }

    /**
     * 显示图片
     * 与display(imageView, url, 0, 0, true, 0);功能相同
     * @param url
     */
    public static void display(Context context, ImageView imageView, String url) {
        // Uses the same defaults, but binds the load to the given context rather than to the
        // view's.
        display(context, imageView, url, 0, 0, true, 0);
    }

    /**
     * 显示图片
     * 默认显示尺寸为 :defaultSize
     * 与display(imageView, url, 0, 0, true, defaultSize);功能相同
     * @param imageView
     * @param url
     */
    public static void display(ImageView imageView, String url, int defaultSize) {
        // A positive defaultSize becomes a square override of defaultSize by defaultSize pixels.
        display(imageView, url, 0, 0, true, defaultSize);
    }
    /**
     * 显示图片
     *
     * @param imageView
     * @param url
     * @param crop 是否处理图片
     */
    public static void display(ImageView imageView, String url, boolean crop) {
        // Passing crop as false skips centerCrop and leaves Glide's default scaling.
        display(imageView, url, 0, 0, crop, 0);
    }

    public static void display(final ImageView imageView, String url, final RequestListener listener) {
        if(!checkDestroy(imageView.getContext()) || TextUtils.isEmpty(url)){
            return;
        }
        if (imageView.getContext() != null) {
            // addListener adds this listener to any already on the builder. If one of its
            // callbacks returns true, Glide does not set the image itself.
            Glide.with(imageView.getContext()).load(new CustomGlideUrl(url)).dontAnimate().addListener(listener).into(imageView);
        }
    }

    //显示圆角
    public static void displayRounding(ImageView view, int iconRes, int roundingRadius) {
        if(!checkDestroy(view.getContext())){
            return;
        }
        // bitmapTransform replaces the crop Glide would otherwise derive from the view's
        // scaleType. The radius is in pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius));
        if (view.getContext() != null) {
            Glide.with(view.getContext()).load(iconRes).dontAnimate().apply(options).into(view);
        }
    }

    public static void displayRounding(ImageView view, String iconUrl, int roundingRadius) {
        if(!checkDestroy(view.getContext())){
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius));
        if (view.getContext() != null) {
            Glide.with(view.getContext()).load(iconUrl).dontAnimate().apply(options).into(view);
        }
    }

    public static void displayCustomRounding(ImageView view, int iconRes, int roundingLeftTopRadius,
                                             int roundingRightTopRadius,
                                             int roundingLeftBottomRadius,
                                             int roundingRightBottomRadius) {
        if(!checkDestroy(view.getContext())){
            return;
        }
        if (view.getContext() != null) {
            // Radii reach RoundedCornersTransform in the order left-top, right-top, right-bottom,
            // left-bottom, which differs from this method's parameter order.
            Glide.with(view.getContext())
                    .load(iconRes)
                    .dontAnimate()
                    .transform(new RoundedCornersTransform(roundingLeftTopRadius, roundingRightTopRadius, roundingRightBottomRadius, roundingLeftBottomRadius))
                    .into(view);
        }
    }

    public static void display(final ImageView imageView, String url, int w, int h, Priority priority) {
        if(!checkDestroy(imageView.getContext()) || TextUtils.isEmpty(url)){
            return;
        }
        // The same card background drawable is shown while loading and on error. The priority
        // decides how Glide orders this request against other queued ones.
        RequestOptions myOptions = new RequestOptions().error(R.drawable.match_card_bg);
        myOptions.placeholder(R.drawable.match_card_bg);
        myOptions.priority(priority);
        if(w != 0 && h != 0){
            if (imageView.getContext() != null) {
                // The thumbnail is a second request for the same URL, shown if it finishes before
                // the main request.
                Glide.with(imageView.getContext()).load(new CustomGlideUrl(url)).thumbnail(Glide.with(imageView.getContext()).load(new CustomGlideUrl(url))).apply(myOptions).dontAnimate().override(w,h).into(imageView);
            }
        }else{
            if (imageView.getContext() != null) {
                Glide.with(imageView.getContext()).load(new CustomGlideUrl(url)).thumbnail(Glide.with(imageView.getContext()).load(new CustomGlideUrl(url))).override(w,h).apply(myOptions).dontAnimate().into(imageView);
            }
        }
    }
    /**
     * 下载图片到缓存
     * @param applyOptions originDiskCacheStrategy cacheDiskCacheStrategy fitCenter
     * @param url
     */
    public static void downLoadOnly(Context _activity, String url, RequestOptions applyOptions) {
        if(!checkDestroy(_activity) || TextUtils.isEmpty(url)){
            return;
        }
        // submit() fetches into Glide's cache with no view target. The returned future is
        // discarded, so nothing waits for the download or reports when it ends.
        Glide.with(_activity).downloadOnly().load(new CustomGlideUrl(url)).apply(applyOptions).submit();
    }

    public static void display(ImageView imageView, int resId) {
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(resId).dontAnimate().into(imageView);
        }
    }

    public static void display(ImageView imageView, int resId, int w, int h) {
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        RequestOptions myOptions = new RequestOptions();
        // centerCrop with the override scales the image to fill w by h and then trims the
        // overflow. For example, a 400 by 300 image at 100 by 100 is scaled to about 133 by 100,
        // and the sides are then cut.
        myOptions.centerCrop();
        myOptions.override(w,h);
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(resId).apply(myOptions).dontAnimate().into(imageView);
        }
    }

    public static void display(ImageView imageView, String url, int w, int h) {
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        RequestOptions myOptions = new RequestOptions();
        myOptions.centerCrop();
        myOptions.override(w,h);
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(new CustomGlideUrl(url)).apply(myOptions).dontAnimate().into(imageView);
        }
    }

    public static void display(final ImageView imageView,
                               String url,
                               int defaultDrawable,
                               int errorDrawable,
                               boolean crop,
                               int defaultSize) {

        // Only the view's context is checked.
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        // A null or whitespace-only URL skips Glide and shows defaultDrawable directly.
        if (url == null || TextUtils.isEmpty(url.trim())) {
            imageView.setImageResource(defaultDrawable);
            return;
        }
        RequestOptions myOptions = new RequestOptions();
        // Each option is applied only when it is set. A value of 0 means no placeholder or error
        // drawable, and a defaultSize of 0 or less keeps Glide's sizing from the view.
        if (crop) {
            myOptions.centerCrop();
        }

        if (defaultDrawable != 0) {
            myOptions.placeholder(defaultDrawable);
        }

        if (errorDrawable != 0) {
            myOptions.error(errorDrawable);
        }

        if (defaultSize > 0) {
            myOptions.override(defaultSize, defaultSize);
        }
        if (imageView.getContext() != null) {
            // dontAnimate drops the cross-fade, so the placeholder is swapped for the image at
            // once.
            Glide.with(imageView.getContext()).load(new CustomGlideUrl(url)).apply(myOptions).dontAnimate().into(imageView);
        }
    }

    /**
     * 显示图片
     *
     * @param imageView
     * @param url
     * @param defaultDrawable 锁定图
     * @param errorDrawable   加载错误图
     * @param crop
     * @param defaultSize
     */
    public static void display(Context context, final ImageView imageView,
                               String url,
                               int defaultDrawable,
                               int errorDrawable,
                               boolean crop,
                               int defaultSize) {

        // The destroyed check uses the view's context, while the request is bound to the context
        // argument, so the load follows that context's lifecycle.
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        if (url == null || TextUtils.isEmpty(url.trim())) {
            imageView.setImageResource(defaultDrawable);
            return;
        }
        RequestOptions myOptions = new RequestOptions();
        if (crop) {
            myOptions.centerCrop();
        }

        if (defaultDrawable != 0) {
            myOptions.placeholder(defaultDrawable);
        }

        if (errorDrawable != 0) {
            myOptions.error(errorDrawable);
        }

        if (defaultSize > 0) {
            myOptions.override(defaultSize, defaultSize);
        }
        // With a null context nothing loads, and the view keeps what it already showed.
        if (context != null) {
            Glide.with(context).load(new CustomGlideUrl(url)).apply(myOptions).dontAnimate().into(imageView);
        }
    }

    /**
     * 仅获取图片资源
     *
     * @param context
     * @param url
     * @param simpleTarget
     */
    public static void display(Context context, String url, ImageViewTarget<Bitmap> simpleTarget) {
        if(!checkDestroy(context)){
            return;
        }
        // asBitmap forces a decoded Bitmap and hands it to the caller's target instead of a view,
        // so the caller decides what to do with it.
        Glide.with(context).asBitmap().load(new CustomGlideUrl(url)).dontAnimate().into(simpleTarget);
    }

    public static void displayGif(final ImageView imageView, String url) {
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        // Both callbacks return false, so Glide still sets the result, or the error drawable, into
        // the view itself.
        Glide.with(imageView.getContext()).load(new CustomGlideUrl(url)).dontAnimate().listener(new RequestListener() { //listener可以判断是否是gif动图
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Only animated results arrive as GifDrawable. Setting the loop count to 1 plays
                // the animation a single time instead of looping.
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(1);  //循环次数，设置播放的次数 默认GifDrawable.LOOP_FOREVER;
                }
                return false;
            }
        }).into(imageView);
    }

    public static void clear(final Context context) {
        try {
            // Glide requires clearDiskCache to run off the main thread. A call from the main
            // looper therefore goes to ThreadUtils.runOnSubThread and returns before the cache is
            // cleared; a call from any other thread clears synchronously.
            if(Looper.myLooper() == Looper.getMainLooper()){
                ThreadUtils.runOnSubThread(() -> Glide.get(context).clearDiskCache());
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            // Exceptions thrown on the calling thread are only printed. Ones raised inside the
            // sub-thread task are not caught here.
            e.printStackTrace();
        }
    }

    /**
     * 格式化图片url
     * @param url
     * @param w 宽 0不限
     * @param h 长 0不限
     * @return
     */
    public static String resizeUrl(String url, int w, int h){
        // Null, blank and non-http values come back unchanged.
        if(url == null || TextUtils.isEmpty(url.trim()) ){
            return url;
        }
        if (!url.startsWith("http")) {
            return url;
        }
        String resizeUrl = "";
        // With w=200 and h=0 the suffix is /resize,limit_0,m_fill,w_200. With both at 0 or below
        // the suffix stays empty, and the URL is returned as is.
        if(w > 0 || h > 0){
            resizeUrl +="/resize,limit_0,m_fill";
            if(w > 0){
                resizeUrl +=",w_" + w;
            }
            if(h > 0){
                resizeUrl +=",h_" + h;
            }
        }
        if("".equals(resizeUrl)){
            return url;
        }
        // If the URL already carries x-oss-process=image, the resize step is chained onto it.
        // Otherwise the parameter is added after & when a query exists, or after ? when there is
        // none. For example, a URL ending in a.jpg with w=200 and h=0 becomes
        // a.jpg?x-oss-process=image/resize,limit_0,m_fill,w_200.
        if(url.indexOf("?x-oss-process=image") > -1){
            resizeUrl = url + resizeUrl;
        }else if(url.indexOf('?') > -1){
            resizeUrl = url + "&x-oss-process=image" + resizeUrl;
        }else{
            resizeUrl = url + "?x-oss-process=image" + resizeUrl;
        }

        return resizeUrl;
    }


    /**
     * 暂停图加载
     */
    public static void pause(Context mContext){
        // Pauses the requests of the RequestManager tied to this context. They stay paused until
        // resume is called with the same context.
        Glide.with(mContext).pauseRequests();
    }

    public static boolean isPause(Context mContext){
        return Glide.with(mContext).isPaused();
    }

    /**
     * 恢复图加载
     */
    public static void resume(Context mContext){
        Glide.with(mContext).resumeRequests();
    }

    public static void displayBlur(View imageView, String imgUrl) {
        // Blur is on by default.
        displayBlur(imageView, imgUrl, true);
    }

    public static void displayBlur(View imageView, String imgUrl, boolean isBlur) {
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        // A blank URL clears the image, or the background for a non-ImageView, instead of loading.
        if(imgUrl == null || TextUtils.isEmpty(imgUrl.trim()) ){
            if(imageView instanceof ImageView){
                ((ImageView) imageView).setImageResource(0);
            } else {
                imageView.setBackgroundResource(0);
            }

            return;
        }
        // The black47 colour resource serves as both the placeholder and the error image.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(new CustomGlideUrl(imgUrl))
                .placeholder(R.color.black47)
                .error(R.color.black47)
                .dontAnimate();
        if(isBlur){
            // The blur goes through bitmapTransform, replacing any scaleType-based crop.
            requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(8,8)));
        }
        if(imageView instanceof ImageView) {
            requestBuilder.into((ImageView) imageView);
        } else {
            // A non-ImageView receives the drawable as its background. A CustomTarget built
            // without dimensions asks for the original image size, and this one leaves the
            // background untouched when the request is cleared.
            requestBuilder.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setBackground(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    public static void displayBlur(View imageView, int imgRes, boolean isBlur) {
        if(!checkDestroy(imageView.getContext())){
            return;
        }
        // Resource loads get no placeholder or error image, and they use a different blur setting
        // from the URL overload.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(imgRes)
                .dontAnimate();
        if (isBlur) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)));
        }
        if (imageView instanceof ImageView) {
            requestBuilder.into((ImageView) imageView);
        } else {
            requestBuilder.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setBackground(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    /**
     * 使用httpUrlConnnection实现图片转base64字符串的方法
     * @param urlStr 文件url
     * @return
     */
    public static String urlToBase64(String urlStr){
       // Reads the whole response body into memory and returns it Base64-encoded on one line,
       // since NO_WRAP adds no line breaks. Any exception, such as a malformed URL or a timeout,
       // makes it return null.
       HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect phase and each read give up after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads 4 KB at a time until read returns -1 at end of stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.NO_WRAP);
        } catch (Exception ignored){
        } finally {
            // disconnect runs after both success and failure, releasing the connection.
            if(conn != null){
                conn.disconnect();
            }
        }
        return null;
    }
}
