/*
 * Carries an app-update description read from a fastjson object. parse copies each known key into
 * its matching field, and other code reads the values through the getters and setters. A missing
 * key keeps the field's previous value. Parsing twice into the same instance can therefore mix
 * values from two responses. On a fresh instance, absent numbers stay zero, the boolean stays
 * false and strings stay null.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

public class AppUpdateBean implements IJson {
    private boolean update_available;
    private int latest_version_code;
    private String update_type;
    private String latest_version_name;
    private String release_date;
    private String release_title;
    private String release_notes;
    private String download_url;
    /**
     * Read with getLongValue, so sizes beyond the int range are kept whole.
     */
    private long file_size;
    private String md5_check_sum;

    /**
     * Named get rather than is, although the field is a primitive boolean.
     */
    public boolean getUpdate_available() {
        return update_available;
    }

    public void setUpdate_available(boolean update_available) {
        this.update_available = update_available;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public int getLatest_version_code() {
        return latest_version_code;
    }

    public void setLatest_version_code(int latest_version_code) {
        this.latest_version_code = latest_version_code;
    }


    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getLatest_version_name() {
        return latest_version_name;
    }

    public void setLatest_version_name(String latest_version_name) {
        this.latest_version_name = latest_version_name;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getRelease_title() {
        return release_title;
    }

    public void setRelease_title(String release_title) {
        this.release_title = release_title;
    }

    public String getRelease_notes() {
        return release_notes;
    }

    public void setRelease_notes(String release_notes) {
        this.release_notes = release_notes;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getMd5_check_sum() {
        return md5_check_sum;
    }

    public void setMd5_check_sum(String md5_check_sum) {
        this.md5_check_sum = md5_check_sum;
    }

    @Override
    public void parse(JSONObject data) {
        // A null object leaves every field untouched instead of throwing.
        if (data == null) {
            return;
        }
        // Each key is checked with containsKey before it is read, so a missing key never
        // overwrites a field. A key that is present but holds null does overwrite it: the ...Value
        // getters give false or 0, and getString gives null.
        if (data.containsKey("update_available")) {
            update_available = data.getBooleanValue("update_available");
        }
        if (data.containsKey("update_type")) {
            update_type = data.getString("update_type");
        }
        if (data.containsKey("latest_version_code")) {
            // getIntValue yields 0 when the value is null, so a present but empty version code
            // resets the field to 0.
            latest_version_code = data.getIntValue("latest_version_code");
        }
        if (data.containsKey("latest_version_name")) {
            latest_version_name = data.getString("latest_version_name");
        }
        if (data.containsKey("release_date")) {
            release_date = data.getString("release_date");
        }
        if (data.containsKey("release_title")) {
            release_title = data.getString("release_title");
        }
        if (data.containsKey("release_notes")) {
            release_notes = data.getString("release_notes");
        }
        if (data.containsKey("download_url")) {
            download_url = data.getString("download_url");
        }
        if (data.containsKey("file_size")) {
            // getLongValue yields 0 for a null value, just as getIntValue does for the version
            // code.
            file_size = data.getLongValue("file_size");
        }
        if (data.containsKey("md5_check_sum")) {
            md5_check_sum = data.getString("md5_check_sum");
        }
    }
}
