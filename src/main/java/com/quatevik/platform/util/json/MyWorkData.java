/*
 * Pairs a count string with a list of MyWorkInfo, both public; setList keeps the caller's list
 * reference rather than copying it.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class MyWorkData {

    public String count;

    public List<MyWorkInfo> list;

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public List<MyWorkInfo> getList() {
        return list;
    }

    public void setList(List<MyWorkInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MyWorkData{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }
}
