/*
 * Holds the single article returned by search: its ids, titles, content, links, counters, the
 * current user's flags and the author's name and avatar. The fields are public, and each also has
 * a plain getter and setter that reads or writes it directly, with no checks or conversion. The
 * counts and flags are ints, so any the parser leaves unset stay at 0, while the ids, type and
 * time are strings.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 搜索文章的响应数据的data字段
 */
public class SearchDataForArticlePaper {


    /**
     * article_id : 41
     * article_type : 1
     * article_title : 文章标题2
     * article_content : jjkg
     * article_pic : yqew
     * common_num : 0
     * zan_num : 0
     * visit_num : 0
     */

    public String article_id;

    /**
     * Collect count, kept as an int like the same field in the reading list.
     */
    public int coll_num;
    /**
     * Comment count; the sample shows 0 for a new article.
     */
    public int common_num;
    public String uid;
    public int zan_num;
    public int visit_num;
    public String article_content;
    /**
     * A second copy of the content next to article_content; both are stored and returned
     * unchanged.
     */
    public String article_content_phone;
    public String article_pic;
    public String article_title;
    public String article_type;
    public String create_time;
    /**
     * r_url and r_url2 are two separate link fields; nothing here derives one from the other.
     */
    public String r_url;
    public String r_url2;
    /**
     * A second title, kept next to article_title.
     */
    public String article_title2;
    /**
     * is_coll and is_zan are ints, as in ReadingDataForArticleReading, where 0 means not collected
     * or not liked and 1 means collected or liked.
     */
    public int is_coll;
    public int is_zan;
    public String head_url;
    public String username;


    /**
     * Each accessor below only returns or assigns its matching field, so reading or writing the
     * public field directly has the same effect.
     */
    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public int getColl_num() {
        return coll_num;
    }

    public void setColl_num(int coll_num) {
        this.coll_num = coll_num;
    }

    public int getCommon_num() {
        return common_num;
    }

    public void setCommon_num(int common_num) {
        this.common_num = common_num;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(int visit_num) {
        this.visit_num = visit_num;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public String getArticle_content_phone() {
        return article_content_phone;
    }

    public void setArticle_content_phone(String article_content_phone) {
        this.article_content_phone = article_content_phone;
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

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getR_url() {
        return r_url;
    }

    public void setR_url(String r_url) {
        this.r_url = r_url;
    }

    public String getR_url2() {
        return r_url2;
    }

    public void setR_url2(String r_url2) {
        this.r_url2 = r_url2;
    }

    public String getArticle_title2() {
        return article_title2;
    }

    public void setArticle_title2(String article_title2) {
        this.article_title2 = article_title2;
    }

    public int getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(int is_coll) {
        this.is_coll = is_coll;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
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

    /**
     * Prints most fields but leaves out r_url2, head_url and username, so those three will not
     * show in logs made with this method.
     */
    @Override
    public String toString() {
        return "SearchDataForArticlePaper{" +
                "article_id='" + article_id + '\'' +
                ", coll_num=" + coll_num +
                ", common_num=" + common_num +
                ", uid='" + uid + '\'' +
                ", zan_num=" + zan_num +
                ", visit_num=" + visit_num +
                ", article_content='" + article_content + '\'' +
                ", article_content_phone='" + article_content_phone + '\'' +
                ", article_pic='" + article_pic + '\'' +
                ", article_title='" + article_title + '\'' +
                ", article_type='" + article_type + '\'' +
                ", create_time='" + create_time + '\'' +
                ", r_url='" + r_url + '\'' +
                ", article_title2='" + article_title2 + '\'' +
                ", is_coll=" + is_coll +
                ", is_zan=" + is_zan +
                '}';
    }


}
