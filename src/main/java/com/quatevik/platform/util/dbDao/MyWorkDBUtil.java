/*
 * Keeps the user's works (MyWorkInfo) in a SQLite table with nineteen columns, the selling-work
 * layout plus a trailing coll_num. Saves copy every getter into a named column. findAccountById
 * rebuilds the object from cursor positions 0 to 18 while holding the DBUtil lock. Insert, update,
 * both deletes and the count are handed to the DBUtil obtained in the constructor. getInstance
 * gives a lazily created shared object, though the public constructor can create more.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.MyWorkInfo;

public class MyWorkDBUtil {

    private Context context;
    private DBUtil mDBUtil;
    private static final String TABLE_NAME="yihai_mywork";//表名

    /**
     * Declaration order fixes the select * positions that findAccountById reads, from id at 0 to
     * coll_num at 18. Inserting a column anywhere but the end would shift later indices. id is not
     * null but may repeat, since nothing marks it unique.
     */
    public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "+TABLE_NAME+"("

                + "id"+"              integer not null ,"               //0

                + "work_id"+"           varchar(20),"           //1

                + "account_type"+"      varchar(20),"            //2

                + "common_num"+"        varchar(20),"           //3

                + "is_collect"+"        varchar(5),"           //4

                + "update_time"+"       varchar(10),"           //5

                + "author_name"+"       varchar(50),"           //6

                + "visit_num"+"         varchar(20),"           //7

                + "work_age"+"          varchar(10),"           //8

                + "work_category"+"     varchar(20),"           //9

                + "work_hight"+"        varchar(10),"           //10

                + "work_width"+"        varchar(10),"           //11

                + "work_is_sell"+"      varchar(5),"           //12

                + "work_name"+"         varchar(30),"           //13

                + "work_picture"+"      varchar(50),"           //14

                + "work_price"+"        varchar(15),"           //15

                + "zan_num"+"           varchar(10),"           //16

                + "uid"+"               varchar(20),"          //17

                + "coll_num"+"          varchar(10))";          //18



    /**
     * Populated the first time getInstance runs and held from then on, with the context it
     * received.
     */
    private static MyWorkDBUtil instance;



    /**
     * The DBUtil obtained here is the route every method below uses to reach the database.
     */
    public MyWorkDBUtil(Context context) {

        this.context = context;

        mDBUtil = DBUtil.getInstance(context);

    }

    /**
     * The null check and assignment are not guarded, so two first-time callers may both create
     * objects. Afterwards the parameter is ignored.
     */
    public static MyWorkDBUtil getInstance(Activity context){

        if(instance==null)

            instance= new MyWorkDBUtil(context);

        return instance;

    }

    /**
     * Copies all nineteen fields, coll_num last, into ContentValues and inserts them as one row.
     * The method returns 0 no matter how the insert went.
     */
    public int createRole(MyWorkInfo mMyWorkInfo) {

        ContentValues cv = new ContentValues();

		cv.put("id",mMyWorkInfo.getId());

        cv.put("work_id",mMyWorkInfo.getWork_id());

		cv.put("account_type",mMyWorkInfo.getAccount_type());

		cv.put("common_num",mMyWorkInfo.getCommon_num());

		cv.put("is_collect",mMyWorkInfo.getIs_collect());

        cv.put("update_time",mMyWorkInfo.getUpdate_time());

        cv.put("author_name",mMyWorkInfo.getAuthor_name());

        cv.put("visit_num",mMyWorkInfo.getVisit_num());

        cv.put("work_age",mMyWorkInfo.getWork_age());

        cv.put("work_category",mMyWorkInfo.getWork_category());

        cv.put("work_hight",mMyWorkInfo.getWork_hight());

        cv.put("work_width",mMyWorkInfo.getWork_width());

        cv.put("work_is_sell",mMyWorkInfo.getWork_is_sell());

        cv.put("work_name",mMyWorkInfo.getWork_name());

        cv.put("work_picture",mMyWorkInfo.getWork_picture());

        cv.put("work_price",mMyWorkInfo.getWork_price());

        cv.put("zan_num",mMyWorkInfo.getZan_num());

        cv.put("uid",mMyWorkInfo.getUid());

        cv.put("coll_num",mMyWorkInfo.getColl_num());


        mDBUtil.insert(TABLE_NAME,cv);

        return 0;

    }


    /**
     * Deleting by object passes the record's id to DBUtil.delete.
     */
    public int removeAccount(MyWorkInfo mMyWorkInfo) {


        return mDBUtil.delete(TABLE_NAME, mMyWorkInfo.getId());


    }

    /**
     * Deleting by raw id calls DBUtil.deleteRow instead of DBUtil.delete, so the two overloads
     * reach different DBUtil methods.
     */
    public int removeAccount(int id) {


        return mDBUtil.deleteRow(TABLE_NAME, id);


    }

    /**
     * Passes null selection and null arguments and returns DBUtil.delete's count.
     */
    public int clearAccount() {

        return mDBUtil.delete(TABLE_NAME,null,null);

    }

    /**
     * Sets all nineteen columns, id and coll_num included, on the row chosen by the record's id,
     * and returns the result of DBUtil.update.
     */
    public int modifyRole(MyWorkInfo mMyWorkInfo) {


        ContentValues args = new ContentValues();

        args.put("id",mMyWorkInfo.getId());

        args.put("work_id",mMyWorkInfo.getWork_id());

        args.put("account_type",mMyWorkInfo.getAccount_type());

        args.put("common_num",mMyWorkInfo.getCommon_num());

        args.put("is_collect",mMyWorkInfo.getIs_collect());

        args.put("update_time",mMyWorkInfo.getUpdate_time());

        args.put("author_name",mMyWorkInfo.getAuthor_name());

        args.put("visit_num",mMyWorkInfo.getVisit_num());

        args.put("work_age",mMyWorkInfo.getWork_age());

        args.put("work_category",mMyWorkInfo.getWork_category());

        args.put("work_hight",mMyWorkInfo.getWork_hight());

        args.put("work_width",mMyWorkInfo.getWork_width());

        args.put("work_is_sell",mMyWorkInfo.getWork_is_sell());

        args.put("work_name",mMyWorkInfo.getWork_name());

        args.put("work_picture",mMyWorkInfo.getWork_picture());

        args.put("work_price",mMyWorkInfo.getWork_price());

        args.put("zan_num",mMyWorkInfo.getZan_num());

        args.put("uid",mMyWorkInfo.getUid());

        args.put("coll_num",mMyWorkInfo.getColl_num());

        return mDBUtil.update(TABLE_NAME, mMyWorkInfo.getId(),args);

    }


    /**
     * Row count for this table as reported by DBUtil.
     */
    public long fetchPlacesCount() {

        return mDBUtil.fetchPlacesCount(TABLE_NAME);

    }



    /**
     * Returns null when the id is absent. When several rows match, the loop keeps only the last
     * one.
     */
    public MyWorkInfo findAccountById(int id) {

        // Locking the DBUtil keeps this query apart from other code synchronized on the same
        // object.
        synchronized (mDBUtil) {

            SQLiteDatabase db = mDBUtil.getWritableDatabase();

            MyWorkInfo mMyWorkInfo = null;

            String sql = "select * from "+TABLE_NAME+" where id=?";

            // The id becomes a string bind argument, for example 12 turns into "12", and is not
            // concatenated into the SQL.
            Cursor c = db.rawQuery(sql, new String[] { id + "" });

            while (c.moveToNext()) {
                mMyWorkInfo = new MyWorkInfo();

				// Index 0 is read as an int and 1 through 18 as strings, following
				// CREATE_TABLE_ACCOUNT.
				mMyWorkInfo.setId(c.getInt(0));

                mMyWorkInfo.setWork_id(c.getString(1));

                mMyWorkInfo.setAccount_type(c.getString(2));

                mMyWorkInfo.setCommon_num(c.getString(3));

                mMyWorkInfo.setIs_collect(c.getString(4));

                mMyWorkInfo.setUpdate_time(c.getString(5));

                mMyWorkInfo.setAuthor_name(c.getString(6));

                mMyWorkInfo.setVisit_num(c.getString(7));

                mMyWorkInfo.setWork_age(c.getString(8));

                mMyWorkInfo.setWork_category(c.getString(9));

                mMyWorkInfo.setWork_hight(c.getString(10));

                mMyWorkInfo.setWork_width(c.getString(11));

                mMyWorkInfo.setWork_is_sell(c.getString(12));

                mMyWorkInfo.setWork_name(c.getString(13));

                mMyWorkInfo.setWork_picture(c.getString(14));

                mMyWorkInfo.setWork_price(c.getString(15));

                mMyWorkInfo.setZan_num(c.getString(16));

                mMyWorkInfo.setUid(c.getString(17));

                mMyWorkInfo.setColl_num(c.getString(18));

            }

            // Both the cursor and the database handle are closed here, but only on the normal
            // path, since no finally wraps them.
            c.close();

            db.close();

            return mMyWorkInfo;

        }

    }

}
