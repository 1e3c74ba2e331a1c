/*
 * Carries one flat statistics record: a day, two values num1 and num2, seven numbered values for
 * each of those, the six month, today and week fields also found in UserData1, and the eight
 * common and zan fields also found in UserData2. It also has the timed, visit_count and
 * create_time fields also found in StatisticsData. Every value except uid is text, so numeric work
 * needs parsing first. Fields are declared in scattered groups between their accessors, and
 * toString lists them in its own order.
 */
package com.quatevik.platform.util.json;

public class StatisticsInfo {

    /**
     * These accessors come before the fields they read, which Java allows because fields are
     * visible anywhere in the class body.
     */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getNum2() {
        return num2;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    /**
     * day, num1 and num2 have no link to the numbered fields; nothing here computes num1 from
     * num1_1 to num1_7, so a caller that wants them to agree must set each one itself.
     */
    private String day;
    private String num1;
    private String num2;
    private String c_month;
    private String c_today;
    private String c_week;
    private String z_month;
    private String z_today;
    private String z_week;
    /**
     * uid is the only primitive field: an instance whose uid was never set reports 0, which a
     * caller cannot tell apart from a real uid of 0.
     */
    private int uid;
    /**
     * num2_7 and num2_6 are declared here, while num2_5 down to num2_1 come later; the seven are
     * separate fields, not an array, so code that walks them by index must call each accessor by
     * name.
     */
    private String num2_7;
    private String num2_6;

    public String getNum2_7() {
        return num2_7;
    }

    public void setNum2_7(String num2_7) {
        this.num2_7 = num2_7;
    }

    public String getNum2_6() {
        return num2_6;
    }

    public void setNum2_6(String num2_6) {
        this.num2_6 = num2_6;
    }

    public String getNum2_5() {
        return num2_5;
    }

    public void setNum2_5(String num2_5) {
        this.num2_5 = num2_5;
    }

    public String getNum2_4() {
        return num2_4;
    }

    public void setNum2_4(String num2_4) {
        this.num2_4 = num2_4;
    }

    public String getNum2_3() {
        return num2_3;
    }

    public void setNum2_3(String num2_3) {
        this.num2_3 = num2_3;
    }

    public String getNum2_2() {
        return num2_2;
    }

    public void setNum2_2(String num2_2) {
        this.num2_2 = num2_2;
    }

    public String getNum2_1() {
        return num2_1;
    }

    public void setNum2_1(String num2_1) {
        this.num2_1 = num2_1;
    }

    private String num2_5;
    private String num2_4;
    private String num2_3;
    private String num2_2;
    private String num2_1;

    /**
     * Seven separate fields, numbered the same way as the num2_ group; each has its own getter and
     * setter, and none is derived from another.
     */
    private String num1_7;
    private String num1_6;
    private String num1_5;
    private String num1_3;
    private String num1_4;
    private String num1_2;
    private String num1_1;

    public String getNum1_7() {
        return num1_7;
    }

    public void setNum1_7(String num1_7) {
        this.num1_7 = num1_7;
    }

    public String getNum1_6() {
        return num1_6;
    }

    public void setNum1_6(String num1_6) {
        this.num1_6 = num1_6;
    }

    public String getNum1_5() {
        return num1_5;
    }

    public void setNum1_5(String num1_5) {
        this.num1_5 = num1_5;
    }

    public String getNum1_3() {
        return num1_3;
    }

    public void setNum1_3(String num1_3) {
        this.num1_3 = num1_3;
    }

    public String getNum1_4() {
        return num1_4;
    }

    public void setNum1_4(String num1_4) {
        this.num1_4 = num1_4;
    }

    public String getNum1_2() {
        return num1_2;
    }

    public void setNum1_2(String num1_2) {
        this.num1_2 = num1_2;
    }

    public String getNum1_1() {
        return num1_1;
    }

    public void setNum1_1(String num1_1) {
        this.num1_1 = num1_1;
    }

    public String getC_common() {
        return c_common;
    }

    public void setC_common(String c_common) {
        this.c_common = c_common;
    }

    public String getC_zan() {
        return c_zan;
    }

    public void setC_zan(String c_zan) {
        this.c_zan = c_zan;
    }

    public String getO_common() {
        return o_common;
    }

    public void setO_common(String o_common) {
        this.o_common = o_common;
    }

    public String getO_zan() {
        return o_zan;
    }

    public void setO_zan(String o_zan) {
        this.o_zan = o_zan;
    }

    public String getTotal_common() {
        return total_common;
    }

    public void setTotal_common(String total_common) {
        this.total_common = total_common;
    }

    public String getTotal_zan() {
        return total_zan;
    }

    public void setTotal_zan(String total_zan) {
        this.total_zan = total_zan;
    }

    public String getY_common() {
        return y_common;
    }

    public void setY_common(String y_common) {
        this.y_common = y_common;
    }

    public String getY_zan() {
        return y_zan;
    }

    public void setY_zan(String y_zan) {
        this.y_zan = y_zan;
    }

    /**
     * These eight names match UserData2 exactly, so copying between the two means calling each
     * getter and setter of the same name; nothing in this class performs that copy.
     */
    private String c_common;
    private String c_zan;
    private String o_common;
    private String o_zan;
    private String total_common;
    private String total_zan;
    private String y_common;
    private String y_zan;


    /**
     * The c_ and z_ month, today and week accessors match UserData1's by name, in the same way the
     * fields above match UserData2.
     */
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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * These three are public and also have accessors below, and their names match
     * StatisticsData's; a direct field write skips the setter, which here only assigns.
     */
    public String timed;
    public String visit_count;
    public String create_time;

    public String getTimed() {
        return timed;
    }

    public void setTimed(String timed) {
        this.timed = timed;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Prints every field, day first and uid last. An unset day prints day='null', the same output
     * as a day holding the text "null", while an unset uid prints uid=0 without quotes.
     */
    @Override
    public String toString() {
        return "StatisticsInfo{" +
                "day='" + day + '\'' +
                ", num1='" + num1 + '\'' +
                ", num2='" + num2 + '\'' +
                ", num1_1='" + num1_1 + '\'' +
                ", num1_2='" + num1_2 + '\'' +
                ", num1_3='" + num1_3 + '\'' +
                ", num1_4='" + num1_4 + '\'' +
                ", num1_5='" + num1_5 + '\'' +
                ", num1_6='" + num1_6 + '\'' +
                ", num1_7='" + num1_7 + '\'' +
                ", num2_1='" + num2_1 + '\'' +
                ", num2_2='" + num2_2 + '\'' +
                ", num2_3='" + num2_3 + '\'' +
                ", num2_4='" + num2_4 + '\'' +
                ", num2_5='" + num2_5 + '\'' +
                ", num2_6='" + num2_6 + '\'' +
                ", num2_7='" + num2_7 + '\'' +
                ", c_month='" + c_month + '\'' +
                ", c_today='" + c_today + '\'' +
                ", c_week='" + c_week + '\'' +
                ", z_month='" + z_month + '\'' +
                ", z_today='" + z_today + '\'' +
                ", z_week='" + z_week + '\'' +
                ", c_common='" + c_common + '\'' +
                ", c_zan='" + c_zan + '\'' +
                ", o_common='" + o_common + '\'' +
                ", o_zan='" + o_zan + '\'' +
                ", total_common='" + total_common + '\'' +
                ", total_zan='" + total_zan + '\'' +
                ", y_common='" + y_common + '\'' +
                ", y_zan='" + y_zan + '\'' +
                ", timed='" + timed + '\'' +
                ", visit_count='" + visit_count + '\'' +
                ", create_time='" + create_time + '\'' +
                ", uid=" + uid +
                '}';
    }
}
