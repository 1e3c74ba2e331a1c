/*
 * Pairs a count with a list of MyFansInfo; setList stores the caller's list reference, so later
 * edits to that list show through getList.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class FansDataInfo {

    /**
     * A separate static from AccountInfo.DATA; reassigning one leaves the other as it was.
     */
    public static String DATA = "data";
    public String count;
    public List<MyFansInfo> list;

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setList(List<MyFansInfo> list) {
        this.list = list;
    }

    public List<MyFansInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "FansDataInfo{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }
}
