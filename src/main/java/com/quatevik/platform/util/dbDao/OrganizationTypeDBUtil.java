/*
 * Caches records with an id, a cat_id and a cat_name in one local table, converting between
 * OrganizationTypeInfo and rows. Writes go through the DBUtil from the constructor.
 * findAccountById rebuilds an object from columns 0 to 2 by position, so the order in
 * CREATE_TABLE_ACCOUNT must not change.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.OrganizationTypeInfo;

/**
 * 机构分类表
 */
public class OrganizationTypeDBUtil {
	private Context context;
	private static OrganizationTypeDBUtil instance = null;
	private static final String TABLE_NAME = "yihai_OrganizationType";
	
	/**
	 * Three columns: id at index 0, cat_id at 1 and cat_name at 2. id is not unique, so duplicates
	 * are possible.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "+TABLE_NAME+
		"(id          integer not null ," +
		"cat_id      varchar(20),"+
		"cat_name      varchar(20)"+
		")";
	private DBUtil mDBUtil;
	
	public OrganizationTypeDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}
	
	/**
	 * Returns the object built on the first call; later Activity arguments are ignored.
	 */
	public static OrganizationTypeDBUtil getInstance(Activity context){
		if(instance == null){
			instance = new OrganizationTypeDBUtil(context);
		}
		return instance;
	}

	/**
	 * Always returns 0, whatever the insert produced.
	 */
	public int createRole(OrganizationTypeInfo account) {
		ContentValues args = new ContentValues();
		args.put("id", account.getId());
		args.put("cat_id", account.getCat_id());
		args.put("cat_name", account.getCat_name());
		mDBUtil.insert(TABLE_NAME, args);
		return 0;
	}

	/**
	 * Both overloads call the two-argument DBUtil.delete with an id. This one just takes the id
	 * from the object.
	 */
	public int removeAccount(OrganizationTypeInfo account) {
		return mDBUtil.delete(TABLE_NAME, account.getId());
	}
	
	public int removeAccount(int id) {
		return mDBUtil.delete(TABLE_NAME, id);
	}
	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * All three columns are rewritten for the row with this id; a null cat_id or cat_name is
	 * stored as null.
	 */
	public int modifyRole(OrganizationTypeInfo account) {
		ContentValues args = new ContentValues();
		args.put("id", account.getId());
		args.put("cat_id", account.getCat_id());
		args.put("cat_name", account.getCat_name());
		return mDBUtil.update(TABLE_NAME,account.getId(), args);
	}
	public long fetchPlacesCount() {
			return mDBUtil.fetchPlacesCount(TABLE_NAME);
	}
	
	/**
	 * 根据id获取机构分类信息
	 */
	public OrganizationTypeInfo findAccountById(int id){
		// Locks on mDBUtil while the handle is open, closing the cursor and then the handle before
		// the lock is released.
		synchronized (mDBUtil) {
			OrganizationTypeInfo myWork = null;
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			final String sql = "select * from "+TABLE_NAME+" where id=?";
			Cursor c = db.rawQuery(sql, new String[]{""+id});
			// No match leaves the result null. With duplicate ids, the last row read is the one
			// returned.
			while(c.moveToNext()){
				myWork = new OrganizationTypeInfo();
				myWork.setId(c.getInt(0));
				myWork.setCat_id(c.getString(1));
				myWork.setCat_name(c.getString(2));
			}
			c.close();
			db.close();
			return myWork;
		}
	}
}
