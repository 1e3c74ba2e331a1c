/*
 * One work entry in a main-index list, holding work details, author details, counters and per-user
 * flags, plus work_date, a list of AuthorWorkData id-and-picture pairs.
 */
package com.quatevik.platform.model.indexinfo;

import java.util.ArrayList;

public class MainIndexForArticleData {
	public String work_id;
	public String uid; // 000000017
	public String work_name; // qweqweqw
	public String work_picture; // \/uploads\/works\/1464849650.jpeg
	public String work_category; // testtestteststtetestet
	public String work_age;
	public String work_price;
	public int zan_num = 0;
	public int coll_num = 0;
	public String uname;
	public String city;
	/**
	 * f_count and w_count are strings while zong_count is an int, so the first two need parsing
	 * before any arithmetic.
	 */
	public String f_count; // 0
	public String head_url;
	public String username;
	public String w_count; // 1
	public ArrayList<AuthorWorkData> work_date; // 与m同步
	public int zong_count; // 1
	public int is_coll;
	public int is_zan;
	public int is_attention;

	@Override
	public String toString() {
		// work_date prints through ArrayList.toString, and AuthorWorkData defines no toString, so
		// its elements show as class name and hash. work_price, is_coll and is_zan are not
		// printed.
		return "MainIndexForArticleData{" + "work_id='" + work_id + '\'' + ", uid='" + uid + '\'' + ", work_name='"
				+ work_name + '\'' + ", work_picture='" + work_picture + '\'' + ", work_category='" + work_category
				+ '\'' + ", work_age='" + work_age + '\'' + ", zan_num=" + zan_num + ", coll_num=" + coll_num
				+ ", uname='" + uname + '\'' + ", city='" + city + '\'' + ", f_count='" + f_count + '\'' + ", head_url='"
				+ head_url + '\'' + ", username='" + username + '\'' + ", w_count='" + w_count + '\'' + ", work_date="
				+ work_date + ", zong_count=" + zong_count + ", is_attention=" + is_attention + '}';
	}
}
