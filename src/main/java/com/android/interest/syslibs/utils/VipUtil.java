package com.android.interest.syslibs.utils;

/**
 * VIP 工具类
 */
public class VipUtil {
}
