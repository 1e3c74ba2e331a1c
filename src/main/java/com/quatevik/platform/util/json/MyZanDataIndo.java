/*
 * Holds a count and a list of ZanInfo entries as a mutable bean; the count is text, so callers
 * parse it before doing arithmetic.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class MyZanDataIndo {

    private String count;
    private List<ZanInfo> list;

    /**
     * Static and not final, so one value is shared by every instance and can be reassigned at
     * runtime; toString leaves it out.
     */
    public static String DATA = "data";

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ZanInfo> getList() {
        return list;
    }

    public void setList(List<ZanInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MyZanDataIndo{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }
}
