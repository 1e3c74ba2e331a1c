/*
 * Pairs a count, kept as text, with a list of StatisticsWorkAndAritcleInfo rows; both fields are
 * public and also have accessors.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class StatisticsWorkAndAritcleData {

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String count;

    public List<StatisticsWorkAndAritcleInfo> getList() {
        return list;
    }

    public void setList(List<StatisticsWorkAndAritcleInfo> list) {
        this.list = list;
    }

    public List<StatisticsWorkAndAritcleInfo> list;

    /**
     * The list prints through each row's toString; nothing here checks the count against the list
     * size.
     */
    @Override
    public String toString() {
        return "StatisticsWorkAndAritcleData{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }
}
