/*
 * Keeps ZanInfo records in the yihai_myzanwork table. It uses the same 22-column layout and the
 * same ZanInfo field mapping as MyZanArticleDBUtil, but writes to its own table. Inserts, updates,
 * deletes and counts are delegated to the DBUtil fetched in the constructor. findAccountById opens
 * a handle itself and reads columns by position. Any change to CREATE_TABLE_ACCOUNT's column order
 * must be mirrored in the cursor indices, and any new column must also be added to both
 * ContentValues builders.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.ZanInfo;

public class MyZanWorkDBUtil {
	private Context context;
	/**
	 * Set once by getInstance and never cleared here, so the first caller's context stays for as
	 * long as this class is loaded.
	 */
	private static MyZanWorkDBUtil instance = null;
	private static final String TABLE_NAME = "yihai_myzanwork";
	
	/**
	 * Column positions run from id at 0 to article_title2 at 21, and findAccountById reads them by
	 * those numbers. id is not null but has no unique constraint, so duplicate ids can be
	 * inserted.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "+TABLE_NAME+
		"(id                  integer not null," +
		"work_id               varchar(20),"+
		"account_type          varchar(20),"+
		"head_url \t            varchar(100),"+
		"username \t            varchar(20),"+
		"coll_num              varchar(20),"+
		"work_age              varchar(20),"+
		"is_coll               varchar(20),"+
		"type                  varchar(20),"+
		"work_category         varchar(20),"+
		"work_name             varchar(20),"+
		"work_name_title       varchar(50),"+
		"work_picture          varchar(100),"+
		"work_price            varchar(10),"+
		"zan_num               varchar(20),"+
		"article_id             varchar(20),"+
		"article_content        varchar(200),"+
		"article_pic            varchar(100),"+
		"article_title          varchar(100),"+
		"uid                   varchar(10),"+
		"nickname               varchar(20),"+
		"article_title2          varchar(100)"+
		")";
	private DBUtil mDBUtil;
	
	public MyZanWorkDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}
	
	/**
	 * After the first call, the Activity argument has no effect and the stored object is returned
	 * as is.
	 */
	public static MyZanWorkDBUtil getInstance(Activity context){
		if(instance == null){
			instance = new MyZanWorkDBUtil(context);
		}
		return instance;
	}

	/**
	 * Every ZanInfo field becomes one named column in a single insert. The method returns 0
	 * regardless of the insert outcome.
	 */
	public int createRole(ZanInfo account) {
		ContentValues args = new ContentValues();
		args.put("id", account.getId());
		args.put("work_id", account.getWork_id());
		args.put("account_type", account.getAccount_type());
		args.put("head_url", account.getHead_url());
		args.put("username", account.getUsername());
		args.put("coll_num", account.getColl_num());
		args.put("work_age", account.getWork_age()); 
		args.put("is_coll", account.getIs_coll());
		args.put("type", account.getType());
		args.put("work_category", account.getWork_category());
		args.put("work_name", account.getWork_name());
		args.put("work_name_title", account.getWork_name_title());
		args.put("work_picture", account.getWork_picture());
		args.put("work_price", account.getWork_price());
		args.put("zan_num", account.getZan_num());
		args.put("article_id", account.getArticle_id());
		args.put("article_content", account.getArticle_content());
		args.put("article_pic", account.getArticle_pic());
		args.put("article_title", account.getArticle_title());
		args.put("uid", account.getUid());
		args.put("nickname", account.getNickname());
		args.put("article_title2", account.getArticle_title2());
		mDBUtil.insert(TABLE_NAME, args);
		return 0;
	}

	/**
	 * Deletes by the id of the given ZanInfo through DBUtil.deleteRow and returns its result.
	 */
	public int removeAccount(ZanInfo account) {
		return mDBUtil.deleteRow(TABLE_NAME, account.getId());
	}
	/**
	 * No selection or arguments are given to DBUtil.delete; its return value is passed back
	 * unchanged.
	 */
	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * A full-row rewrite keyed on account.getId(). Nulls in the ZanInfo are stored as nulls, so a
	 * caller changing one field must first fill in the others, for example from findAccountById.
	 */
	public int modifyRole(ZanInfo account) {
		ContentValues args = new ContentValues();
		args.put("id", account.getId());
		args.put("work_id", account.getWork_id());
		args.put("account_type", account.getAccount_type());
		args.put("head_url", account.getHead_url());
		args.put("username", account.getUsername());
		args.put("coll_num", account.getColl_num());
		args.put("work_age", account.getWork_age()); 
		args.put("is_coll", account.getIs_coll());
		args.put("type", account.getType());
		args.put("work_category", account.getWork_category());
		args.put("work_name", account.getWork_name());
		args.put("work_name_title", account.getWork_name_title());
		args.put("work_picture", account.getWork_picture());
		args.put("work_price", account.getWork_price());
		args.put("zan_num", account.getZan_num());
		args.put("article_id", account.getArticle_id());
		args.put("article_content", account.getArticle_content());
		args.put("article_pic", account.getArticle_pic());
		args.put("article_title", account.getArticle_title());
		args.put("uid", account.getUid());
		args.put("nickname", account.getNickname());
		args.put("article_title2", account.getArticle_title2());
		return mDBUtil.update(TABLE_NAME,account.getId(), args);
	}
	/**
	 * Row count for yihai_myzanwork, computed by DBUtil from the table name alone.
	 */
	public long fetchPlacesCount() {
			return mDBUtil.fetchPlacesCount(TABLE_NAME);
	}
	
	/**
	 * 根据id获取点赞作品信息
	 */
	public ZanInfo findAccountById(int id){
		// The lock on mDBUtil covers opening the handle, querying and closing, so blocks locked on
		// the same object wait for the whole sequence.
		synchronized (mDBUtil) {
			ZanInfo myWork = null;
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			final String sql = "select * from "+TABLE_NAME+" where id=?";
			// The int id is turned into a string only to fill the bound placeholder; for id 7 the
			// argument array is {"7"}.
			Cursor c = db.rawQuery(sql, new String[]{""+id});
			// Returns null when nothing matches. When several rows share the id, the last one read
			// overwrites earlier ones.
			while(c.moveToNext()){
				myWork = new ZanInfo();
				// Reading by index ties this block to the exact declaration order: index 13 is
				// work_price and index 21 is article_title2.
				myWork.setId(c.getInt(0));
				myWork.setWork_id(c.getString(1));
				myWork.setAccount_type(c.getString(2));
				myWork.setHead_url(c.getString(3));
				myWork.setUsername(c.getString(4));
				myWork.setColl_num(c.getString(5));
				myWork.setWork_age(c.getString(6));
				myWork.setIs_coll(c.getString(7));
				myWork.setType(c.getString(8));
				myWork.setWork_category(c.getString(9));
				myWork.setWork_name(c.getString(10));
				myWork.setWork_name_title(c.getString(11));
				myWork.setWork_picture(c.getString(12));
				myWork.setWork_price(c.getString(13));
				myWork.setZan_num(c.getString(14));
				myWork.setArticle_id(c.getString(15));
				myWork.setArticle_content(c.getString(16));
				myWork.setArticle_pic(c.getString(17));
				myWork.setArticle_title(c.getString(18));
				myWork.setUid(c.getString(19));
				myWork.setNickname(c.getString(20));
				myWork.setArticle_title2(c.getString(21));
			}
			// The cursor is closed first, then the handle obtained at the top of the block.
			c.close();
			db.close();
			return myWork;
		}
	}
}
