/*
 * Describes one work or article item with an int id and twenty-two text fields covering the
 * author, the work_ and article_ details, counts, and the is_zan and is_collect values. Every
 * field is public and also has a getter and setter, so the accessors add no checks and a direct
 * write has the same effect. Counts such as visit_num, zan_num, common_num and coll_num are
 * strings, so callers must parse them. Several names (common_num, uid, visit_num, work_id,
 * work_name, zan_num) match StatisticsWorkAndAritcleInfo.
 */
package com.quatevik.platform.util.json;

public class WorkAndAriticleInfo {

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getCommon_num() {
        return common_num;
    }

    public void setCommon_num(String common_num) {
        this.common_num = common_num;
    }

    /**
     * is_collect holds text, so code that tests it must compare strings; null and an empty string
     * are distinct, and neither is turned into false here.
     */
    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getWork_category() {
        return work_category;
    }

    public void setWork_category(String work_category) {
        this.work_category = work_category;
    }

    /**
     * work_is_sell is also text rather than a boolean, with the same string comparison needed.
     */
    public String getWork_is_sell() {
        return work_is_sell;
    }

    public void setWork_is_sell(String work_is_sell) {
        this.work_is_sell = work_is_sell;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getWork_picture() {
        return work_picture;
    }

    public void setWork_picture(String work_picture) {
        this.work_picture = work_picture;
    }

    /**
     * work_price is a String, so arithmetic on it needs parsing first; the text is kept exactly as
     * set, with no rounding or format check.
     */
    public String getWork_price() {
        return work_price;
    }

    public void setWork_price(String work_price) {
        this.work_price = work_price;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    /**
     * type is public and unchecked; nothing in this class ties its value to which of the work_ or
     * article_ fields are filled.
     */
    public String type;
    public String article_title;
    /**
     * article_title2 is separate from article_title; neither falls back to the other when one is
     * null.
     */
    public String article_title2;



    public String article_pic;
    public String is_zan;

    /**
     * The only primitive field, so an instance never given an id reports 0.
     */
    public int id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_title2() {
        return article_title2;
    }

    public void setArticle_title2(String article_title2) {
        this.article_title2 = article_title2;
    }

    public String getArticle_pic() {
        return article_pic;
    }

    public void setArticle_pic(String article_pic) {
        this.article_pic = article_pic;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public String getColl_num() {
        return coll_num;
    }

    public void setColl_num(String coll_num) {
        this.coll_num = coll_num;
    }

    /**
     * coll_num and work_desc are declared after their accessors, which Java allows because fields
     * are visible anywhere in the class body.
     */
    public String coll_num;

    public String work_desc;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String uid;
    public String account_type;
    public String common_num;
    public String is_collect;
    public String update_time;

    public String author_name;

    public String visit_num;

    public String work_age;
    public String work_category;
    public String work_is_sell;
    public String work_id;

    public String work_name;
    public String work_picture;
    public String work_price;
    public String zan_num;

    /**
     * Returns the public id field, which code can also change directly without going through
     * setId.
     */
    public int getId() {

        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Prints all twenty-three fields in an order unlike the declarations, starting with id and
     * uid; id shows unquoted, while an unset String shows as name='null', the same as a field
     * holding the text "null".
     */
    @Override
    public String toString() {
        return "WorkAndAriticleInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", account_type='" + account_type + '\'' +
                ", common_num='" + common_num + '\'' +
                ", is_collect='" + is_collect + '\'' +
                ", is_zan='" + is_zan + '\'' +
                ", update_time='" + update_time + '\'' +
                ", work_desc='" + work_desc + '\'' +
                ", author_name='" + author_name + '\'' +
                ", visit_num='" + visit_num + '\'' +
                ", work_age='" + work_age + '\'' +
                ", work_category='" + work_category + '\'' +
                ", work_is_sell='" + work_is_sell + '\'' +
                ", work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", work_picture='" + work_picture + '\'' +
                ", work_price='" + work_price + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", type='" + type + '\'' +
                ", article_title='" + article_title + '\'' +
                ", article_title2='" + article_title2 + '\'' +
                ", article_pic='" + article_pic + '\'' +
                ", coll_num='" + coll_num + '\'' +
                '}';
    }
}
