/*
 * One article in the reading list, with its text, picture, author details, counters and the
 * current user's collect and like flags. The counters and flags are ints, so a missing value stays
 * at Java's default of 0.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 文章阅读界面，文章列表实体类
 */
public class ReadingDataForArticleReading {


    /**
     * article_content : jjhjk
     * article_id : 20
     * article_pic : kjhkj
     * article_title : hgjgh
     * city : null
     * coll_num : 1
     * head_url : head_url
     * is_coll : 0
     * is_zan : 1
     * realname : null
     * uid : 96
     * visit_num : 4
     * zan_num : 11
     */
    public String article_content;
    public String article_id;
    public String article_pic;
    public String article_title;
    /**
     * The sample shows null for city and realname, so code that displays them should expect null.
     */
    public String city;

    public int coll_num;
    public String head_url;
    public int is_coll;   //是0或1（0：未收藏；1：已收藏）
    public int is_zan;       //是0或1（0：未赞；1：已赞）
    public String realname;
    public String uid;
    public int visit_num;
    public int zan_num;

    /**
     * Prints only some fields: the counters, is_coll and uid are left out, while is_zan is
     * included.
     */
    @Override
    public String toString() {
        return "ReadingDataForArticleReading{" +
                "article_content='" + article_content + '\'' +
                ", article_id='" + article_id + '\'' +
                ", article_pic='" + article_pic + '\'' +
                ", article_title='" + article_title + '\'' +
                ", city='" + city + '\'' +
                ", head_url='" + head_url + '\'' +
                ", is_zan=" + is_zan +
                ", realname='" + realname + '\'' +
                '}';
    }
}
