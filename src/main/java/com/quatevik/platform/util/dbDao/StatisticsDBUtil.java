/*
 * Stores StatisticsInfo objects as rows of one SQLite table of daily statistics and reads them
 * back. Each object's uid is written to the id column, and every removal, update and lookup
 * matches on that value. Writes, deletes and counts go through the DBUtil fetched in the
 * constructor. findAccountById opens the database itself under a lock on that DBUtil and maps
 * cursor columns by position. The table must first be created from CREATE_TABLE_ACCOUNT.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.StatisticsInfo;

public class StatisticsDBUtil {

    private static final String TABLE_NAME = "yihai_statistics";

    /**
     * Thirty-three columns, every one varchar except id; SQLite treats the lengths as advisory, so
     * longer strings still fit. The \t sequences are only whitespace between a name and its type.
     * Index order is id 0, day 1, num1_1 to num1_7 at 2–8, num2_1 to num2_7 at 9–15, c_month to
     * z_week at 16–21, timed 22, visit_count 23, create_time 24, and c_common to y_zan at 25–32.
     * findAccountById depends on this order.
     */
    public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "  +
            TABLE_NAME + "(" +
            "id          integer not null ," +
            "day        varchar(50)," +
            "num1_1 \tvarchar(10)," +
            "num1_2 \tvarchar(10)," +
            "num1_3 \tvarchar(10)," +
            "num1_4 \tvarchar(10)," +
            "num1_5 \tvarchar(10)," +
            "num1_6\tvarchar(10)," +
            "num1_7\tvarchar(10)," +
            "num2_1 \tvarchar(10)," +
            "num2_2 \tvarchar(10)," +
            "num2_3 \tvarchar(10)," +
            "num2_4 \tvarchar(10)," +
            "num2_5 \tvarchar(10)," +
            "num2_6\tvarchar(10)," +
            "num2_7\tvarchar(10)," +
            "c_month \tvarchar(12)," +
            "c_today \tvarchar(12)," +
            "c_week \tvarchar(12)," +
            "z_month \t\tvarchar(12)," +
            "z_today \t\tvarchar(12)," +
            "z_week \t\tvarchar(12)," +
            "timed         varchar(12)," +
            "visit_count   varchar(20)," +
            "create_time   varchar(20)," +
            // 按身份分的赞和评论(user_data2)
            "c_common varchar(12),c_zan varchar(12),o_common varchar(12),o_zan varchar(12)," +
            "total_common varchar(12),total_zan varchar(12),y_common varchar(12),y_zan varchar(12)" + ")";

    private Context context;
    private DBUtil mDBUtil = null;
    /**
     * Created lazily by getInstance and never replaced, so later calls get the object holding the
     * first Activity's context.
     */
    private static StatisticsDBUtil instance;

    public StatisticsDBUtil(Context context) {
        super();
        this.context = context;
        mDBUtil = DBUtil.getInstance(context);
    }

    public static StatisticsDBUtil getInstance(Activity context) {
        if (instance == null) {
            instance = new StatisticsDBUtil(context);
        }
        return instance;
    }

    /**
     * The id column is filled from getUid(), so a row is keyed by the user id rather than a
     * separate record id. Nothing here stops a second insert for the same uid from adding another
     * row. Returns 0 regardless of what insert reports.
     */
    public int createRole(StatisticsInfo info) {
        ContentValues args = new ContentValues();
        args.put("id", info.getUid());
        args.put("day", info.getDay());
        args.put("num1_1", info.getNum1_1());
        args.put("num1_2", info.getNum1_2());
        args.put("num1_3", info.getNum1_3());
        args.put("num1_4", info.getNum1_4());
        args.put("num1_5", info.getNum1_5());
        args.put("num1_6", info.getNum1_6());
        args.put("num1_7", info.getNum1_7());
        args.put("num2_1", info.getNum2_1());
        args.put("num2_2", info.getNum2_2());
        args.put("num2_3", info.getNum2_3());
        args.put("num2_4", info.getNum2_4());
        args.put("num2_5", info.getNum2_5());
        args.put("num2_6", info.getNum2_6());
        args.put("num2_7", info.getNum2_7());
        args.put("c_month", info.getC_month());
        args.put("c_today", info.getC_today());
        args.put("c_week", info.getC_week());
        args.put("z_month", info.getZ_month());
        args.put("z_today", info.getZ_today());
        args.put("z_week", info.getZ_week());
        args.put("timed", info.getTimed());
        args.put("visit_count", info.getVisit_count());
        args.put("create_time", info.getCreate_time());
        args.put("c_common", info.getC_common());
        args.put("c_zan", info.getC_zan());
        args.put("o_common", info.getO_common());
        args.put("o_zan", info.getO_zan());
        args.put("total_common", info.getTotal_common());
        args.put("total_zan", info.getTotal_zan());
        args.put("y_common", info.getY_common());
        args.put("y_zan", info.getY_zan());
        mDBUtil.insert(TABLE_NAME, args);
        return 0;
    }

    /**
     * Deletes by the object's uid, matching how createRole keyed the row.
     */
    public int removeAccount(StatisticsInfo role) {
        return mDBUtil.delete(TABLE_NAME, role.getUid());
    }

    /**
     * Takes the key directly and goes through the same DBUtil.delete overload as the object form,
     * so role_id must be the stored uid.
     */
    public int removeAccount(int role_id) {
        return mDBUtil.delete(TABLE_NAME, role_id);
    }

    /**
     * Passes a null selection and null arguments, leaving DBUtil.delete to decide which rows that
     * covers.
     */
    public int clearAccount() {
        return mDBUtil.delete(TABLE_NAME, null, null);
    }

    /**
     * Rewrites all thirty-three columns of the row keyed by getUid() and returns DBUtil.update's
     * result. Fields left null on info become NULL in the table, so a partial object erases stored
     * values.
     */
    public int modifyRole(StatisticsInfo info) {
        ContentValues args = new ContentValues();
        args.put("id", info.getUid());
        args.put("day", info.getDay());
        args.put("num1_1", info.getNum1_1());
        args.put("num1_2", info.getNum1_2());
        args.put("num1_3", info.getNum1_3());
        args.put("num1_4", info.getNum1_4());
        args.put("num1_5", info.getNum1_5());
        args.put("num1_6", info.getNum1_6());
        args.put("num1_7", info.getNum1_7());
        args.put("num2_1", info.getNum2_1());
        args.put("num2_2", info.getNum2_2());
        args.put("num2_3", info.getNum2_3());
        args.put("num2_4", info.getNum2_4());
        args.put("num2_5", info.getNum2_5());
        args.put("num2_6", info.getNum2_6());
        args.put("num2_7", info.getNum2_7());
        args.put("c_month", info.getC_month());
        args.put("c_today", info.getC_today());
        args.put("c_week", info.getC_week());
        args.put("z_month", info.getZ_month());
        args.put("z_today", info.getZ_today());
        args.put("z_week", info.getZ_week());
        args.put("timed", info.getTimed());
        args.put("visit_count", info.getVisit_count());
        args.put("create_time", info.getCreate_time());
        args.put("c_common", info.getC_common());
        args.put("c_zan", info.getC_zan());
        args.put("o_common", info.getO_common());
        args.put("o_zan", info.getO_zan());
        args.put("total_common", info.getTotal_common());
        args.put("total_zan", info.getTotal_zan());
        args.put("y_common", info.getY_common());
        args.put("y_zan", info.getY_zan());

        return mDBUtil.update(TABLE_NAME, info.getUid(), args);
    }

    public long fetchPlacesCount() {
        return mDBUtil.fetchPlacesCount(TABLE_NAME);
    }

    /**
     * Since the id column holds uids, this is a lookup by user id. For example,
     * findAccountById(12) binds "12" and returns null if no row has that id. If several rows do,
     * the last one the cursor visits wins, because each pass replaces role.
     */
    public StatisticsInfo findAccountById(int id) {
        // Shares the DBUtil monitor so this read does not run alongside other code synchronized on
        // that object.
        synchronized (mDBUtil) {
            StatisticsInfo role = null;
            SQLiteDatabase db = mDBUtil.getWritableDatabase();
            String sql = "select * from " + TABLE_NAME + " where id=?";
            Cursor cur = db.rawQuery(sql, new String[] { id + "" });
            while (cur.moveToNext()) {
                role = new StatisticsInfo();
                // Column 0 goes back into setUid, closing the round trip begun in createRole.
                role.setUid(cur.getInt(0));
                role.setDay(cur.getString(1));
                role.setNum1_1(cur.getString(2));
                role.setNum1_2(cur.getString(3));
                role.setNum1_3(cur.getString(4));
                role.setNum1_4(cur.getString(5));
                role.setNum1_5(cur.getString(6));
                role.setNum1_6(cur.getString(7));
                role.setNum1_7(cur.getString(8));
                role.setNum2_1(cur.getString(9));
                role.setNum2_2(cur.getString(10));
                role.setNum2_3(cur.getString(11));
                role.setNum2_4(cur.getString(12));
                role.setNum2_5(cur.getString(13));
                role.setNum2_6(cur.getString(14));
                role.setNum2_7(cur.getString(15));
                // Indexes 16 to 32 must stay in step with the tail of CREATE_TABLE_ACCOUNT; a
                // shifted column would put values into the wrong setters without raising an error.
                role.setC_month(cur.getString(16));
                role.setC_today(cur.getString(17));
                role.setC_week(cur.getString(18));
                role.setZ_month(cur.getString(19));
                role.setZ_today(cur.getString(20));
                role.setZ_week(cur.getString(21));
                role.setTimed(cur.getString(22));
                role.setVisit_count(cur.getString(23));
                role.setCreate_time(cur.getString(24));
                role.setC_common(cur.getString(25));
                role.setC_zan(cur.getString(26));
                role.setO_common(cur.getString(27));
                role.setO_zan(cur.getString(28));
                role.setTotal_common(cur.getString(29));
                role.setTotal_zan(cur.getString(30));
                role.setY_common(cur.getString(31));
                role.setY_zan(cur.getString(32));
            }
            // Closing here means the returned object holds plain values and no open cursor or
            // database handle.
            cur.close();
            db.close();
            return role;
        }
    }

}
