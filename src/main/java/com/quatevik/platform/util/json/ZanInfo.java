/*
 * Plain data holder for one item record: private fields with snake_case names, one public getter
 * and setter per field, and a toString that prints every field. Setters store values as given with
 * no checks or conversion. Counts, flags and prices that look numeric are kept as strings, so any
 * parsing is left to callers.
 */
package com.quatevik.platform.util.json;

public class ZanInfo {
    /**
     * The only primitive field: it reads 0 until setId is called, whereas every String field reads
     * null until it is set.
     */
    private int id;
    private String article_content;
    private String article_id;
    private String article_pic;
    private String article_title;
    private String work_age;
    private String account_type;
    private String head_url;
    private String username;
    /**
     * Stored as text, so a caller needing arithmetic must parse it and handle null or non-numeric
     * content itself.
     */
    private String coll_num;
    /**
     * Kept as a String rather than a boolean, so its getter returns exactly the text that was set,
     * and comparing it to any particular value is up to the caller.
     */
    private String is_coll;
    private String type;
    private String work_category;
    private String work_id;
    private String work_name;
    private String work_name_title;
    private String work_picture;
    /**
     * Also stored as text, like coll_num; it is never incremented or validated here.
     */
    private String zan_num;
    /**
     * Kept as a String, so formatting such as decimals survives exactly as set, but no numeric
     * comparison can be done on it directly.
     */
    private String work_price;
    private String article_title2;

    /**
     * The nickname and uid accessors sit above their field declarations; Java resolves fields
     * regardless of declaration order, so this placement has no effect.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_pic() {
        return article_pic;
    }

    public void setArticle_pic(String article_pic) {
        this.article_pic = article_pic;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getColl_num() {
        return coll_num;
    }

    public void setColl_num(String coll_num) {
        this.coll_num = coll_num;
    }

    public String getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(String is_coll) {
        this.is_coll = is_coll;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWork_category() {
        return work_category;
    }

    public void setWork_category(String work_category) {
        this.work_category = work_category;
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

    public String getWork_name_title() {
        return work_name_title;
    }

    public void setWork_name_title(String work_name_title) {
        this.work_name_title = work_name_title;
    }

    public String getWork_picture() {
        return work_picture;
    }

    public void setWork_picture(String work_picture) {
        this.work_picture = work_picture;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getWork_price() {
        return work_price;
    }

    public void setWork_price(String work_price) {
        this.work_price = work_price;
    }

    public String getArticle_title2() {
        return article_title2;
    }

    public void setArticle_title2(String article_title2) {
        this.article_title2 = article_title2;
    }

    /**
     * Builds a debug string listing every field as name=value, with String values wrapped in
     * single quotes and id unquoted. A null field prints as 'null', e.g. an instance with only id
     * 7 set begins ZanInfo{id=7, article_content='null', ...}.
     */
    @Override
    public String toString() {
        // Field order here differs from declaration order: work_price comes before zan_num, and
        // uid, nickname and article_title2 are printed last, so anything reading this output must
        // follow this order.
        return "ZanInfo{" +
                "id=" + id +
                ", article_content='" + article_content + '\'' +
                ", article_id='" + article_id + '\'' +
                ", article_pic='" + article_pic + '\'' +
                ", article_title='" + article_title + '\'' +
                ", work_age='" + work_age + '\'' +
                ", account_type='" + account_type + '\'' +
                ", head_url='" + head_url + '\'' +
                ", username='" + username + '\'' +
                ", coll_num='" + coll_num + '\'' +
                ", is_coll='" + is_coll + '\'' +
                ", type='" + type + '\'' +
                ", work_category='" + work_category + '\'' +
                ", work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", work_name_title='" + work_name_title + '\'' +
                ", work_picture='" + work_picture + '\'' +
                ", work_price='" + work_price + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", article_title2='" + article_title2 + '\'' +
                '}';
    }
}
