/*
 * Stores the user's article entries (MyAritcleInfo) in the SQLite table yihai_myarticle through
 * the DBUtil helper. Inserts and updates copy fourteen fields into ContentValues by column name;
 * findAccountById reads a row back by id with positional cursor access, so schema order and setter
 * indices must stay in step. Rows can be removed through either of two removeAccount overloads,
 * which call different DBUtil delete methods.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.MyAritcleInfo;

public class MyArticleDBUtil {

	
	
	
	/**
	 * Fourteen columns; id is not null but not unique, so duplicates are possible, and the varchar
	 * lengths are not enforced by SQLite.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "
			+ MyArticleDBUtil.TABLE_NAME
			+ "(" 
			+ "id              integer not null ,"
			+ "article_id         varchar(20)," 
			+ "uid               varchar(25)," 
			+ "account_type      varchar(20)," 
			+ "article_pic       varchar(50)," 
			+ "author_name       varchar(50)," 
			+ "common_num        varchar(20)," 
			+ "is_collect        varchar(5)," 
			+ "visit_num         varchar(20)," 
			+ "url               varchar(50)," 
			+ "article_title     varchar(100)," 
			+ "article_title2    varchar(100)," 
			+ "zan_num           varchar(10)," 
			+ "coll_num          varchar(10)" 
			+ ")" 
			;
	

	private DBUtil mDBUtil;

	private static MyArticleDBUtil instance;

	private static final String TABLE_NAME = "yihai_myarticle";

	private Context context;

	public MyArticleDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}

	/**
	 * Lazily creates one shared instance; the first Activity passed in is the one retained.
	 */
	public static MyArticleDBUtil getInstance(Activity context) {
		if (instance == null) {
			instance = new MyArticleDBUtil(context);
		}
		return instance;
	}


	/**
	 * Returns 0 whatever the insert does; the row's id is taken from the record.
	 */
	public int createRole(MyAritcleInfo obj) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("article_id", obj.getArticle_id());
		initialValues.put("uid", obj.getUid());
		initialValues.put("account_type", obj.getAccount_type());
		initialValues.put("article_pic", obj.getArticle_pic());
		initialValues.put("author_name", obj.getAuthor_name());
		initialValues.put("common_num", obj.getCommon_num());
		initialValues.put("is_collect", obj.getIs_collect());
		initialValues.put("visit_num", obj.getVisit_num());
		initialValues.put("url", obj.getUrl());
		initialValues.put("article_title", obj.getArticle_title());
		initialValues.put("article_title2", obj.getArticle_title2());
		initialValues.put("zan_num", obj.getZan_num());
		initialValues.put("coll_num", obj.getColl_num());

		mDBUtil.insert(TABLE_NAME, initialValues);

		return 0;
	}

	/**
	 * Takes the record and deletes through DBUtil.delete with its id.
	 */
	public int removeAccount(MyAritcleInfo info) {
		return mDBUtil.delete(TABLE_NAME, info.getId());
	}

	/**
	 * Takes a raw id and goes through DBUtil.deleteRow instead, returning that method's result.
	 */
	public int removeAccount(int id) {
		return mDBUtil.deleteRow(TABLE_NAME, id);
	}



	/**
	 * Both selection arguments are null.
	 */
	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * Sends all fourteen columns, id included, to DBUtil.update for the row keyed by obj.getId(),
	 * returning its result.
	 */
	public int modifyRole(MyAritcleInfo obj) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("article_id", obj.getArticle_id());
		initialValues.put("uid", obj.getUid());
		initialValues.put("account_type", obj.getAccount_type());
		initialValues.put("article_pic", obj.getArticle_pic());
		initialValues.put("author_name", obj.getAuthor_name());
		initialValues.put("common_num", obj.getCommon_num());
		initialValues.put("is_collect", obj.getIs_collect());
		initialValues.put("visit_num", obj.getVisit_num());
		initialValues.put("url", obj.getUrl());
		initialValues.put("article_title", obj.getArticle_title());
		initialValues.put("article_title2", obj.getArticle_title2());
		initialValues.put("zan_num", obj.getZan_num());
		initialValues.put("coll_num", obj.getColl_num());

		return mDBUtil.update(TABLE_NAME, obj.getId(), initialValues);
	}

	/**
	 * Delegates the row count for this table to DBUtil.fetchPlacesCount and returns it as a long.
	 */
	public long fetchPlacesCount() {

		return mDBUtil.fetchPlacesCount(TABLE_NAME);
	}



	/**
	 * Returns null if no row has the id; otherwise each matching row replaces obj, so the last one
	 * read is returned.
	 */
	public MyAritcleInfo findAccountById(int id) {

		MyAritcleInfo obj = null;
		synchronized (mDBUtil) {
			// The database handle from DBUtil is closed at the end of this block, after the
			// cursor.
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			String sql = "select * from " + TABLE_NAME + " where id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { id + "" });

			while (cursor.moveToNext()) {
				obj = new MyAritcleInfo();
				// Index 0 is id as an int; 1 to 13 map in schema order through coll_num.
				obj.setId(cursor.getInt(0));
				obj.setArticle_id(cursor.getString(1));
				obj.setUid(cursor.getString(2));
				obj.setAccount_type(cursor.getString(3));
				obj.setArticle_pic(cursor.getString(4));
				obj.setAuthor_name(cursor.getString(5));
				obj.setCommon_num(cursor.getString(6));
				obj.setIs_collect(cursor.getString(7));
				obj.setVisit_num(cursor.getString(8));
				obj.setUrl(cursor.getString(9));
				obj.setArticle_title(cursor.getString(10));
				obj.setArticle_title2(cursor.getString(11));
				obj.setZan_num(cursor.getString(12));
				obj.setColl_num(cursor.getString(13));
			}
			cursor.close();
			db.close();
		}
		return obj;
	}

}
