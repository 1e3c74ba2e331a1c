/*
 * Keeps AccountInfo profiles in a local table keyed by a numeric id that is parsed from the
 * account's uid string. createRole and modifyRole convert each AccountInfo getter into a named
 * column, and removal and updates locate the row by the same parsed id. All of these delegate to
 * the DBUtil fetched in the constructor. findAccountById reverses the mapping by column position
 * and turns the integer id back into a uid string. The declaration order in CREATE_TABLE_ACCOUNT
 * is therefore part of the contract.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.AccountInfo;

/**
 * 个人信息
 */
public class OtherAccountDBUtil {
	private Context context;
	/**
	 * Filled on the first getInstance call and not reset in this class.
	 */
	private static OtherAccountDBUtil instance = null;
	private static final String TABLE_NAME = "yihai_other_account";
	
	/**
	 * There are 34 columns. id is at index 0, and the index of each later column is what
	 * findAccountById reads: password is 2, token is 8 and is_attention is 33. id is not null but
	 * not unique, so a repeated createRole for the same uid can store a second row.
	 */
	public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "+TABLE_NAME+
		"(id          integer not null ," +
		"phone        varchar(20),"+
		"password \tvarchar(50),"+
		"nickname \tvarchar(20),"+
		"gender \t\tvarchar(4),"+
		"birthday \tvarchar(50),"+
		"head_url \tvarchar(100),"+
		"address \t\tvarchar(100),"+
		"token \t\tvarchar(100),"+
		"height \t\tvarchar(20),"+
		"card_front \tvarchar(100),"+
		"card_reverse \tvarchar(100),"+
		"introduction \tvarchar(300),"+
		"realname \t\tvarchar(50),"+
		"city \t\t\tvarchar(50),"+
		"two_code_url \tvarchar(150),"+
		"openid \t\tvarchar(100),"+
		"reg_type \t\tvarchar(5),"+
		"signature \tvarchar(300),"+
		"qq_openid \tvarchar(100),"+
		"wx_openid \tvarchar(100),"+
		"sina_openid \tvarchar(100),"+
		"email \t\tvarchar(30),"+
		"username\t\tvarchar(30),"+
		"account_type  varchar(5),"+
		"domain        varchar(60),"+
		"fans_count    varchar(15),"+
		"product_count varchar(10),"+
		"user_pic      varchar(50),"+
		"business_license varchar(100),"+
		"business_license_reverse varchar(100),"+
		"money         varchar(15),"+
		"other_uid      varchar(20),"+
		"is_attention \tvarchar(5)"+
		")";
	private DBUtil mDBUtil;
	
	public OtherAccountDBUtil(Context context) {
		this.context = context;
		mDBUtil = DBUtil.getInstance(context);
	}
	
	/**
	 * The first Activity passed in is the one whose context is kept; later arguments have no
	 * effect.
	 */
	public static OtherAccountDBUtil getInstance(Activity context){
		if(instance == null){
			instance = new OtherAccountDBUtil(context);
		}
		return instance;
	}

	/**
	 * The row id comes from Integer.parseInt(account.getUid()), so a uid such as "1024" is stored
	 * as 1024. A null, empty or non-numeric uid throws NumberFormatException before anything is
	 * inserted. The method returns 0 whatever the insert reports.
	 */
	public int createRole(AccountInfo account) {
		ContentValues args = new ContentValues();
		args.put("id", Integer.parseInt(account.getUid()));
		args.put("phone", account.getPhone());
		args.put("password", account.getPassword());
		args.put("nickname", account.getNickname());
		args.put("gender", account.getGender());
		args.put("birthday", account.getBirthday());
		args.put("head_url", account.getHead_url());
		args.put("address", account.getAddress());
		args.put("token", account.getToken());
		args.put("height", account.getHeight());
		args.put("card_front", account.getCard_front());
		args.put("card_reverse", account.getCard_reverse());
		args.put("introduction", account.getIntroduction());
		args.put("realname", account.getRealname());
		args.put("city", account.getCity());
		args.put("two_code_url", account.getTwo_code_url());
		args.put("openid", account.getOpenid());
		args.put("reg_type", account.getReg_type());
		args.put("signature", account.getSignature());
		args.put("qq_openid", account.getQQ_openid());
		args.put("wx_openid", account.getWx_openid());
		args.put("sina_openid", account.getSina_openid());
		args.put("email", account.getEmail());
		// username is the last of the first 24 columns (indices 0 to 23). The block below
		// continues at index 24, account_type.
		args.put("username", account.getUsername());
		
		args.put("account_type", account.getAccount_type());
		args.put("domain", account.getDomain());
		args.put("fans_count", account.getFans_count());
		args.put("product_count", account.getProduct_count());
		args.put("user_pic", account.getUser_pic());
		args.put("business_license", account.getBusiness_license());
		args.put("business_license_reverse", account.getBusiness_license_reverse());
		args.put("money", account.getMoney());
		args.put("other_uid", account.getOther_uid());
		args.put("is_attention", account.getIs_attention());
		mDBUtil.insert(TABLE_NAME, args);
		return 0;
	}

