/*
 * Wraps a private list of CollectInfo and a static DATA string that is separate from the other
 * classes' DATA fields.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class MyCollectDataInfo {

    public static String DATA = "data";

    private List<CollectInfo> list;
    /**
     * The accessors are named for MyCollectInfoList while the field itself is list.
     */
    public void setMyCollectInfoList(List<CollectInfo> list) {
        this.list = list;
    }

    public List<CollectInfo> getMyCollectInfoList() {
        return list;
    }

    @Override
    public String toString() {
        return "MyCollectDataInfo{" +
                "list=" + list +
                '}';
    }
}
