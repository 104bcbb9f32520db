/*
 * Copies a notice from JSON in parse, with no defaults or checks. Every string field is null when
 * its key is missing, and sendTime is 0 because getLongValue returns 0 in that case.
 */
package com.solrolin.customer.message.data;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

/**
 * A notice to staff (manage/notices): its row id (the paging anchor), its notice id (the one that
 * is marked read), type ("OPS_CUSTOM" is HTML), content, send time in ms, and where a tap leads
 * (jump type NONE, H5 or APP_PAGE, and its target).
 */
public class NoticeBean implements IJson {
    /**
     * id and noticeId are kept as separate strings; the class never compares them or derives one
     * from the other.
     */
    private String id;
    private String noticeId;
    private String type;
    private String content;
    private long sendTime;
    private String jumpType;
    private String jumpTarget;

    public String getId() {
        return id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    @Override
    public void parse(JSONObject obj) {
        id = obj.getString("id");
        noticeId = obj.getString("notice_id");
        type = obj.getString("type");
        content = obj.getString("content");
        // Read as a long because a millisecond count passes int's limit of 2,147,483,647 after
        // about 24.8 days.
        sendTime = obj.getLongValue("send_time");
        jumpType = obj.getString("jump_type");
        jumpTarget = obj.getString("jump_target");
    }
}
