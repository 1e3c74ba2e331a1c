/*
 * Stores expenditure money records in the SQLite table yihai_expenditureMoneyRecord through the
 * DBUtil helper. Inserts and updates copy each MoneyRecordInfo field into ContentValues under its
 * column name and pass them to DBUtil. Lookups run a raw select by id and read the cursor columns
 * back by position, so the column order in CREATE_TABLE_ACCOUNT must match the indices in
 * findAccountById.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.MoneyRecordInfo;

public class ExpenditureMoneyRecordDBUtil {

	/**
	 * Only id is marked not null and no column is unique, so the same id can be inserted twice;
	 * SQLite gives the varchar columns text affinity and does not enforce their lengths.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "
			+ ExpenditureMoneyRecordDBUtil.TABLE_NAME
			+ "(" 
			+ "id              integer not null ,"
			+ "amount           varchar(20)," 
			+ "create_time      varchar(15)," 
			+ "is_paid          varchar(5)," 
			+ "out_trade_no     varchar(30)," 
			+ "process_type     varchar(5)," 
			+ "remark           varchar(70)," 
			+ "source           varchar(20)," 
			+ "transaction_id   varchar(20)" 
			+ ")" 
			;

	private DBUtil mDBUtil;

	private static ExpenditureMoneyRecordDBUtil instance;

	private static final String TABLE_NAME = "yihai_expenditureMoneyRecord";

	private Context context;

	public ExpenditureMoneyRecordDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}

	/**
	 * Creates one shared instance on first use and keeps the Activity from that first call; later
	 * calls return the same instance whatever context they pass.
	 */
	public static ExpenditureMoneyRecordDBUtil getInstance(Activity context) {
		if (instance == null) {
			instance = new ExpenditureMoneyRecordDBUtil(context);
		}
		return instance;
	}


	/**
	 * Returns 0 whatever DBUtil.insert reports, so callers cannot tell from this value whether a
	 * row was written; the id comes from the record itself.
	 */
	public int createRole(MoneyRecordInfo obj) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("amount", obj.getAmount());
		initialValues.put("create_time", obj.getCreate_time());
		initialValues.put("is_paid", obj.getIs_paid());
		initialValues.put("out_trade_no", obj.getOut_trade_no());
		initialValues.put("process_type", obj.getProcess_type());
		initialValues.put("remark", obj.getRemark());
		initialValues.put("source", obj.getSource());
		initialValues.put("transaction_id", obj.getTransaction_id());
		
		mDBUtil.insert(TABLE_NAME, initialValues);

		return 0;
	}

	public int removeAccount(MoneyRecordInfo info) {
		
		 return mDBUtil.delete(TABLE_NAME, info.getId());
	}


	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * Rewrites every column, id included, and returns DBUtil.update's result for the record's id.
	 */
	public int modifyRole(MoneyRecordInfo obj) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", obj.getId());
		initialValues.put("amount", obj.getAmount());
		initialValues.put("create_time", obj.getCreate_time());
		initialValues.put("is_paid", obj.getIs_paid());
		initialValues.put("out_trade_no", obj.getOut_trade_no());
		initialValues.put("process_type", obj.getProcess_type());
		initialValues.put("remark", obj.getRemark());
		initialValues.put("source", obj.getSource());
		initialValues.put("transaction_id", obj.getTransaction_id());

		return mDBUtil.update(TABLE_NAME, obj.getId(), initialValues);
	}
	
	public long fetchPlacesCount() {

		return mDBUtil.fetchPlacesCount(TABLE_NAME);
	}



	/**
	 * Returns null when no row matches; if several rows share the id, each pass replaces obj, so
	 * the last row the cursor yields is returned.
	 */
	public MoneyRecordInfo findAccountById(int id) {

		MoneyRecordInfo obj = null;
		// Holds the DBUtil object's lock for the whole query, cursor and close sequence, so other
		// code that synchronizes on it waits.
		synchronized (mDBUtil) {
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			String sql = "select * from " + TABLE_NAME + " where id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { id + "" });

			while (cursor.moveToNext()) {
				obj = new MoneyRecordInfo();
				// Positions follow the select * column order, from 0 for id to 8 for
				// transaction_id.
				obj.setId(cursor.getInt(0));
				obj.setAmount(cursor.getString(1));
				obj.setCreate_time(cursor.getString(2));
				obj.setIs_paid(cursor.getString(3));
				obj.setOut_trade_no(cursor.getString(4));
				obj.setProcess_type(cursor.getString(5));
				obj.setRemark(cursor.getString(6));
				obj.setSource(cursor.getString(7));
				obj.setTransaction_id(cursor.getString(8));
			}
			cursor.close();
			db.close();
		}

		return obj;
	}

}
