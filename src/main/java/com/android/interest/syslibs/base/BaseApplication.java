/*
 * Application that publishes itself as a static singleton in onCreate and creates the
 * ActivityCollector there, so lifecycle tracking starts with the process. It also builds the video
 * cache proxy lazily, on first request.
 */
package com.android.interest.syslibs.base;

import android.app.Application;

import com.android.interest.syslibs.utils.videopreload.CacheUtils;
import com.android.interest.syslibs.widget.MyFileNameGenerator;
import com.danikula.videocache.HttpProxyCacheServer;

public class BaseApplication extends Application {
    // 视频缓存使用
    private HttpProxyCacheServer proxy;

    /**
     * Null until onCreate has run.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean mmkvCanUse = true;


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        activityCollector = new ActivityCollector(this);

    }

    private ActivityCollector activityCollector;

    public ActivityCollector getActivityCollector() {
        return activityCollector;
    }

    /**
     * 获取视频缓存对象
     */
    public HttpProxyCacheServer getProxy() {
        // When newProxy returns null, the field stays null and the next call tries again.
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Gives null when there is no cache directory. Otherwise the cache is capped at 1024 *
        // 1024 * 1024 bytes, which is 1 GiB, and file names come from MyFileNameGenerator.
        return CacheUtils.getVideoCacheDir(BaseApplication.getInstance()) == null ? null : new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(CacheUtils.getVideoCacheDir(BaseApplication.getInstance()))
                .fileNameGenerator(new MyFileNameGenerator())
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }

}
