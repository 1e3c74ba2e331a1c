/*
 * Stores money records in one SQLite table, using the same pattern as the account class. Its
 * create statement is run by DBUtil.onCreate, and writes copy MoneyRecordInfo getters into
 * ContentValues for DBUtil's insert or update. Single removal goes by id, clearing passes a null
 * where clause, and the lookup reads columns back by position. It also reports the table's row
 * count.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.MoneyRecordInfo;

public class AllMoneyRecordDBUtil {
	private static final String TABLE_NAME = "yihai_allMoneyRecord";
	/**
	 * findAccountById reads these ten columns by index 0 to 9 in this order, so the two lists must
	 * change together; id is not unique.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists " + TABLE_NAME + "(id              integer not null ,"
			+ "amount           varchar(20)," + "create_time      varchar(15)," + "is_paid          varchar(5)," + "out_trade_no     varchar(30)," + "process_type     varchar(5)," + "remark           varchar(70)"
			+ "," + "source           varchar(20)," + "transaction_id   varchar(20)," + "type              varchar(5)" + ")";

	private static AllMoneyRecordDBUtil instance;

	private Context context;

	private DBUtil mDBUtil;

	/**
	 * The Activity given on the first call is the one used; later arguments are ignored.
	 */
	public static AllMoneyRecordDBUtil getInstance(Activity context) {
		if (instance == null) {
			instance = new AllMoneyRecordDBUtil(context);
		}
		return instance;
	}

	public AllMoneyRecordDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}

	/**
	 * Always returns 0. A second insert with an existing id adds a duplicate row rather than
	 * replacing the first.
	 */
	public int createRole(MoneyRecordInfo role) {
		ContentValues values = new ContentValues();
		values.put("id", role.getId());
		values.put("amount", role.getAmount());
		values.put("create_time", role.getCreate_time());
		values.put("is_paid", role.getIs_paid());
		values.put("out_trade_no", role.getOut_trade_no());
		values.put("process_type", role.getProcess_type());
		values.put("remark", role.getRemark());
		values.put("source", role.getSource());
		values.put("transaction_id", role.getTransaction_id());
		values.put("type", role.getType());
		mDBUtil.insert(TABLE_NAME, values);
		return 0;
	}

	public int removeAccount(MoneyRecordInfo role) {
		return mDBUtil.delete(TABLE_NAME, role.getId());
	}

	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * Overwrites all ten columns on rows with this id. It returns the number changed, 0 if none
	 * (no insert happens), or -1 on a SQLite error.
	 */
	public int modifyRole(MoneyRecordInfo role) {
		ContentValues argss = new ContentValues();
		argss.put("id", role.getId());
		argss.put("amount", role.getAmount());
		argss.put("create_time", role.getCreate_time());
		argss.put("is_paid", role.getIs_paid());
		argss.put("out_trade_no", role.getOut_trade_no());
		argss.put("process_type", role.getProcess_type());
		argss.put("remark", role.getRemark());
		argss.put("source", role.getSource());
		argss.put("transaction_id", role.getTransaction_id());
		argss.put("type", role.getType());
		return mDBUtil.update(TABLE_NAME, role.getId(), argss);
	}

	/**
	 * Counts every row of the table, giving 0 for an empty table.
	 */
	public long fetchPlacesCount() {
		return mDBUtil.fetchPlacesCount(TABLE_NAME);
	}

	/**
	 * Returns null when nothing matches; with duplicate ids the last row read wins. The database
	 * is closed afterwards.
	 */
	public MoneyRecordInfo findAccountById(int sharpId) {
		synchronized (mDBUtil) {
			MoneyRecordInfo role = null;
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			String sql = "select * from " + TABLE_NAME + " where id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { "" + sharpId });
			while (cursor.moveToNext()) {
				role = new MoneyRecordInfo();
				role.setId(cursor.getInt(0));
				role.setAmount(cursor.getString(1));
				role.setCreate_time(cursor.getString(2));
				role.setIs_paid(cursor.getString(3));
				role.setOut_trade_no(cursor.getString(4));
				role.setProcess_type(cursor.getString(5));
				role.setRemark(cursor.getString(6));
				role.setSource(cursor.getString(7));
				role.setTransaction_id(cursor.getString(8));
				role.setType(cursor.getString(9));
			}
			cursor.close();
			db.close();
			return role;
		}
	}

}