	/**
	 * The same uid parsing as createRole is applied here, so a non-numeric uid throws instead of
	 * deleting.
	 */
	public int removeAccount(AccountInfo account) {
		return mDBUtil.delete(TABLE_NAME, Integer.parseInt(account.getUid()));
	}
	
	/**
	 * Deletes directly by numeric id, with no parsing step.
	 */
	public int removeAccount(int id) {
		return mDBUtil.delete(TABLE_NAME, id);
	}
	/**
	 * Passes null selection and arguments to DBUtil.delete and returns its result.
	 */
	public int clearAccount() {
		return mDBUtil.delete(TABLE_NAME, null, null);
	}

	/**
	 * Every column is rewritten, including id, for the row whose id equals the parsed uid. Any
	 * getter that returns null writes a null, so fields the caller did not fill in are lost.
	 */
	public int modifyRole(AccountInfo account) {
		ContentValues args = new ContentValues();
		args.put("id", Integer.parseInt(account.getUid()));
		args.put("phone", account.getPhone());
		args.put("password", account.getPassword());
		args.put("nickname", account.getNickname());
		args.put("gender", account.getGender());
		args.put("birthday", account.getBirthday());
		args.put("head_url", account.getHead_url());
		args.put("address", account.getAddress());
		args.put("token", account.getToken());
		args.put("height", account.getHeight());
		args.put("card_front", account.getCard_front());
		args.put("card_reverse", account.getCard_reverse());
		args.put("introduction", account.getIntroduction());
		args.put("realname", account.getRealname());
		args.put("city", account.getCity());
		args.put("two_code_url", account.getTwo_code_url());
		args.put("openid", account.getOpenid());
		args.put("reg_type", account.getReg_type());
		args.put("signature", account.getSignature());
		args.put("qq_openid", account.getQQ_openid());
		args.put("wx_openid", account.getWx_openid());
		args.put("sina_openid", account.getSina_openid());
		args.put("email", account.getEmail());
		args.put("username", account.getUsername());
		
		args.put("account_type", account.getAccount_type());
		args.put("domain", account.getDomain());
		args.put("fans_count", account.getFans_count());
		args.put("product_count", account.getProduct_count());
		args.put("user_pic", account.getUser_pic());
		args.put("business_license", account.getBusiness_license());
		args.put("business_license_reverse", account.getBusiness_license_reverse());
		args.put("money", account.getMoney());
		args.put("other_uid", account.getOther_uid());
		args.put("is_attention", account.getIs_attention());
		// The key is parsed again from the uid; with uid "1024" the update targets id 1024.
		return mDBUtil.update(TABLE_NAME,Integer.parseInt(account.getUid()), args);
	}
	
	/**
	 * 根据id获取帐号信息
	 */
	public AccountInfo findAccountById(int id){
		// Locks on mDBUtil for the whole sequence of open, query and close, so other blocks locked
		// on that object cannot run in between.
		synchronized (mDBUtil) {
			AccountInfo account = null;
			SQLiteDatabase db = mDBUtil.getWritableDatabase();
			final String sql = "select * from "+TABLE_NAME+" where id=?";
			// The id is bound as a string argument; for id 1024 the array is {"1024"}.
			Cursor c = db.rawQuery(sql, new String[]{""+id});
			// Returns null when no row matches. If several rows share the id, the last one visited
			// replaces the others.
			while(c.moveToNext()){
				account = new AccountInfo();
				// The integer id is turned back into a string. A uid stored from "007" comes back
				// as "7", because parseInt dropped the leading zeros on the way in.
				account.setUid(c.getInt(0)+"");
				account.setPhone(c.getString(1));
				account.setPassword(c.getString(2));
				account.setNickname(c.getString(3));
				account.setGender(c.getString(4));
				account.setBirthday(c.getString(5));
				account.setHead_url(c.getString(6));
				account.setAddress(c.getString(7));
				account.setToken(c.getString(8));
				account.setHeight(c.getString(9));
				account.setCard_front(c.getString(10));
				account.setCard_reverse(c.getString(11));
				account.setIntroduction(c.getString(12));
				account.setRealname(c.getString(13));
				account.setCity(c.getString(14));
				account.setTwo_code_url(c.getString(15));
				account.setOpenid(c.getString(16));
				account.setReg_type(c.getString(17));
				account.setSignature(c.getString(18));
				account.setQQ_openid(c.getString(19));
				account.setWx_openid(c.getString(20));
				account.setSina_openid(c.getString(21));
				account.setEmail(c.getString(22));
				account.setUsername(c.getString(23));
				
				// Indices 24 to 33 must match the second group of columns in CREATE_TABLE_ACCOUNT
				// exactly; inserting a column in the middle of that group would shift every read
				// after it.
				account.setAccount_type(c.getString(24));
				account.setDomain(c.getString(25));
				account.setFans_count(c.getString(26));
				account.setProduct_count(c.getString(27));
				account.setUser_pic(c.getString(28));
				account.setBusiness_license(c.getString(29));
				account.setBusiness_license_reverse(c.getString(30));
				account.setMoney(c.getString(31));
				account.setOther_uid(c.getString(32));
				account.setIs_attention(c.getString(33));
				
			}
			// The cursor is closed before the handle that produced it, and both are closed before
			// the lock is released.
			c.close();
			db.close();
			return account;
		}
	}
}
