/*
 * Plain data holder for one work's detail page: author info, counters, the current viewer's like
 * and collect state, sale settings and share links. Every field is public and also has a getter
 * and setter, so callers can use either. toString renders every field on one line.
 */
package com.quatevik.platform.model;

/**
 * Counters such as coll_num, zan_num and visit_num are ints that start at 0, while all String
 * fields start as null until set.
 */
public class ArticleWorkDataForArticleWorkDetail {


	public int coll_num;  //收藏数

	public int common_num;//评论数

	public String head_url; //作者头像

	/**
	 * Stored as a plain int; nothing here limits it to 0 or 1, so any number the setter receives
	 * is kept as is.
	 */
	public int is_check; //是否认证

	public String uid; //用户id

	public String username; //用户名

	public int visit_num; //浏览数

	/**
	 * Kept as text and never parsed here, so its format is whatever the setter receives.
	 */
	public String create_time; //发表时间

	public String work_category; //作品分类

	public String work_commont; //作品描述

	public String work_grant; //作品版权

	/**
	 * Width and height are Strings, so callers must parse them before doing any arithmetic, for
	 * example Integer.parseInt on work_width.
	 */
	public String work_height; //作品高度

	public String work_id; //作品id

	/**
	 * Like the other int flags in this class, this is not range-checked; values other than 0 and 1
	 * are stored unchanged.
	 */
	public int work_is_sell; //0：不上架 1：上架

	public String work_name; //作品名称

	public String work_picture; //作品图片地址或者pid

	/**
	 * Because the price is a String, the not-for-sale value is the text "0", so a check for it
	 * needs string equality or parsing.
	 */
	public String work_price; //作品单价:0或者单个价格；如果不售卖，则为0

	/**
	 * Nothing here ties work_tp to other fields, so a group value does not change how work_picture
	 * is stored.
	 */
	public int work_tp; //作品类或组图类：0:作品 1:组图

	public String work_width; //作品宽度

	public int zan_num; //点赞数

	/**
	 * These two flags describe the current viewer, not the work, and are independent of the totals
	 * coll_num and zan_num; setting one does not update the other.
	 */
	public int is_coll; //该作品在当前用户是否被收藏： 0：没收藏 1：收藏

	public int is_zan; //该作品在当前用户是否被点赞： 0：没点赞 1：点赞

	public String r_url; //分享链接

	public String r_url2; //图片12寸链接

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

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public int getIs_check() {
		return is_check;
	}

	public void setIs_check(int is_check) {
		this.is_check = is_check;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getVisit_num() {
		return visit_num;
	}

	public void setVisit_num(int visit_num) {
		this.visit_num = visit_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getWork_category() {
		return work_category;
	}

	public void setWork_category(String work_category) {
		this.work_category = work_category;
	}

	public String getWork_commont() {
		return work_commont;
	}

	public void setWork_commont(String work_commont) {
		this.work_commont = work_commont;
	}

	public String getWork_grant() {
		return work_grant;
	}

	public void setWork_grant(String work_grant) {
		this.work_grant = work_grant;
	}

	public String getWork_height() {
		return work_height;
	}

	public void setWork_height(String work_height) {
		this.work_height = work_height;
	}

	public String getWork_id() {
		return work_id;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	public int getWork_is_sell() {
		return work_is_sell;
	}

	public void setWork_is_sell(int work_is_sell) {
		this.work_is_sell = work_is_sell;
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

	public String getWork_price() {
		return work_price;
	}

	public void setWork_price(String work_price) {
		this.work_price = work_price;
	}

	public int getWork_tp() {
		return work_tp;
	}

	public void setWork_tp(int work_tp) {
		this.work_tp = work_tp;
	}

	public String getWork_width() {
		return work_width;
	}

	public void setWork_width(String work_width) {
		this.work_width = work_width;
	}

	public int getZan_num() {
		return zan_num;
	}

	public void setZan_num(int zan_num) {
		this.zan_num = zan_num;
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

	public String getR_url() {
		return r_url;
	}
	public String getR_url2() {
		return r_url2;
	}

	public void setR_url2 ( String r_url2 ) {
		this.r_url2 = r_url2 ;
	}
	public void setR_url ( String r_url ) {
		this.r_url = r_url ;
	}
	/**
	 * String fields are wrapped in single quotes and int fields are not, so an unset head_url
	 * prints as head_url='null'.
	 */
	@Override
	public String toString() {
		return "ArticleWorkDataForArticleWorkDetail{coll_num=" + coll_num
				+ ", common_num=" + common_num + ", head_url='" + head_url
				+ "', is_check=" + is_check + ", uid='" + uid + "', username='"
				+ username + "', visit_num=" + visit_num + ", create_time='"
				+ create_time + "', work_category='" + work_category
				+ "', work_commont='" + work_commont + "', work_grant='"
				+ work_grant + "', work_height='" + work_height + "', work_id='"
				+ work_id + "', work_is_sell=" + work_is_sell + ", work_name='"
				+ work_name + "', work_picture='" + work_picture
				+ "', work_price='" + work_price + "', work_tp=" + work_tp
				+ ", work_width='" + work_width + "', zan_num=" + zan_num
				+ ", is_coll=" + is_coll + ", is_zan=" + is_zan + ", r_url='"
				+ r_url + "', r_url2='" + r_url2 + "'}";
	}



}
