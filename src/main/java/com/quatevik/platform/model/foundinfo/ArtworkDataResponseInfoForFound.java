/*
 * Holds the artwork list response: a message, a status code and the works. toString includes the
 * list, which prints each work through its own toString.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 请求推荐界面 返回的信息data
 */
public class ArtworkDataResponseInfoForFound {

    /**
     * msg : 200,请求成功
     * code : 200
     */

    public String msg;
    public int code;
    public ArrayList<ArticleWorkDataForArtworkData> data;

    @Override
    public String toString() {
        return "ArtworkDataResponseInfoForFound{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
