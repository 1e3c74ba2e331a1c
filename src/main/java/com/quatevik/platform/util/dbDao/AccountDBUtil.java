/*
 * Maps AccountInfo objects to rows of one SQLite account table and back, and exposes the table's
 * create statement, which DBUtil.onCreate runs when the database file is first built. Writes copy
 * each getter into a ContentValues keyed by column name and pass it to DBUtil's insert or update.
 * Removing one account goes through DBUtil by id. The lookup runs a raw select and reads the
 * columns back by position. The id column holds the account's uid parsed as an integer, and every
 * method matches on that key.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.AccountInfo;

public class AccountDBUtil {
	private static final String TABLE_NAME = "yihai_account";
	/**
	 * Column order is part of the contract: findAccountById reads these 34 columns by index 0 to
	 * 33 in exactly this order, so a new column must go at the same position in both places. The
	 * id column is only not null, not unique, so two inserts with the same id leave two rows.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists " + TABLE_NAME + "(id          integer not null ,"
			+ "phone        varchar(20)," + "password \tvarchar(50)," + "nickname \tvarchar(20)," + "gender \t\tvarchar(4)," + "birthday \tvarchar(50),"
			+ "head_url \tvarchar(100)," + "address \t\tvarchar(100)," + "token \t\tvarchar(100)," + "height \t\tvarchar(20)," + "card_front \tvarchar(100)," + "card_reverse \tvarchar(100)," + "introduction \tvarchar(300)," + "realname \t\tvarchar(50),"
			+ "city \t\t\tvarchar(50)," + "two_code_url \tvarchar(150)," + "openid \t\tvarchar(100)," + "reg_type \t\tvarchar(5)," + "signature \tvarchar(300)," + "qq_openid \tvarchar(100)," + "wx_openid \tvarchar(100)," + "sina_openid \tvarchar(100)," + "email \t\tvarchar(30),"
			+ "username\t\tvarchar(30)," + "account_type  varchar(5)," + "domain        varchar(60)," + "fans_count    varchar(15)," + "product_count varchar(10)," + "user_pic      varchar(50)," + "business_license varchar(100)," + "business_license_reverse varchar(100)," + "money         varchar(15)," + "other_uid      varchar(20)," + "is_attention \tvarchar(5)" + ")";

	/**
	 * Built by the first getInstance call and reused for every later one.
	 */
	private static AccountDBUtil instance;

	private Context context;

	/**
	 * The shared DBUtil singleton; its methods lock on it, and findAccountById locks the same
	 * object.
	 */
	private DBUtil mDBUtil;

	/**
	 * Later calls ignore their argument and return the first instance.
	 */
	public static AccountDBUtil getInstance(Activity context) {
		if (instance == null) {
			instance = new AccountDBUtil(context);
		}
		return instance;
	}

	/**
	 * Direct construction gives a separate object, but it still talks to the same DBUtil
	 * singleton.
	 */
	public AccountDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric uid before anything
	 * is written: "1024" becomes id 1024, but "abc" aborts the call. The method returns 0 whatever
	 * the insert does.
	 */
	public int createRole(AccountInfo account) {
		ContentValues v = new ContentValues();
		v.put("id", Integer.parseInt(account.getUid()));
		v.put("phone", account.getPhone());
		v.put("password", account.getPassword());
		v.put("nickname", account.getNickname());
		v.put("gender", account.getGender());
		v.put("birthday", account.getBirthday());
		v.put("head_url", account.getHead_url());
		v.put("address", account.getAddress());
		v.put("token", account.getToken());
		v.put("height", account.getHeight());
		v.put("card_front", account.getCard_front());
		v.put("card_reverse", account.getCard_reverse());
		v.put("introduction", account.getIntroduction());
		v.put("realname", account.getRealname());
		v.put("city", account.getCity());
		v.put("two_code_url", account.getTwo_code_url());
		v.put("openid", account.getOpenid());
		v.put("reg_type", account.getReg_type());
		v.put("signature", account.getSignature());
		v.put("qq_openid", account.getQQ_openid());
		v.put("wx_openid", account.getWx_openid());
		v.put("sina_openid", account.getSina_openid());
		v.put("email", account.getEmail());
		v.put("username", account.getUsername());
		v.put("account_type", account.getAccount_type());
		v.put("domain", account.getDomain());
		v.put("fans_count", account.getFans_count());
		v.put("product_count", account.getProduct_count());
		v.put("user_pic", account.getUser_pic());
		v.put("business_license", account.getBusiness_license());
		v.put("business_license_reverse", account.getBusiness_license_reverse());
		v.put("money", account.getMoney());
		v.put("other_uid", account.getOther_uid());
		v.put("is_attention", account.getIs_attention());
		// This is a plain insert: an existing row with the same id is not replaced, so an account
		// already stored goes through modifyRole.
		mDBUtil.insert(TABLE_NAME, v);
		return 0;
	}

	/**
	 * Deletes every row whose id equals the parsed uid and returns the count, or -1 if SQLite
	 * raised an error.
	 */
	public int removeAccount(AccountInfo role) {
		return mDBUtil.delete(TABLE_NAME, Integer.parseInt(role.getUid()));
	}

	public int removeAccount(int id) {
		return mDBUtil.delete(TABLE_NAME, id);
	}

	/**
	 * Passing a null where clause removes all rows.
	 */
	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * Rewrites all 34 columns, id included with its unchanged value, on rows whose id matches. It
	 * returns the rows changed, 0 when the account is not stored (nothing is inserted), or -1 on a
	 * SQLite error.
	 */
	public int modifyRole(AccountInfo account) {
		ContentValues argss = new ContentValues();
		argss.put("id", Integer.parseInt(account.getUid()));
		argss.put("phone", account.getPhone());
		argss.put("password", account.getPassword());
		argss.put("nickname", account.getNickname());
		argss.put("gender", account.getGender());
		argss.put("birthday", account.getBirthday());
		argss.put("head_url", account.getHead_url());
		argss.put("address", account.getAddress());
		argss.put("token", account.getToken());
		argss.put("height", account.getHeight());
		argss.put("card_front", account.getCard_front());
		argss.put("card_reverse", account.getCard_reverse());
		argss.put("introduction", account.getIntroduction());
		argss.put("realname", account.getRealname());
		argss.put("city", account.getCity());
		argss.put("two_code_url", account.getTwo_code_url());
		argss.put("openid", account.getOpenid());
		argss.put("reg_type", account.getReg_type());
		argss.put("signature", account.getSignature());
		argss.put("qq_openid", account.getQQ_openid());
		argss.put("wx_openid", account.getWx_openid());
		argss.put("sina_openid", account.getSina_openid());
		argss.put("email", account.getEmail());
		argss.put("username", account.getUsername());
		argss.put("account_type", account.getAccount_type());
		argss.put("domain", account.getDomain());
		argss.put("fans_count", account.getFans_count());
		argss.put("product_count", account.getProduct_count());
		argss.put("user_pic", account.getUser_pic());
		argss.put("business_license", account.getBusiness_license());
		argss.put("business_license_reverse", account.getBusiness_license_reverse());
		argss.put("money", account.getMoney());
		argss.put("other_uid", account.getOther_uid());
		argss.put("is_attention", account.getIs_attention());

		return mDBUtil.update(TABLE_NAME, Integer.parseInt(account.getUid()), argss);
	}

	/**
	 * Locks mDBUtil so the select cannot interleave with DBUtil's own locked writes. Returns null
	 * when no row matches; if duplicates share the id, the loop keeps overwriting and the last row
	 * read wins.
	 */
	public AccountInfo findAccountById(int sharpId) {
		synchronized (mDBUtil) {
			AccountInfo role = null;
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			String sql = "select * from " + TABLE_NAME + " where id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { "" + sharpId });
			while (cursor.moveToNext()) {
				role = new AccountInfo();
				// Column 0 is read as an int and turned back into the uid string, so 1024 gives
				// "1024".
				role.setUid(String.valueOf(cursor.getInt(0)));
				role.setPhone(cursor.getString(1));
				role.setPassword(cursor.getString(2));
				role.setNickname(cursor.getString(3));
				role.setGender(cursor.getString(4));
				role.setBirthday(cursor.getString(5));
				role.setHead_url(cursor.getString(6));
				role.setAddress(cursor.getString(7));
				role.setToken(cursor.getString(8));
				role.setHeight(cursor.getString(9));
				role.setCard_front(cursor.getString(10));
				role.setCard_reverse(cursor.getString(11));
				role.setIntroduction(cursor.getString(12));
				role.setRealname(cursor.getString(13));
				role.setCity(cursor.getString(14));
				role.setTwo_code_url(cursor.getString(15));
				role.setOpenid(cursor.getString(16));
				role.setReg_type(cursor.getString(17));
				role.setSignature(cursor.getString(18));
				role.setQQ_openid(cursor.getString(19));
				role.setWx_openid(cursor.getString(20));
				role.setSina_openid(cursor.getString(21));
				role.setEmail(cursor.getString(22));
				role.setUsername(cursor.getString(23));
				role.setAccount_type(cursor.getString(24));
				role.setDomain(cursor.getString(25));
				role.setFans_count(cursor.getString(26));
				role.setProduct_count(cursor.getString(27));
				role.setUser_pic(cursor.getString(28));
				role.setBusiness_license(cursor.getString(29));
				role.setBusiness_license_reverse(cursor.getString(30));
				role.setMoney(cursor.getString(31));
				role.setOther_uid(cursor.getString(32));
				role.setIs_attention(cursor.getString(33));
			}
			cursor.close();
			// Because the database is closed here, the next DBUtil call reopens it.
			db.close();
			return role;
		}
	}

}
