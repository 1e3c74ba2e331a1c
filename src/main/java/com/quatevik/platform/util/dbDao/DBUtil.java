/*
 * Owns the single SQLite database file for the app: it creates every table on first open and
 * offers insert, update, delete and query helpers that the DAO classes call. Most helpers lock on
 * the one instance, open the writable database, run a statement and close it again, so each call
 * reopens the database. The DAO lookups lock the same object before reading. The query methods
 * instead hand back a live cursor and leave the database open, and the row-count helper also
 * leaves it open.
 */
package com.quatevik.platform.util.dbDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.quatevik.platform.util.LogUtil;

public class DBUtil extends SQLiteOpenHelper {
	public static final String TAG = "DBUtil";

	public static final String DB_NAME = "yihai.db";// 数据库名称
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. Because onUpgrade
	 * only logs, schema changes in onCreate reach new installs only.
	 */
	public static final int DB_VERSION = 1;// 数据库版本

	/**
	 * Created once by getInstance and shared by every DAO class.
	 */
	private static DBUtil instance;

	/**
	 * The first caller's Context builds the helper; later arguments are ignored.
	 */
	public static DBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DBUtil(context);
		}
		return instance;
	}

	/**
	 * Nothing is opened yet. SQLiteOpenHelper creates or opens the file on the first
	 * getWritableDatabase call, and runs onCreate at that point if the file is new.
	 */
	private DBUtil(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the database file does not exist yet. The account and all-money tables take
	 * their SQL from the DAO constants, which keeps each schema next to the code that reads its
	 * columns by position. Every statement uses if not exists, so a table already present is left
	 * untouched.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建账户表
		db.execSQL(AccountDBUtil.CREATE_TABLE_ACCOUNT);
		// 创建统计表
		db.execSQL("create table if not exists yihai_statistics(id          integer not null ,day        varchar(50),num1_1 \tvarchar(10),num1_2 \tvarchar(10),num1_3 \tvarchar(10),num1_4 \tvarchar(10),num1_5 \tvarchar(10),num1_6\tvarchar(10),num1_7\tvarchar(10),num2_1 \tvarchar(10),num2_2 \tvarchar(10),num2_3 \tvarchar(10),num2_4 \tvarchar(10),num2_5 \tvarchar(10),num2_6\tvarchar(10),num2_7\tvarchar(10),c_month \tvarchar(12),c_today \tvarchar(12),c_week \tvarchar(12),z_month \t\tvarchar(12),z_today \t\tvarchar(12),z_week \t\tvarchar(12),timed         varchar(12),visit_count   varchar(20),create_time   varchar(20),c_common varchar(12),c_zan varchar(12),o_common varchar(12),o_zan varchar(12),total_common varchar(12),total_zan varchar(12),y_common varchar(12),y_zan varchar(12))");
		// 创建粉丝表
		db.execSQL("create table if not exists yihai_fans(id          integer not null ,uid         varchar(20),account_type        varchar(20),head_url \tvarchar(50),nickname \tvarchar(20),type          varchar(5))");
		// 创建收藏的作品表
		db.execSQL("create table if not exists yihai_collect_work(id                  integer not null ,work_id               varchar(20),account_type         varchar(20),head_url \t        varchar(100),username \t        varchar(20),coll_num              varchar(20),create_time           varchar(20),is_zan                varchar(20),type                  varchar(20),work_category         varchar(20),work_name             varchar(20),work_name_title       varchar(20),work_picture          varchar(100),work_price            varchar(20),zan_num               varchar(20),work_age              varchar(10),uid                   varchar(20),work_is_sell         varchar(10))");
		// 创建收藏的文章表
		db.execSQL("create table if not exists yihai_collect_article(id                  integer not null ,work_id               varchar(20),account_type         varchar(20),head_url \t        varchar(100),username \t        varchar(20),coll_num              varchar(20),create_time           varchar(20),is_zan                varchar(20),type                  varchar(20),work_category         varchar(20),work_name             varchar(20),work_name_title       varchar(20),work_picture          varchar(100),work_price            varchar(20),zan_num               varchar(20),uid                  varchar(20),work_is_sell         varchar(10))");
		// 创建赞过的作品表
		db.execSQL("create table if not exists yihai_myzanwork(id                  integer not null,work_id               varchar(20),account_type          varchar(20),head_url \t            varchar(100),username \t            varchar(20),coll_num              varchar(20),work_age              varchar(20),is_coll               varchar(20),type                  varchar(20),work_category         varchar(20),work_name             varchar(20),work_name_title       varchar(50),work_picture          varchar(100),work_price            varchar(10),zan_num               varchar(20),article_id             varchar(20),article_content        varchar(200),article_pic            varchar(100),article_title          varchar(100),uid                   varchar(10),nickname               varchar(20),article_title2          varchar(100))");
		// 创建赞过的文章表
		db.execSQL("create table if not exists yihai_myzanarticle(id                  integer not null,work_id               varchar(20),account_type          varchar(20),head_url \t            varchar(100),username \t            varchar(20),coll_num              varchar(20),work_age              varchar(20),is_coll               varchar(20),type                  varchar(20),work_category         varchar(20),work_name             varchar(20),work_name_title       varchar(50),work_picture          varchar(100),work_price            varchar(10),zan_num               varchar(20),article_id             varchar(20),article_content        varchar(200),article_pic            varchar(100),article_title          varchar(100),uid                   varchar(10),nickname               varchar(20),article_title2          varchar(100))");
		// 创建我的作品表
		db.execSQL("create table if not exists yihai_mywork(id              integer not null ,work_id           varchar(20),account_type      varchar(20),common_num        varchar(20),is_collect        varchar(5),update_time       varchar(10),author_name       varchar(50),visit_num         varchar(20),work_age          varchar(10),work_category     varchar(20),work_hight        varchar(10),work_width        varchar(10),work_is_sell      varchar(5),work_name         varchar(30),work_picture      varchar(50),work_price        varchar(15),zan_num           varchar(10),uid               varchar(20),coll_num          varchar(10))");
		// 创建我的文章表
		db.execSQL("create table if not exists yihai_myarticle(id              integer not null ,article_id         varchar(20),uid               varchar(25),account_type      varchar(20),article_pic       varchar(50),author_name       varchar(50),common_num        varchar(20),is_collect        varchar(5),visit_num         varchar(20),url               varchar(50),article_title     varchar(100),article_title2    varchar(100),zan_num           varchar(10),coll_num          varchar(10))");
		// 创建在售作品表
		db.execSQL("create table if not exists yihai_mysellingwork(id              integer not null ,work_id           varchar(20),account_type      varchar(20),common_num        varchar(20),is_collect        varchar(5),update_time       varchar(10),author_name       varchar(50),visit_num         varchar(20),work_age          varchar(10),work_category     varchar(20),work_hight        varchar(10),work_width        varchar(10),work_is_sell      varchar(5),work_name         varchar(30),work_picture      varchar(50),work_price        varchar(15),zan_num           varchar(10),uid               varchar(20))");
		// 创建我的作品和文章的表
		db.execSQL("create table if not exists yihai_myworkandarticle(id               integer not null ,work_id           varchar(20),work_picture      varchar(50),author_name       varchar(50),common_num        varchar(20),is_collect        varchar(5),is_zan            varchar(5),type              varchar(5),update_time       varchar(5),work_desc         varchar(100),work_name         varchar(100),visit_num         varchar(20),article_title     varchar(100),article_title2    varchar(100),zan_num           varchar(10),coll_num           varchar(10),work_is_sell      varchar(5),work_price        varchar(20))");
		// 创建统计作品和文章的表
		db.execSQL("create table if not exists yihai_statisticWorkAndArticle(id              integer not null ,c_common              varchar(20),c_zan                 varchar(20),common_num            varchar(20),create_time           varchar(20),o_common              varchar(20),o_zan                 varchar(20),today_visit_num       varchar(20),uid                   varchar(20),visit_num             varchar(50),work                  varchar(20),work_id               varchar(100),work_name             varchar(20),y_common              varchar(20),y_zan                 varchar(20),zan_num               varchar(20))");
		// 创建其他人信息的表
		db.execSQL("create table if not exists yihai_other_account(id          integer not null ,phone        varchar(20),password \tvarchar(50),nickname \tvarchar(20),gender \t\tvarchar(4),birthday \tvarchar(50),head_url \tvarchar(100),address \t\tvarchar(100),token \t\tvarchar(100),height \t\tvarchar(20),card_front \tvarchar(100),card_reverse \tvarchar(100),introduction \tvarchar(300),realname \t\tvarchar(50),city \t\t\tvarchar(50),two_code_url \tvarchar(150),openid \t\tvarchar(100),reg_type \t\tvarchar(5),signature \tvarchar(300),qq_openid \tvarchar(100),wx_openid \tvarchar(100),sina_openid \tvarchar(100),email \t\tvarchar(30),username\t\tvarchar(30),account_type  varchar(5),domain        varchar(60),fans_count    varchar(15),product_count varchar(10),user_pic      varchar(50),business_license varchar(100),business_license_reverse varchar(100),money         varchar(15),other_uid      varchar(20),is_attention \tvarchar(5))");
		// 机构的分类表
		db.execSQL("create table if not exists yihai_OrganizationType(id          integer not null ,cat_id      varchar(20),cat_name      varchar(20))");
		// 资金记录的表
		db.execSQL(AllMoneyRecordDBUtil.CREATE_TABLE_ACCOUNT);
		// Same columns as the all-money record table minus its type column, nine in all.
		db.execSQL("create table if not exists yihai_incomeMoneyRecord(id              integer not null ,amount           varchar(20),create_time      varchar(15),is_paid          varchar(5),out_trade_no     varchar(30),process_type     varchar(5),remark           varchar(70),source           varchar(20),transaction_id   varchar(20))");
		// Identical column list to the income table above.
		db.execSQL("create table if not exists yihai_expenditureMoneyRecord(id              integer not null ,amount           varchar(20),create_time      varchar(15),is_paid          varchar(5),out_trade_no     varchar(30),process_type     varchar(5),remark           varchar(70),source           varchar(20),transaction_id   varchar(20))");
	}

	/**
	 * Only logs the versions, for example from 1 to 2; no table is created, altered or dropped.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
	}

	/**
	 * Calls getWritableDatabase, which reopens the database if a helper already closed it, only to
	 * close it again. Any error is logged rather than thrown.
	 */
	@Override
	public void close() {
		synchronized (this) {
			try {
				getWritableDatabase().close();
			} catch (Exception e) {
				LogUtil.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; the database is closed
	 * before returning.
	 */
	public long insert(String tableName, ContentValues args) {
		synchronized (this) {
			SQLiteDatabase db = getWritableDatabase();
			long err = db.insert(tableName, null, args);
			db.close();
			return err;
		}
	}

	/**
	 * @param id
	 *            行号
	 * @param args
	 *            数据
	 */
	public int update(String tbName, int id, ContentValues args) {
		// Matches on the id column, so id 7 becomes where id=? with argument "7". The nested call
		// can re-enter the lock because Java monitors are reentrant.
		synchronized (this) {
			return update(tbName, args, "id=?", new String[] { String.valueOf(id) }, true);
		}
	}

	/**
	 * @param dataTime
	 *            时间
	 * @param args
	 *            数据
	 */
	public int update(String tbName, String dataTime, ContentValues args) {
		// Matches rows whose weight_time column equals dataTime; any SQLite error is logged and
		// gives -1.
		synchronized (this) {
			return update(tbName, args, "weight_time=?", new String[] { dataTime }, true);
		}
	}

	/**
	 * Returns the number of rows changed, 0 when the where clause matches nothing, or -1 when
	 * SQLite throws; the exception is logged, not rethrown.
	 */
	public int update(String tableName, ContentValues args, String whereClauses, String[] whereArgs, boolean withAutoincrement) {
		synchronized (this) {
			int err = -1;
			try {
				SQLiteDatabase db = getWritableDatabase();
				err = db.update(tableName, args, whereClauses, whereArgs);
				db.close();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			return err;
		}
	}

	/**
	 * Same as the two-argument form with no bound arguments.
	 */
	public Cursor query(String sql) {
		synchronized (this) {
			return query(sql, null);
		}
	}

	/**
	 * The returned cursor reads from the open database, so the database is not closed here and the
	 * caller must close the cursor. The lock covers only the call that creates the cursor, not
	 * reading its rows.
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		synchronized (this) {
			SQLiteDatabase db = getWritableDatabase();
			return db.rawQuery(sql, selectionArgs);
		}
	}

	/**
	 * @param tableName
	 * @param id
	 *            行号
	 */
	public int delete(String tableName, int id) {
		// Turns the id into the single bound argument, so 5 becomes where id=? with "5".
		synchronized (this) {
			return delete(tableName, "id=?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * 删除列表缓存中的一行：列表表的id就是行在列表中的位置，后面的行前移一位，与界面上的列表保持一致
	 */
	public int deleteRow(String tableName, int id) {
		// For rows with ids 0 to 4, deleteRow(t, 2) removes id 2, and then ids 3 and 4 become 2
		// and 3. The result is the delete count, not the number of shifted rows.
		synchronized (this) {
			int err = delete(tableName, id);
			SQLiteDatabase db = getWritableDatabase();
			// This must follow the delete: shifting first would turn row 3 into a second id 2,
			// which the delete would then also remove. The int id is concatenated into the SQL
			// directly.
			db.execSQL("update " + tableName + " set id=id-1 where id>" + id);
			db.close();
			return err;
		}
	}

	/**
	 * A null where clause empties the table, and in that case SQLiteDatabase.delete returns 0
	 * rather than a count. Errors are logged and give -1.
	 */
	public int delete(String tableName, String whereClauses, String[] whereArgs) {
		synchronized (this) {
			SQLiteDatabase db = getWritableDatabase();
			int err = -1;
			try {
				err = db.delete(tableName, whereClauses, whereArgs);
				db.close();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			return err;
		}
	}

	/**
	 * Each delete catches and logs its own error, so the second table is cleared even if the first
	 * delete fails.
	 */
	public void clearTables() {
		synchronized (this) {
			delete("cs_image", null, null);
			// 清空提醒信息
			delete("cs_weight_remind", null, null);
		}
	}

	/**
	 * Compiles COUNT(*) and reads its one long value, so a table of three rows gives 3. The table
	 * name is concatenated, so it must be a plain identifier. No lock is taken and the database is
	 * left open.
	 */
	public long fetchPlacesCount(String TABLE_NAME) {
		String sql = "SELECT COUNT(*) FROM " + TABLE_NAME;
		SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
		long number;
		number = statement.simpleQueryForLong();
		return number;
	}
}
