/*
 * Null-tolerant string checks.
 */
package com.android.baselibrary.utils;

/**
 * 字符串相关工具
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断字符串是否为 null 或全为空白字符
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        // Uses Character.isWhitespace, so an empty string also counts as space.
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 忽略大小写判断两字符串是否相等（两者都为 null 视为相等）
     */
    public static boolean equalsIgnoreCase(String s1, String s2) {
        // Null equals only null; a non-null s1 with a null s2 gives false from equalsIgnoreCase.
        if (s1 == null) {
            return s2 == null;
        }
        return s1.equalsIgnoreCase(s2);
    }
}
