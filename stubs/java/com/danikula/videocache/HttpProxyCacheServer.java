/*
 * Stand-in for the video cache library (com.danikula:videocache), which no registry serves.
 * Only the members the app calls: the builder that BaseApplication.newProxy() uses.
 */
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.maxCacheSize = builder.maxCacheSize;
        // Building does no more than create the cache directory, while the library's server also
        // starts listening locally for proxied requests.
        cacheRoot.mkdirs();
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
