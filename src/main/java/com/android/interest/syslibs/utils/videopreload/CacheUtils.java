/*
 * The folder lives under cache storage, so it is removed along with the app's cache and made again
 * on the next call.
 */
package com.android.interest.syslibs.utils.videopreload;

import android.content.Context;

import java.io.File;

/**
 * Where played videos are cached: the app's external cache when there is one, else its internal
 * cache; null when neither can be made.
 */
public class CacheUtils {

    public static File getVideoCacheDir(Context context) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        if (root == null) {
            return null;
        }
        File dir = new File(root, "video-cache");
        // An existing folder is reused; a failed mkdirs gives null.
        return dir.exists() || dir.mkdirs() ? dir : null;
    }
}
