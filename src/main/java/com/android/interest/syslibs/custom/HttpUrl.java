/*
 * Relative request paths, all beginning with manage/ and without a leading slash. They are grouped
 * into account, attendance, chat, notices, tasks and statistics sections.
 */
package com.android.interest.syslibs.custom;

public interface HttpUrl {


    /**
     * 用户管理
     */
    String get_customer_info = "manage/auth/me";
    String login_customer = "manage/auth/login"; // 登录
    String logout_customer = "manage/auth/logout";// 退出登录

    /**
     * customer_work_switch and customer_work_state hold the same path, so a URL built from either
     * string is identical.
     */
    String customer_work_switch = "manage/performance/attendance";
    String customer_work_state = "manage/performance/attendance";
    String customer_online_beat = "manage/performance/attendance/beat";

    /**
     * 聊天内容, 未读消息
     */
    String chat_staff_account = "manage/auth/account";
    String get_my_chat = "manage/chat/my-users"; //my users
    String get_unread_count = "manage/chat/notify/list";
    String update_unread_count = "manage/chat/unread/clear";
    String get_chat_pool = "manage/chat/pool";
    String chat_user_claim = "manage/chat/claim-user";
    String get_my_model = "manage/chat/my-models";
    String customer_red_msg_sse = "manage/sse/stream";
    //用户详情
    String get_user_detail = "manage/chat/profile/";
    //用户私密相册
    String user_private_albums = "manage/chat/private/albums";
    String user_private_send_msg = "manage/chat/private/send";

    String login_im = "manage/chat/im-session";
    String gift_config_list = "manage/chat/gift/list";
    String chat_gift_send = "manage/chat/gift/send";

    String customer_app_update = "manage/app/version";
    /**
     * Same string as get_user_detail. It ends in a slash, ready for a segment to be appended.
     */
    String get_avatar_name = "manage/chat/profile/";

    String chat_unlock = "manage/chat/private/unlock";
    /**
     * Same path as chat_unlock with /batch appended.
     */
    String chat_unlock_batch = "manage/chat/private/unlock/batch";
    String chat_batch_eligibility = "manage/chat/private/batch-eligibility";
    String chat_send_private_eligibility = "manage/chat/private/first-ppv-eligibility";

    String chat_send_manual = "manage/chat/daily/send";
    String chat_daily_photo = "manage/chat/daily/photos";
    String chat_pined_top = "manage/chat/pin";
    String chat_template = "manage/chat/templates"; // 聊天模板
    /**
     * 通知
     */
    String get_notice_unread = "manage/notices/unread-count";
    String get_notices = "manage/notices";
    /**
     * 任务
     */
    String get_task_list = "manage/tasks";
    /**
     * get_task_list_v2 and get_task_summary both extend the get_task_list path.
     */
    String get_task_list_v2 = "manage/tasks/v2";
    String get_task_summary = "manage/tasks/summary";

    String get_chat_statistics = "manage/data/summary"; // 获取统计信息

    String get_script_claims = "manage/staff/level";
}
