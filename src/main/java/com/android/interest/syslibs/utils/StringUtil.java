/*
 * Collects static string helpers: character-class checks, byte-style length counting, formatting,
 * clipboard copy and paste, label concatenation and joining, and fixed mappings between display
 * text and server values for gender, shift and country. Each method is independent and keeps no
 * state.
 */
package com.android.interest.syslibs.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    //判断字符串是否为中文或者英文
    public static boolean isValidString(String city) {
        // Removes every character that is not an ASCII letter or in the CJK range U+4E00–U+9FA5
        // and compares the result with the input, so true means nothing was removed; "Paris"
        // passes and "New York" fails on the space. An empty string passes.
        String regEx = "[^a-zA-Z\\u4E00-\\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(city);
        String result = m.replaceAll("").trim();
        return result.equals(city);
    }

    //判断字符串是否为英文或者数字
    public static boolean isAlphanumeric(String str) {
        // Same remove-and-compare check with ASCII letters and digits only, so "abc123" passes and
        // "abc-1" fails.
        String regEx = "[^0-9a-zA-Z]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String result = m.replaceAll("").trim();
        return result.equals(str);
    }

    /**
     * 获取文本的字节长度
     */
    public static int getWordCount(String value) {
        if (null == value) {
            return 0;
        }
        // Each char outside 0x00–0xFF becomes two asterisks and so counts twice: "ab中" becomes
        // "ab**" and gives 4.
        return value.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * 字数判断
     */
    public static String formatLeftHint(int words, int maxCount) {
        // Both values are halved with integer division to undo that double counting: words 7 and
        // maxCount 20 give "3/10".
        int max = maxCount / 2;
        int has = words / 2;
        return has + "/" + max;
    }

    public static String format(String from, Object... obj) {
        return String.format(from, obj);
    }

    public static String format(Context ctx, int from, Object... obj) {
        Resources resources = ctx.getResources();
        String temp = resources.getString(from);

        return String.format(temp, obj);
    }

    public static void copy(Context ctx, String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    public static String getCopyContent(Context ctx) {
        ClipboardManager myClipboard;
        String copyContent = "";
        myClipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!myClipboard.hasPrimaryClip()) return "";
        ClipData clipData = myClipboard.getPrimaryClip();

        if (clipData == null) return copyContent;
        // Reads the last item of the primary clip; an item without text, such as a URI-only one,
        // yields an empty string.
        CharSequence text = clipData.getItemAt(clipData.getItemCount() - 1).getText();
        if (text == null) return "";
        return text.toString();
    }

    public static String addLabel(String source, String label, String symbol) {
        // An empty label returns source untouched, even when source is null; otherwise an empty
        // source becomes the label and a non-empty one gets symbol and label appended, so ("a",
        // "b", ",") gives "a,b".
        if (TextUtils.isEmpty(label)) return source;
        if (source == null || "".equals(source)) {
            source = label;
        } else {
            source += symbol + label;
        }
        return source;
    }

    public static String addLabel(String source, String label, boolean isAdd) {
        if (TextUtils.isEmpty(label)) return source;
        // No separator is used here; with an empty source the label is taken only when isAdd is
        // true, otherwise the empty or null source comes back.
        if (source == null || "".equals(source)) {
            if (isAdd) {
                source = label;
            }
        } else {
            source += label;
        }
        return source;
    }


    public static String join(List<String> list, String joint) {
        return join(list, joint, false);
    }

    public static String join(List<String> list, String joint, boolean isCheck) {
        String result = "";
        if (list != null && list.size() > 0) {

            for (String one : list) {
                if (isCheck && TextUtils.isEmpty(one)) continue;
                // The separator is added only once result is non-empty, so with isCheck false
                // ["a", "", "b"] joined by "," gives "a,,b" while a leading empty item adds
                // nothing; isCheck true skips empties and gives "a,b".
                if (!TextUtils.isEmpty(result)) result += joint;
                result += one;
            }
        }
        return result;

    }

    public static String join(String[] array, String joint) {
        return join(array, joint, false);
    }

    public static String join(String[] array, String joint, boolean isCheck) {
        String result = "";
        if (array != null && array.length > 0) {

            for (String one : array) {
                if (isCheck && TextUtils.isEmpty(one)) continue;
                if (!TextUtils.isEmpty(result)) result += joint;
                result += one;
            }
        }
        return result;
    }


    // 对key值进行显示转换
    public static String captureName(String name,int useCount) {
        // Maps stored keys to display text; any other name gives "Non-binary" when useCount is 1
        // and "Everyone" otherwise.
        if (name.equals("female")) {
            return "Woman";
        }
        if (name.equals("male")) {
            return "Man";
        }
        if (useCount == 1) {
            return "Non-binary";
        }
        return  "Everyone";
    }

    /**
     * @param shift 传page的数据
     * @return 返回server需要的值
     */
    public static String getScheduleByShift(String shift) {
        // A label matching no case falls back to "NIGHT", just as an unknown server value maps to
        // "Night shift" below.
        String schedule = "NIGHT";

        switch (shift) {
            case "All shift":
                schedule = "ALL";
                break;
            case "Day shift":
                schedule = "DAY";
                break;
            case "Middle shift":
                schedule = "MIDDLE";
                break;
            case "Night shift":
                schedule = "NIGHT";
                break;
        }
        return schedule;
    }

    /**
     * @param schedule 传sever中的scheduleName的数据
     * @return 返回页面需要显示的值
     */
    public static String getShiftBySchedule(String schedule) {
        String shift = "Night shift";

        switch (schedule) {
            case "ALL":
                shift = "All shift";
                break;
            case "DAY":
                shift = "Day shift";
                break;
            case "MIDDLE":
                shift = "Middle shift";
                break;
            case "NIGHT":
                shift = "Night shift";
                break;
        }

        return shift;
    }


    /**
     * @param countryCode 国家代码
     * @return 返回countryCode对应的国家的名字
     */
    public static String getCountryName(String countryCode) {
        // Builds a locale with only a region and returns its English country name; "DE" gives
        // "Germany".
        Locale locale = new Locale("",countryCode);
        return locale.getDisplayCountry(Locale.ENGLISH);
    }
}
