/*
 * Builds request parameters with a scrambled signature for a phone and device. getParams signs a
 * query string, XORs it with a key and Base64-encodes it through getBase64.
 */
package com.android.interest.syslibs.utils;

import android.util.Base64;

import com.android.interest.syslibs.utils.md5.MD5;

import java.nio.charset.StandardCharsets;

public class VerifyCodeUtil {

    /**
     * MD5生成签名
     */
    public static Object[] getParams(String signKey, String encryptKey, String phone, String device) {
        String t = "conv_time";
        String conv_time = System.currentTimeMillis() + "";
        // The first ten digits of the current millisecond time are whole epoch seconds.
        conv_time = conv_time.substring(0, 10);
        String unScramble = signKey + "&" + "phone" + "=" + phone + "&" + "conv_time=" + conv_time + "&" + "ifa=" + device;
        String md5 = MD5.getStringMD5(unScramble);
        // The digest covers signKey plus the phone, time and device fields; signKey itself is
        // never returned.
        unScramble = unScramble + "&" + "sign=" + md5;
        // 与密钥逐字符异或
        char[] scrambled = new char[unScramble.length()];
        for (int i = 0; i < unScramble.length(); i++) {
            // The key repeats cyclically; an empty encryptKey makes the modulo divide by zero.
            int t1 = i % encryptKey.length();
            scrambled[i] = (char) (unScramble.charAt(i) ^ encryptKey.charAt(t1));
        }
        String s = new String(scrambled);
        // Flag 0 is Base64.DEFAULT, which wraps lines, so newlines are stripped.
        String data = getBase64(s).replace("\n", "");
        // Names and values alternate in the returned array.
        return new String[]{"phone", phone, t, conv_time, "sign", data, "ifa", device};
    }

    private static String getBase64(String str) {
        byte[] data = str.getBytes(StandardCharsets.UTF_8);
        String result = null;
        if (data != null) {
            result = new String(Base64.encode(data, 0));
        }
        return result;
    }


}
