/*
 * Loads a whole asset into memory, decodes it as UTF-8 and hands the text to fastjson as a JSON
 * array. A missing asset throws IOException, and the stream is always closed.
 */
package com.android.interest.syslibs.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON files shipped in the app's assets.
 */
public class AssetsParser {

    public static JSONArray getJSONArray(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KiB at a time until read reports the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
