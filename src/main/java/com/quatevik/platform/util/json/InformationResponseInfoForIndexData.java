/*
 * Pairs a private count string with a list of InformationDataForInformationResponse. The setter
 * and getter use ArrayList rather than List, so callers must pass that concrete type.
 */
package com.quatevik.platform.util.json;

import com.quatevik.platform.model.indexinfo.InformationDataForInformationResponse;

import java.util.ArrayList;

public class InformationResponseInfoForIndexData {

    private String count;

    public void setCount(String count) {
        this.count = count;
    }
    public String getCount() {
        return count;
    }


    /**
     * Public as well as having accessors, so direct writes bypass setList; both paths hold the
     * same list reference.
     */
    public ArrayList<InformationDataForInformationResponse> list;

    public void setList(ArrayList<InformationDataForInformationResponse> list) {
        this.list = list;
    }
    public  ArrayList<InformationDataForInformationResponse> getList() {
        return list;
    }




    @Override
    public String toString() {
        return "InformationResponseInfoForIndexData{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }
}
