/*
 * Describes a change to one post, keyed by id and type. The two-argument constructor sets only
 * those two fields. The other constructors add either the like state or the comment text, leaving
 * the other field false or null.
 */
package com.android.interest.syslibs.custom.event;

/**
 * 点赞成功，通知列表页更新
 * 评论回复之后，通知列表页
 */
public class SayEvent {
    public int id;
    public int type;
    public boolean liked;
    public String commentStr;

    public SayEvent(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public SayEvent(int id, int type, boolean liked) {
        this(id, type);
        this.liked = liked;
    }

    public SayEvent(int id, int type, String commentStr) {
        this(id, type);
        this.commentStr = commentStr;
    }
}
