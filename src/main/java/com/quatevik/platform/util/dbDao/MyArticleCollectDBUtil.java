/*
 * Keeps collected work entries (CollectInfo) in the SQLite table yihai_collect_article through the
 * DBUtil helper. Each write copies all seventeen CollectInfo fields into ContentValues keyed by
 * column name, then inserts or updates by id. findAccountById selects by id and maps cursor
 * positions 0 to 16 back onto a new CollectInfo. Schema order and reader indices must change
 * together, because select * returns columns in declared order.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.CollectInfo;

public class MyArticleCollectDBUtil {

	/**
	 * Seventeen columns, with uid and work_is_sell last; only id is not null, nothing is unique,
	 * and SQLite does not enforce the varchar sizes.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "
			+ MyArticleCollectDBUtil.TABLE_NAME
			+ "("
			+ "id                  integer not null ,"
			+ "work_id               varchar(20),"
			+ "account_type         varchar(20),"
			+ "head_url \t        varchar(100),"
			+ "username \t        varchar(20),"
			+ "coll_num              varchar(20),"
			+ "create_time           varchar(20),"
			+ "is_zan                varchar(20),"
			+ "type                  varchar(20),"
			+ "work_category         varchar(20),"
			+ "work_name             varchar(20),"
			+ "work_name_title       varchar(20),"
			+ "work_picture          varchar(100),"
			+ "work_price            varchar(20),"
			+ "zan_num               varchar(20),"
			+ "uid                  varchar(20),"
			+ "work_is_sell         varchar(10)"
			+ ")"
			;

	private DBUtil mDBUtil;

	private static MyArticleCollectDBUtil instance;

	private static final String TABLE_NAME = "yihai_collect_article";

	private Context context;

	public MyArticleCollectDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}

	/**
	 * Returns a single lazily created instance, keeping the Activity passed on the first call.
	 */
	public static MyArticleCollectDBUtil getInstance(Activity context) {
		if (instance == null) {
			instance = new MyArticleCollectDBUtil(context);
		}
		return instance;
	}


	/**
	 * Returns 0 no matter what DBUtil.insert does; the id is taken from the CollectInfo, not
	 * generated here.
	 */
	public int createRole(CollectInfo obj) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("work_id", obj.getWork_id());
		initialValues.put("account_type", obj.getAccount_type());
		initialValues.put("head_url", obj.getHead_url());
		initialValues.put("username", obj.getUsername());
		initialValues.put("coll_num", obj.getColl_num());
		initialValues.put("create_time", obj.getCreate_time());
		initialValues.put("is_zan", obj.getIs_zan());
		initialValues.put("type", obj.getType());
		initialValues.put("work_category", obj.getWork_category());
		initialValues.put("work_name", obj.getWork_name());
		initialValues.put("work_name_title", obj.getWork_name_title());
		initialValues.put("work_picture", obj.getWork_picture());
		initialValues.put("work_price", obj.getWork_price());
		initialValues.put("zan_num", obj.getZan_num());
		initialValues.put("uid", obj.getUid());
		initialValues.put("work_is_sell", obj.getWork_is_sell());

		mDBUtil.insert(TABLE_NAME, initialValues);

		return 0;
	}

	/**
	 * Calls DBUtil.deleteRow rather than the delete(table, id) used by the other stores, keyed on
	 * the entry's id, and returns its result.
	 */
	public int removeAccount(CollectInfo info) {
		return mDBUtil.deleteRow(TABLE_NAME, info.getId());
	}


	/**
	 * Passes null for both the where clause and its arguments.
	 */
	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * Rewrites all seventeen columns, id included, for the row DBUtil.update finds by obj.getId(),
	 * and returns its result.
	 */
	public int modifyRole(CollectInfo obj) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("work_id", obj.getWork_id());
		initialValues.put("account_type", obj.getAccount_type());
		initialValues.put("head_url", obj.getHead_url());
		initialValues.put("username", obj.getUsername());
		initialValues.put("coll_num", obj.getColl_num());
		initialValues.put("create_time", obj.getCreate_time());
		initialValues.put("is_zan", obj.getIs_zan());
		initialValues.put("type", obj.getType());
		initialValues.put("work_category", obj.getWork_category());
		initialValues.put("work_name", obj.getWork_name());
		initialValues.put("work_name_title", obj.getWork_name_title());
		initialValues.put("work_picture", obj.getWork_picture());
		initialValues.put("work_price", obj.getWork_price());
		initialValues.put("zan_num", obj.getZan_num());
		initialValues.put("uid", obj.getUid());
		initialValues.put("work_is_sell", obj.getWork_is_sell());
	
		return mDBUtil.update(TABLE_NAME, obj.getId(), initialValues);
	}
	
	public long fetchPlacesCount() {

		return mDBUtil.fetchPlacesCount(TABLE_NAME);
	}



	/**
	 * Returns null if no row has the id; when several rows share it, the last one read replaces
	 * the earlier ones.
	 */
	public CollectInfo findAccountById(int id) {

		CollectInfo obj = null;
		// Locks the DBUtil object for the whole query, read and close sequence.
		synchronized (mDBUtil) {
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			String sql = "select * from " + TABLE_NAME + " where id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { id + "" });

			while (cursor.moveToNext()) {
				obj = new CollectInfo();
				// Index 0 is id read as an int; 1 to 16 are strings in schema order, ending with
				// work_is_sell at 16.
				obj.setId(cursor.getInt(0));
				obj.setWork_id(cursor.getString(1));
				obj.setAccount_type(cursor.getString(2));
				obj.setHead_url(cursor.getString(3));
				obj.setUsername(cursor.getString(4));
				obj.setColl_num(cursor.getString(5));
				obj.setCreate_time(cursor.getString(6));
				obj.setIs_zan(cursor.getString(7));
				obj.setType(cursor.getString(8));
				obj.setWork_category(cursor.getString(9));
				obj.setWork_name(cursor.getString(10));
				obj.setWork_name_title(cursor.getString(11));
				obj.setWork_picture(cursor.getString(12));
				obj.setWork_price(cursor.getString(13));
				obj.setZan_num(cursor.getString(14));
				obj.setUid(cursor.getString(15));
				obj.setWork_is_sell(cursor.getString(16));
			}
			cursor.close();
			db.close();
		}
		return obj;
	}

}
