/*
 * Holds one work record: an int id plus text fields for the owner, counters, work size, price and
 * sale flag. Every field except coll_num is public, so values can be written directly or through
 * setters. No method checks or converts them, and toString produces a single-line dump.
 */
package com.quatevik.platform.util.json;

public class MyWorkInfo {


    /**
     * int, so it reads 0 until set, while the String fields read null.
     */
    public int id;
    public String uid;
    public String account_type;
    /**
     * common_num, visit_num and zan_num are counters held as text; parse them before comparing,
     * since "10" sorts before "9" as a string.
     */
    public String common_num;
    /**
     * is_collect and work_is_sell are flags as text; any value, including an empty one, is stored
     * unchanged.
     */
    public String is_collect;
    /**
     * update_time is kept as text; no date parsing or time zone conversion happens here.
     */
    public String update_time;
    public String author_name;
    public String visit_num;
    public String work_category;
    public String work_age;
    /**
     * work_hight and work_width carry no unit and no range check.
     */
    public String work_hight;
    public String work_width;
    public String work_id;
    public String work_is_sell;
    public String work_name;
    public String work_picture;
    /**
     * Price as text, so a value like "99.90" keeps its exact written form and no rounding happens
     * here.
     */
    public String work_price;
    public String zan_num;
    /**
     * coll_num is the only private field; it is reachable only through getColl_num and
     * setColl_num.
     */
    private String coll_num;
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setCommon_num(String common_num) {
        this.common_num = common_num;
    }

    public String getCommon_num() {
        return common_num;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public void setWork_category(String work_category) {
        this.work_category = work_category;
    }

    public String getWork_category() {
        return work_category;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_hight(String work_hight) {
        this.work_hight = work_hight;
    }

    public String getWork_hight() {
        return work_hight;
    }

    public void setWork_width(String work_width) {
        this.work_width = work_width;
    }

    public String getWork_width() {
        return work_width;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_is_sell(String work_is_sell) {
        this.work_is_sell = work_is_sell;
    }

    public String getWork_is_sell() {
        return work_is_sell;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_picture(String work_picture) {
        this.work_picture = work_picture;
    }

    public String getWork_picture() {
        return work_picture;
    }

    public void setWork_price(String work_price) {
        this.work_price = work_price;
    }

    public String getWork_price() {
        return work_price;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getZan_num() {
        return zan_num;
    }



    public String getColl_num() {
        return coll_num;
    }

    public void setColl_num(String coll_num) {
        this.coll_num = coll_num;
    }

    /**
     * id is printed bare and each text field in single quotes, so a default instance prints id=0,
     * uid='null'; a null field and the literal text "null" look the same.
     */
    @Override
    public String toString() {
        return "MyWorkInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", account_type='" + account_type + '\'' +
                ", common_num='" + common_num + '\'' +
                ", is_collect='" + is_collect + '\'' +
                ", update_time='" + update_time + '\'' +
                ", author_name='" + author_name + '\'' +
                ", visit_num='" + visit_num + '\'' +
                ", work_age='" + work_age + '\'' +
                ", work_category='" + work_category + '\'' +
                ", work_hight='" + work_hight + '\'' +
                ", work_width='" + work_width + '\'' +
                ", work_is_sell='" + work_is_sell + '\'' +
                ", work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", work_picture='" + work_picture + '\'' +
                ", work_price='" + work_price + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", coll_num='" + coll_num + '\'' +
                '}';
    }
}
