/*
 * Reads video metadata and a cover frame through MediaMetadataRetriever, and formats durations for
 * display. getPlayTime and getCover share one source choice: content URIs go through the Context,
 * paths starting with http are read remotely with a fixed User-Agent header, and anything else is
 * a local path. Each retriever is released in a finally block.
 */
package com.android.interest.syslibs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * 视频工具类
 */
public class VideoUtil {
	/**
	 * 返回值为：视频时长（毫秒），宽（像素），高（像素），如果返回null，代表获取失败
	 *
	 * @param path 文件路径或地址
	 */
	public static long[] getPlayTime(Context context, final String path) throws IOException {
		// Null or empty paths return null before any retriever is created.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		MediaMetadataRetriever mmr = null;
		try {
			mmr = new MediaMetadataRetriever();
			// The http prefix test also matches https.
			if (path.startsWith("content://")) {
				mmr.setDataSource(context, Uri.parse(path));
			} else if (path.startsWith("http")) {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
				mmr.setDataSource(path, headers);
			} else {
				mmr.setDataSource(path);
			}
			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
			String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

			// Returns duration in milliseconds, then width and height in pixels; a missing value
			// makes parsing throw, which the catch turns into null.
			return new long[]{Long.parseLong(duration), Integer.parseInt(width), Integer.parseInt(height)};
		} catch (Exception e) {
			return null;
		} finally {
			if (mmr != null) {
				mmr.release();
			}
		}
	}

	public static String getCover(Context context, final String path, String path2) throws IOException {
		MediaMetadataRetriever mmr = null;
		FileOutputStream fs = null;
		try {
			mmr = new MediaMetadataRetriever();
			if (path.startsWith("content://")) {
				mmr.setDataSource(context, Uri.parse(path));
			} else if (path.startsWith("http")) {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
				mmr.setDataSource(path, headers);
			} else {
				mmr.setDataSource(path);
			}
			// getFrameAtTime with no argument lets the retriever choose a representative frame.
			Bitmap bitmap = mmr.getFrameAtTime();
			File f = new File(path2);
			// path2 is created or overwritten with the JPEG at quality 90.
			fs = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fs);
		} catch (Exception e) {
		} finally {
			if (mmr != null) {
				mmr.release();
			}
			// Flush and close run after the retriever is released, and close errors are ignored.
			if (fs != null) {
				try {
					fs.flush();
					fs.close();
				} catch (IOException e) {
				}
			}
		}
		// path2 is returned even when extraction or writing failed, since exceptions are
		// swallowed, so the returned path does not prove the file exists.
		return path2;
	}

	/**
	 * 根据时长转换为 分:秒 或 时:分:秒 格式
	 *
	 * @param duration 单位为毫秒
	 */
	public static String getShowDuration(long duration) {
		if (duration < 0) {
			return "00:00";
		}
		// Milliseconds are cut to whole seconds, so 59999 gives 59 and prints 00:59; negatives
		// already returned 00:00.
		long time = duration / 1000;
		if (time < 60) { // 不足1分钟
			return String.format(Locale.US, "00:%02d", time);
		}
		long seconds = time % 60;
		long minutes = time / 60;
		// Under an hour prints mm:ss, e.g. 125000 ms gives 02:05; from 60 minutes the hour field
		// is unpadded, so 3725000 ms gives 1:02:05.
		if (minutes < 60) { // 没到1小时
			return String.format(Locale.US, "%02d:%02d", minutes, seconds);
		}
		// 到了1小时
		return String.format(Locale.US, "%d:%02d:%02d", minutes / 60, minutes % 60, seconds);
	}


}
