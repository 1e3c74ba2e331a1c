/*
 * Formats the current time as a number and checks strict yyyyMMdd date strings.
 */
package com.quatevik.platform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
    private static final String FULL_PATTERN = "yyyyMMddHHmmss";

    /**
     * 当前时间的数字形式，length为位数：'8'即yyyyMMdd，'4'即yyyy，其他为yyyyMMddHHmmss
     */
    public static long getLongTime(char length) {
        // The first n letters of the full pattern are used: '8' gives yyyyMMdd and '4' gives yyyy.
        // Digits below 4 and non-digits, where digit returns -1, fall back to the full 14-digit
        // pattern.
        int n = Character.digit(length, 10);
        String pattern = n >= 4 ? FULL_PATTERN.substring(0, n) : FULL_PATTERN;
        return Long.parseLong(new SimpleDateFormat(pattern).format(new Date()));
    }

    /**
     * 是否是合法的yyyyMMdd日期
     */
    public static boolean isValidDate2(String date) {
        // The regex first rejects nulls, non-digits and any length other than eight.
        if (date == null || !date.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a month of 13 or a 30th of February instead of rolling it
        // into the next month.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
