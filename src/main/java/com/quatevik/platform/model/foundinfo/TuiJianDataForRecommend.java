/*
 * One recommended user on the recommend screen: city, follower and work counts, avatar, follow
 * state, and a list of sample works. toString prints every field except is_attention.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 推荐界面，请求返回的数据类 data字段下的数据
 */
public class TuiJianDataForRecommend {


    /**
     * city : null
     * f_count : 2
     * uid : 36
     * w_count : 2
     * data_work : null
     */

    public String city;
    /**
     * f_count and w_count are ints; the sample gives 2 for each.
     */
    public int f_count;
    public String head_url;
    public int is_attention;
    public String uid;
    public String username;
    public int w_count;
    /**
     * The sample shows null here, so callers should check before iterating. When it is not null,
     * toString prints it through ArrayList's own formatting, which calls each work's toString.
     */
    public ArrayList<ArticleDataForTuiJian> data_work;

    @Override
    public String toString() {
        return "TuiJianDataForRecommend{" +
                "city='" + city + '\'' +
                ", f_count=" + f_count +
                ", head_url='" + head_url + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", w_count=" + w_count +
                ", data_work=" + data_work +
                '}';
    }
}
