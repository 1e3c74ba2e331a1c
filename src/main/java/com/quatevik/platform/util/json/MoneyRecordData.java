/*
 * Pairs a count string with a list of MoneyRecordInfo, both private; the count is text and is not
 * checked against the list's size, so the two can differ.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class MoneyRecordData {

    private String count;

    private List<MoneyRecordInfo> list;

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public List<MoneyRecordInfo> getList() {
        return list;
    }

    public void setList(List<MoneyRecordInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MoneyRecordData{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }
}
