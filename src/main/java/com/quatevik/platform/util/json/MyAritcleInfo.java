/*
 * Plain bean for one of the user's articles. It holds ids, author, picture, URL, two title fields
 * and counters, all as strings except the int id. Each field has a getter and setter pair.
 */
package com.quatevik.platform.util.json;

/**
 * 我的文章
 */
public class MyAritcleInfo {

    private int id;//本地行号
    private String article_id;
    private String uid;
    private String account_type;
    private String article_pic;
    private String author_name;
    /**
     * The counters common_num, visit_num, zan_num and coll_num are strings, so arithmetic needs
     * parsing, and a null or non-numeric value then throws NumberFormatException.
     */
    private String common_num;
    /**
     * Compared as text, not as a boolean.
     */
    private String is_collect;
    private String visit_num;
    private String url;
    private String article_title;
    private String article_title2;
    private String zan_num;
    private String coll_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getArticle_pic() {
        return article_pic;
    }

    public void setArticle_pic(String article_pic) {
        this.article_pic = article_pic;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCommon_num() {
        return common_num;
    }

    public void setCommon_num(String common_num) {
        this.common_num = common_num;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getColl_num() {
        return coll_num;
    }

    public void setColl_num(String coll_num) {
        this.coll_num = coll_num;
    }
}
