/*
 * Holds process-wide HTTP settings in one lazily created instance: servers, default and upload
 * headers, upload path, cache directory, a failure pre-callback and two log flags. Each setter
 * returns the same instance, so the settings can be chained in one startup call, and the getters
 * hand the stored values back out. getContext returns null until setBaseContext has run.
 */
package com.android.interest.syslibs.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class HttpKit {

  private static HttpKit instance;
  private Context mContext;
  private String server;
  private String serverGo;
  private HashMap<String, String> headers = null;
  private HashMap<String, String> upload_headers = null;
  private String upload_path;
  private String cacheDir;
  private HttpPreCallback preCallback;
  private boolean saveLog = false;
  private boolean saveLog3 = false;

  /**
   * Double-checked creation: the outer null test skips the lock once the instance exists, and the
   * inner test stops two threads that both passed the outer test from each creating an instance.
   */
  public static HttpKit getInstance() {
    if (instance == null) {
      synchronized (HttpKit.class) {
        if (instance == null) {
          instance = new HttpKit();
        }
      }
    }
    return instance;
  }

  /**
   * 全局初始化 必须调用
   */
  public HttpKit setBaseContext(Application application) {
    this.mContext = application.getApplicationContext();
    return this;
  }


  public HttpKit setServer(String server) {

    this.server = server;

    return this;
  }

  public HttpKit setServerGo(String server) {

    this.serverGo = server;

    return this;
  }

  /**
   * An empty or null key is ignored and a null value is stored as an empty string. The map is
   * created on first use, so getHeaders returns null until a header has been added.
   */
  public HttpKit putHeader(String key, String value) {
    if (TextUtils.isEmpty(key)) {
      return this;
    }
    if (value == null)
      value = "";

    if (this.headers == null)
      this.headers = new HashMap<String, String>();

    this.headers.put(key, value);
    return this;
  }


  public HttpKit deleteHeader(String key) {
    if (TextUtils.isEmpty(key)) {
      return this;
    }
    if (this.headers == null)
      return this;

    this.headers.remove(key);
    return this;
  }


  public HttpKit setUpload(String server) {

    this.upload_path = server;

    return this;
  }

  /**
   * Unlike putHeader, an empty or null value is dropped here rather than stored, and the map is
   * created on first use.
   */
  public HttpKit putUploadHeader(String key, String value) {
    if (TextUtils.isEmpty(key)) {
      return this;
    }

    if (TextUtils.isEmpty(value)) {
      return this;
    }

    if (this.upload_headers == null)
      this.upload_headers = new HashMap<String, String>();

    this.upload_headers.put(key, value);
    return this;
  }


  public HttpKit setPreCallback(HttpPreCallback callback) {

    this.preCallback = callback;

    return this;
  }


  public String getServer() {
    return this.server;
  }

  public String getServerGo() {
    return this.serverGo;
  }

  /**
   * Returns the stored map itself, not a copy, so a caller that changes it changes what later
   * reads see.
   */
  public HashMap<String, String> getHeaders() {
    return this.headers;
  }

  public HashMap<String, String> getUploadHeaders() {
    return this.upload_headers;
  }

  public String getUploadPath() {
    return this.upload_path;
  }

  public HttpPreCallback getPreCallback() {
    return this.preCallback;
  }

  public Context getContext() {
    return this.mContext;
  }

  public HttpKit setCacheDir(String dir) {
    this.cacheDir = dir;
    return this;
  }


  /**
   * Joins the cache directory and the file name: "/data/cache" gives "/data/cache/httpLog.log".
   * Before setCacheDir is called, the result starts with "null".
   */
  public String getLogFilePath() {
    return this.cacheDir + "/httpLog.log";
  }

  public boolean isSaveLog() {
    return saveLog;
  }

  public boolean isSaveLog3() {
    return saveLog3;
  }

  public HttpKit setSaveLog(boolean saveLog) {
    this.saveLog = saveLog;
    return this;
  }

  public HttpKit setSaveLog3(boolean saveLog) {
    this.saveLog3 = saveLog;
    return this;
  }

  public interface HttpPreCallback {
    boolean preOnFailure(int redirectCode, String errorDesc, Object obj);
  }

}
