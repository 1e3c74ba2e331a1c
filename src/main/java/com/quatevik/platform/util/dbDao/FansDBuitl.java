/*
 * Stores fan records in a local SQLite table and reads them back, passing inserts, updates,
 * deletes and counts to a shared DBUtil. createRole and modifyRole flatten a MyFansInfo into six
 * columns, and findAccountById rebuilds one by column position, so those reads depend on the
 * column order in CREATE_TABLE_ACCOUNT.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.MyFansInfo;

public class FansDBuitl {
	

	/**
	 * The id column is not declared unique, so repeated inserts with the same id create several
	 * rows.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "
			+ FansDBuitl.TABLE_NAME
			+ "(" 
			+ "id          integer not null ,"
			+ "uid         varchar(20)," 
			+ "account_type        varchar(20),"
			+ "head_url \tvarchar(50),"
			+ "nickname \tvarchar(20),"
			+ "type          varchar(5)" 
			+ ")"
			;

	private DBUtil mDBUtil;

	private static FansDBuitl instance;

	private static final String TABLE_NAME = "yihai_fans";

	private Context context;

	public FansDBuitl(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}

	/**
	 * Only the first caller's context is kept; later calls return the cached object and ignore
	 * their argument.
	 */
	public static FansDBuitl getInstance(Activity context) {
		if (instance == null) {
			instance = new FansDBuitl(context);
		}
		return instance;
	}


	public int createRole(MyFansInfo obj) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("uid", obj.getUid());
		initialValues.put("account_type", obj.getAccount_type());
		initialValues.put("head_url", obj.getHead_url());
		initialValues.put("nickname", obj.getNickname());
		initialValues.put("type", obj.getTypt());
		
		mDBUtil.insert(TABLE_NAME, initialValues);

		// Returns 0 whatever the insert did.
		return 0;
	}

	public int removeAccount(AccountInfo account) {

		// Removes every fan row whose uid matches the account's uid.
		return mDBUtil.delete(TABLE_NAME, "uid=?", new String[] { account.getUid() });
	}


	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	public int modifyRole(MyFansInfo obj) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("uid", obj.getUid());
		initialValues.put("account_type", obj.getAccount_type());
		initialValues.put("head_url", obj.getHead_url());
		initialValues.put("nickname", obj.getNickname());
		initialValues.put("type", obj.getTypt());

		return mDBUtil.update(TABLE_NAME, obj.getId(),
				initialValues);
	}
	

	public long fetchPlacesCount() {

		return mDBUtil.fetchPlacesCount(TABLE_NAME);
	}



	public MyFansInfo findAccountById(int id) {

		MyFansInfo obj = null;
		// Holds the shared DBUtil's lock for the whole query, including closing the cursor and the
		// database.
		synchronized (mDBUtil) {
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			String sql = "select * from " + TABLE_NAME + " where id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { id + "" });

			// If several rows share the id, the last one read wins; if none match, null is
			// returned.
			while (cursor.moveToNext()) {
				obj = new MyFansInfo();
				// Indexes 0 to 5 follow the column order of the table definition.
				obj.setId(cursor.getInt(0));
				obj.setUid(cursor.getString(1));
				obj.setAccount_type(cursor.getString(2));
				obj.setHead_url(cursor.getString(3));
				obj.setNickname(cursor.getString(4));
				obj.setTypt(cursor.getString(5));
			}
			cursor.close();
			db.close();
		}
		return obj;
	}

}
