/*
 * Holds six text values, the c_ and z_ variants of month, today and week, each behind a plain
 * getter and setter.
 */
package com.quatevik.platform.util.json;

public class UserData1 {
    /**
     * Nothing here parses or checks these, so any string, empty or null, is stored as given; with
     * no equals, comparing two instances by value means comparing all six getters.
     */
    private String c_month;
    private String c_today;
    private String c_week;
    private String z_month;
    private String z_today;
    private String z_week;

    public String getC_month() {
        return c_month;
    }

    public void setC_month(String c_month) {
        this.c_month = c_month;
    }

    public String getC_today() {
        return c_today;
    }

    public void setC_today(String c_today) {
        this.c_today = c_today;
    }

    public String getC_week() {
        return c_week;
    }

    public void setC_week(String c_week) {
        this.c_week = c_week;
    }

    public String getZ_month() {
        return z_month;
    }

    public void setZ_month(String z_month) {
        this.z_month = z_month;
    }

    public String getZ_today() {
        return z_today;
    }

    public void setZ_today(String z_today) {
        this.z_today = z_today;
    }

    public String getZ_week() {
        return z_week;
    }

    public void setZ_week(String z_week) {
        this.z_week = z_week;
    }

    /**
     * Every field prints quoted, so an unset c_week shows as c_week='null'; the same six names
     * appear flattened in StatisticsInfo.
     */
    @Override
    public String toString() {
        return "UserData1{" +
                "c_month='" + c_month + '\'' +
                ", c_today='" + c_today + '\'' +
                ", c_week='" + c_week + '\'' +
                ", z_month='" + z_month + '\'' +
                ", z_today='" + z_today + '\'' +
                ", z_week='" + z_week + '\'' +
                '}';
    }
}
