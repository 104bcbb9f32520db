/*
 * Streams a file as an octet-stream request body in 8 KiB steps. After each step it reports the
 * running byte count to an optional listener, together with the caller's tag. The file's length
 * serves as both contentLength and the progress total.
 */
package com.android.interest.syslibs.http.api;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file upload body that reports the bytes written so far, under the tag it was given.
 */
public class FileRequestBody extends RequestBody {
    /**
     * This is the upper bound per read. A 20 KiB file reports 8192, 16384, then 20480 bytes.
     */
    private static final int SEGMENT_SIZE = 8 * 1024;
    private final File file;
    private final ProgressListener listener;
    private final String tag;

    public FileRequestBody(File file, ProgressListener listener, String tag) {
        this.file = file;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call reopens the file and counts from zero, so a body written again reports its
        // progress afresh.
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            long read;
            while ((read = source.read(sink.getBuffer(), SEGMENT_SIZE)) != -1) {
                written += read;
                // Flushing hands each step on before it is reported. The listener runs on
                // whichever thread writes the request.
                sink.flush();
                if (listener != null) {
                    listener.onProgress(written, total, tag);
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long written, long total, String tag);
    }
}
