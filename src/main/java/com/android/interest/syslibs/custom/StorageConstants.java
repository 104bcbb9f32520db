/*
 * Key names for values kept in local key-value storage. Configs reads CONFIG_All and UserHolder
 * reads and writes USER, and each holds a JSON string. Every key except SP_NAME and
 * PAYMENT_INFO_COMPLETED_DIALOG_IS_SHOW starts with chat_.
 */
package com.android.interest.syslibs.custom;

/**
 * Constants interface
 * <p/>
 * 此类用于保存常量
 */
public interface StorageConstants {
    //SP
    String SP_NAME = "ChatSpUtils";
    String NOTICE_TIME = "chat_notice_time";
    String FIRST_SWITCH_WORK_BTN = "chat_first_switch_work_state_button";

    /**
     * UserHolder stores the whole user JSON under this one key and rewrites it on every change.
     */
    String USER = "chat_USER";
    String FIRST_FLASH_CHAT = "chat_first_flash_chat";
    String FIRST_PAY_AGREEMENT = "chat_first_pay_agreement";

    String APP_ID = "chat_app_id";
    String APP_PACKAGE_NAME = "chat_app_package_name";
    String COUNTRY = "chat_countrys";
    String CONFIG_All = "chat_CONFIG_ALL";
    String FIRST_ADID = "chat_adjust_adid";
    String GOOGLE_ID = "chat_google_id";
    String TE_DISTINCT_ID = "chat_te_distinct_id";
    String TE_DEVICE_ID = "chat_te_device_id";
    String TOKEN = "chat_token";

    String VERSION_NAME = "chat_version_name";
    String IS_NEED_SAVE = "chat_is_need_save";

    String SUPPORT_EMAIL = "chat_support_email";
    String PAYMENT_INFO_COMPLETED_DIALOG_IS_SHOW
            = "payment_info_completed_dialog_is_show";
    String PAYMENT_URL = "chat_payment_agreement_url";
    String WLM_TIP_SHOW = "chat_wlm_tip_show";
    String PUSH_NEED_CM = "chat_push_need_cm";
    String PUSH_TYPE_THUMBSUP_NOTIFY = "chat_tup_notify";
    String CONFIGURATION_SEX = "chat_configuration_sex";
    String CONFIGURATION_SEXUAL = "chat_configuration_sexual";
}
