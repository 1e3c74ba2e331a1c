/*
 * Holds the recommend response: a message, a status code and a list of recommended users, each
 * with their sample works. toString builds the text by hand so it can cope with a null list.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 请求推荐的信息
 */
public class RecommendResponseInfoForFound {


    /**
     * msg : 200,请求成功
     * code : 200
     */

    public String msg;
    public int code;
    public ArrayList<TuiJianDataForRecommend> data;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("RecommendResponseInfoForFound{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data={");
        // With a null list the result ends in "data={}}"; a call on a null list would throw
        // instead.
        if (data != null) {
            // Entries are appended back to back with no separator, so two users give
            // "data={TuiJianDataForRecommend{...}TuiJianDataForRecommend{...}}}".
            for (TuiJianDataForRecommend tuiJianData :
                    data) {
                stringBuffer.append(tuiJianData.toString());
            }
        }
        stringBuffer.append("}}");
        return stringBuffer.toString();
    }
}
