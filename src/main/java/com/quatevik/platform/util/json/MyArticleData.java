/*
 * Pairs a count string with a list of MyAritcleInfo. Both fields are public, so they can be set
 * directly or through the accessors, and the count is never compared with the list's size.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class MyArticleData {

    public String count;

    public List<MyAritcleInfo> list;

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public List<MyAritcleInfo> getList() {
        return list;
    }

    public void setList(List<MyAritcleInfo> list) {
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
