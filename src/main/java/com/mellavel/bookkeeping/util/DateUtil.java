/*
 * Formats dates relative to now (today, yesterday, Monday and Sunday of the current week) with a
 * caller-supplied SimpleDateFormat pattern. It also maps a Date to a Chinese short weekday label.
 * Every relative method builds a fresh Calendar with the current time of day and passes it through
 * getBaseDate.
 */
package com.mellavel.bookkeeping.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * 输入时间，返回想要的格式
     */
    public static String getBaseDate(Date date ,String style) {
        // Any exception while building or applying the pattern, such as an invalid pattern,
        // results in an empty string instead of being thrown.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(style);
            // 获取时间字符串
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 获得今日日期
     * @return 按给定格式的今日日期
     */
    public static String getToday(String style) {
        Calendar calendar = Calendar.getInstance();
        // Adding zero days leaves the current instant unchanged.
        calendar.add(Calendar.DATE, 0);
        return getBaseDate(calendar.getTime(),style);
    }

    public static String getYesterday(String style){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return getBaseDate(calendar.getTime(),style);
    }

    public static String getWeekFirstDay(String style){
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY); //设置每周的第一天为Monday
        // With Monday set as the first day, setting DAY_OF_WEEK to it moves to the Monday of the
        // week holding now. The time of day is kept.
        calendar.set(Calendar.DAY_OF_WEEK,calendar.getFirstDayOfWeek());
        return getBaseDate(calendar.getTime(),style);
    }
    public static String getWeekEndDay(String style){
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY); //设置每周的第一天为Monday
        // Calendar.MONDAY is 2, so the value set is 8, one past SATURDAY (7). The default lenient
        // Calendar rolls that over to a Sunday.
        calendar.set(Calendar.DAY_OF_WEEK,calendar.getFirstDayOfWeek()+6);
        return getBaseDate(calendar.getTime(),style);
    }

    public static String getWeek(Date date){
        String[] weekDays = {"周日","周一","周二","周三","周四","周五","周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 indexes weekDays, e.g.
        // Wednesday 4 gives index 3, "周三".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if(w < 0)
            w = 0;
        return weekDays[w];
    }


}
