/*
 * Holds three String arrays named day, num1 and num2. Setters keep the caller's array and getters
 * return it, so element changes made by either side are shared.
 */
package com.quatevik.platform.util.json;

import java.util.Arrays;

public class LineDate {

    private String[] day;
    private String[] num1;
    private String[] num2;

    public void setNum1(String[] num1) {
        this.num1 = num1;
    }

    public String[] getNum1() {
        return num1;
    }

    public void setDay(String[] day) {
        this.day = day;
    }

    public String[] getDay() {
        return day;
    }

    public void setNum2(String[] num2) {
        this.num2 = num2;
    }

    public String[] getNum2() {
        return num2;
    }

    /**
     * Arrays.toString lists the elements and prints a null array as null; for example, day
     * {"1","2"} gives day=[1, 2].
     */
    @Override
    public String toString() {
        return "LineDate{" +
                "day=" + Arrays.toString(day) +
                ", num1=" + Arrays.toString(num1) +
                ", num2=" + Arrays.toString(num2) +
                '}';
    }
}
