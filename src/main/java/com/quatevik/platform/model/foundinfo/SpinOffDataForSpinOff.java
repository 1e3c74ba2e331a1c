/*
 * One item in the spin-off market list. The price is a string, so a value such as 1500.00 keeps
 * its two decimals.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 周边行情列表的实体类
 */
public class SpinOffDataForSpinOff {


    /**
     * uid : 36
     * work_id : 98
     * work_name : 彼岸
     * work_price : 1500.00
     */

    public String uid;
    public String work_id;
    public String work_name;
    public String work_picture;
    public String work_price;
}
