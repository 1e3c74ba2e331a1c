/*
 * Holds one record's values: a numeric id plus text fields for the user, the work and its
 * counters. Each field is private and reached only through its getter and setter. Setters store
 * what they receive without checking, and toString gives a one-line dump; nothing else in the
 * class reads or combines the fields.
 */
package com.quatevik.platform.util.json;

public class CollectInfo {

    private String account_type;

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    private String head_url;

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getHead_url() {
        return head_url;
    }


    /**
     * id is the only int field, so it reads 0 when never set, and an unset id cannot be told from
     * a real 0; the String fields read null instead.
     */
    private int id;
    private String username;
    /**
     * coll_num, is_zan and zan_num are text, not numbers or booleans; any string is accepted, and
     * counts must be parsed by the caller before arithmetic.
     */
    private String coll_num;
    /**
     * create_time stays text; no date parsing or time zone handling happens here.
     */
    private String create_time;
    private String is_zan;
    private String type;

    private String work_category;
    private String work_id;
    private String work_name;
    /**
     * work_name_title is separate from work_name; setting one leaves the other unchanged.
     */
    private String work_name_title;
    private String work_picture;
    private String work_price;
    private String zan_num;

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    private String work_age;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWork_is_sell() {
        return work_is_sell;
    }

    public void setWork_is_sell(String work_is_sell) {
        this.work_is_sell = work_is_sell;
    }

    /**
     * uid and work_is_sell are declared after their accessors; Java fields are visible to every
     * method of the class wherever they are declared, so their position changes nothing.
     */
    private String uid;
    private String work_is_sell;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setColl_num(String coll_num) {
        this.coll_num = coll_num;
    }

    public String getColl_num() {
        return coll_num;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    public String getWork_category() {
        return work_category;
    }

    public void setWork_category(String work_category) {
        this.work_category = work_category;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name_title(String work_name_title) {
        this.work_name_title = work_name_title;
    }

    public String getWork_name_title() {
        return work_name_title;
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

    /**
     * id is printed bare and every other field inside single quotes, so a null string shows as
     * 'null'; for example, a new instance prints id=0 and username='null'.
     */
    @Override
    public String toString() {
        return "CollectInfo{" +
                "account_type='" + account_type + '\'' +
                ", head_url='" + head_url + '\'' +
                ", id=" + id +
                ", username='" + username + '\'' +
                ", coll_num='" + coll_num + '\'' +
                ", create_time='" + create_time + '\'' +
                ", is_zan='" + is_zan + '\'' +
                ", type='" + type + '\'' +
                ", work_category='" + work_category + '\'' +
                ", work_id='" + work_id + '\'' +
                ", work_name='" + work_name + '\'' +
                ", work_name_title='" + work_name_title + '\'' +
                ", work_picture='" + work_picture + '\'' +
                ", work_price='" + work_price + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", work_age='" + work_age + '\'' +
                ", uid='" + uid + '\'' +
                ", work_is_sell='" + work_is_sell + '\'' +
                '}';
    }
}
