/*
 * Sets up the app process. Every refresh layout gets a default pull-to-refresh header, and
 * multidex is installed. Only in the process whose name equals the application id, it also sets up
 * preferences, routing, activity options, the HTTP client, an RxJava error handler and the chat
 * kit. Chat kit setup gives push settings, the navigation server and the app key before
 * initializing. It then plugs in a circle-cropping portrait loader, the app's message types with
 * their item providers, and the activity that opens conversations. The class also supplies CameraX
 * with the Camera2 default configuration.
 */
package com.solrolin.customer;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.base.BaseApplication;
import com.android.interest.syslibs.custom.Configs;
import com.android.interest.syslibs.http.HttpKit;
import com.android.interest.syslibs.utils.ActivityUtil;
import com.android.interest.syslibs.utils.AndroidUtil;
import com.android.interest.syslibs.utils.NetworkUtil;
import com.android.interest.syslibs.utils.ProgressUtil;
import com.android.interest.syslibs.utils.SpUtils;
import com.android.interest.syslibs.widget.list.header.YNHeader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solrolin.customer.custom.MKitOptions;
import com.solrolin.customer.main.MainActivity;
import com.solrolin.customer.widget.MyNotificationInterceptor;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.rong.imkit.CustomFlashChatMessage;
import io.rong.imkit.CustomPhotoWallMessage;
import io.rong.imkit.CustomPublicpicTipMessage;
import io.rong.imkit.CustomTipGiftMessage;
import io.rong.imkit.CustomTipMessage;
import io.rong.imkit.CustomTipPublicVideoMessage;
import io.rong.imkit.CustomTipVideoMessage;
import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.MatchSuccessMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.FlashChatMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.GiftMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MatchSuccessItemProvider;
import io.rong.imkit.conversation.messgelist.provider.PhotoWallMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.PicPrivateMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.PublicPicMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.VideoPrivateMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.VideoPublicMessageItemProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

public class LauncherApplication extends BaseApplication implements CameraXConfig.Provider {

    static {
        // Runs once when the class is loaded, so the creator is in place before any
        // SmartRefreshLayout is built; each such layout's default header is a new YNHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new YNHeader(context));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext, which is before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app also run onCreate; they skip all of the setup below.
        if (isMainProcess()) {
            // The inherited flag is turned off before SpUtils.init runs.
            mmkvCanUse = false;
            SpUtils.init(this);
            ARouter.init(this);
            ActivityUtil.setOptions(new MKitOptions());
            initHttp();
            // Errors RxJava cannot deliver to a subscriber reach this handler and are only
            // printed, instead of going to the thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler(e -> e.printStackTrace());
            initRongKit();
        }
    }

    private void initRongKit() {
        // Copies the app key into the shared Configs field as well.
        Configs.ChatAppKey = BuildConfig.Rong_Cloud_APPKEY;
        // Push settings and the navigation server are both handed over before RongIM.init; FCM
        // push is turned off.
        PushConfig config = new PushConfig.Builder().enableFCM(false).build();
        RongPushClient.setPushConfig(config);
        // The address is the customer.im.nav system property when set, else the default held in
        // BuildConfig.
        RongIMClient.setServerInfo(BuildConfig.Rong_cloud_Nav_Url, null);
        RongIM.init(this, BuildConfig.Rong_Cloud_APPKEY, true);
        RongConfigCenter.notificationConfig().setInterceptor(new MyNotificationInterceptor());
        // Only conversation-list portraits are overridden: each is loaded by Glide from the url,
        // cropped to a circle, into the given ImageView; other image loading stays with
        // GlideKitImageEngine.
        RongConfigCenter.featureConfig().setKitImageEngine(new GlideKitImageEngine() {
            @Override
            public void loadConversationListPortrait(Context context, String url, final ImageView imageView) {
                Glide.with(imageView)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            }
        });
        // The app's own message types, each drawn by its provider.
        RongIMClient.registerMessageType(MatchSuccessMessage.OBJECT_NAME, MatchSuccessMessage.class);
        RongIMClient.registerMessageType(CustomFlashChatMessage.OBJECT_NAME, CustomFlashChatMessage.class);
        RongIMClient.registerMessageType(CustomTipGiftMessage.OBJECT_NAME, CustomTipGiftMessage.class);
        RongIMClient.registerMessageType(CustomPublicpicTipMessage.OBJECT_NAME, CustomPublicpicTipMessage.class);
        RongIMClient.registerMessageType(CustomTipMessage.OBJECT_NAME, CustomTipMessage.class);
        RongIMClient.registerMessageType(CustomTipVideoMessage.OBJECT_NAME, CustomTipVideoMessage.class);
        RongIMClient.registerMessageType(CustomTipPublicVideoMessage.OBJECT_NAME, CustomTipPublicVideoMessage.class);
        RongIMClient.registerMessageType(CustomPhotoWallMessage.OBJECT_NAME, CustomPhotoWallMessage.class);
        // Eight message types are registered above and eight item providers are added here.
        RongConfigCenter.conversationConfig().addMessageProvider(new MatchSuccessItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new FlashChatMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new GiftMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new PublicPicMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new PicPrivateMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new VideoPrivateMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new VideoPublicMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new PhotoWallMessageItemProvider());
        // Conversation routes opened through RouteUtils start MainActivity.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, MainActivity.class);
    }

    /**
     * Compares the current process name with the application id; a null name from AndroidUtil
     * makes equals return false, so setup is skipped.
     */
    private boolean isMainProcess() {
        String processName = AndroidUtil.getCurProcessName(this);
        return BuildConfig.APPLICATION_ID.equals(processName);
    }


    /**
     * Configures the shared HttpKit instance with server, headers, logging and a pre-callback,
     * each setter chained on the value the previous one returned.
     */
    public void initHttp() {
        // Starts empty so a failing NetworkUtil call still leaves a non-null header value.
        String network = "";
        try {
            network = NetworkUtil.getNetworkState(this);
        } catch (Exception e) {
            // the network header stays empty when the state can't be read
        }
        // The server is the customer.http.server system property when set, else the BuildConfig
        // default.
        HttpKit.getInstance()
                .setBaseContext(this)
                .setServer(BuildConfig.HTTP_SERVER)
                .putHeader("appId", BuildConfig.APPLICATION_ID)
                .putHeader("appVersion", BuildConfig.VERSION_NAME)
                .putHeader("network", network)
                .putHeader("platform", "android")
                .putHeader("phoneBrand", Build.BRAND)
                .putHeader("phoneModel", Build.MODEL)
                .putHeader("phoneVersion", Build.VERSION.RELEASE)
                .putHeader("package-name", "com.loviq.soula")
                .putHeader("User-Agent", BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME + " (" + Build.BRAND + ";android:" + Build.VERSION.RELEASE + ";)")
                .setSaveLog(true)
                .setPreCallback((code, error, item) -> {
                    // Response code 10000 dismisses the progress dialog and returns true; any
                    // other code returns false and leaves ProgressUtil untouched.
                    if (code == 10000) {
                        ProgressUtil.dismiss();
                        return true;
                    }
                    return false;
                });

    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        // CameraX reads this provider for its configuration; a Camera2 default config is returned
        // on each call.
        return Camera2Config.defaultConfig();
    }
}
