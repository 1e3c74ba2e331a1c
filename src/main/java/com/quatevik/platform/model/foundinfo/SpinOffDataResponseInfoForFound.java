/*
 * Holds the spin-off market response: a message, a code and the list of items.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 周边行情请求data部分
 */
public class SpinOffDataResponseInfoForFound {
    public String msg;
    public int code;
    public ArrayList<SpinOffDataForSpinOff> data;
}
