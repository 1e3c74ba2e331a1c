/*
 * One work shown under a recommended user on the recommend screen, with its id, name and picture.
 * toString prints all three fields in quotes.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 推荐界面作品列表对应的JavaBean
 */
public class ArticleDataForTuiJian {


    public String work_id;
    public String work_name;
    public String work_picture;

    @Override
    public String toString() {
        return "ArticleDataForTuiJian{" +
                "work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", work_picture='" + work_picture + '\'' +
                '}';
    }
}
