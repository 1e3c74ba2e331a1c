/*
 * One work in the found screen's artwork list. The price is kept as a string, so a value like 0.00
 * keeps its decimals. toString prints every field except work_category.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 请求推荐的信息
 */
public class ArticleWorkDataForArtworkData {

    /**
     * work_id : 105
     * work_name : 步步惊心
     * work_price : 0.00
     * work_category:0:艺术作品  1：公益作品
     */

    public String work_id;
    public String work_name;
    public String work_picture;
    public String work_price;
    /**
     * Also held as a string, so the 0 or 1 in the sample is compared as text, not as a number.
     */
    public String work_category;

    @Override
    public String toString() {
        return "ArticleWorkDataForArtworkData{" +
                "work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", work_picture='" + work_picture + '\'' +
                ", work_price='" + work_price + '\'' +
                '}';
    }
}
