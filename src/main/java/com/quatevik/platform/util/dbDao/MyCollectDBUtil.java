/*
 * Keeps collection records (CollectInfo) in a local SQLite table. On write, each getter is mapped
 * to a column by name; on read, fields come back by column position. Insert, update, delete and
 * count are handed to the DBUtil that the constructor obtains. findAccountById runs its own raw
 * query while holding that DBUtil's monitor. A lazily created static instance is offered through
 * getInstance, but the public constructor can also build separate objects.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.CollectInfo;

public class MyCollectDBUtil {

    private Context context;
    private DBUtil mDBUtil;
    private static final String TABLE_NAME="yihai_collect";//表名

    /**
     * The order of the columns sets the positions that select * returns, and findAccountById reads
     * by those positions (the trailing numbers). Adding or reordering a column therefore shifts
     * every index after it. id is not null but has no key or unique constraint, so the schema
     * allows several rows with the same id.
     */
    public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "+TABLE_NAME+"("

                + "id"+"                  integer not null ,"               //0

                + "work_id"+"               varchar(20),"           //1

                + "account_type"+"         varchar(20),"            //2

                + "head_url"+" \t        varchar(100),"           //3

                + "username"+" \t        varchar(20),"           //4

                + "coll_num"+"              varchar(20),"           //5

                + "create_time"+"           varchar(20),"           //6

                + "is_zan"+"                varchar(20),"           //7

                + "type"+"                  varchar(20),"            //8

                + "work_category"+"         varchar(20),"           //9

                + "work_name"+"             varchar(20),"           //10

                + "work_name_title"+"       varchar(20),"           //11

                + "work_picture"+"          varchar(100),"           //12

                + "work_price"+"            varchar(20),"           //13

                + "zan_num"+"               varchar(20))";          //14



    /**
     * Filled once by getInstance and never reset, so it holds on to the first context it was
     * given.
     */
    private static MyCollectDBUtil instance;



    /**
     * Stores the context and fetches the DBUtil that every method below goes through.
     */
    public MyCollectDBUtil(Context context) {

        this.context = context;

        mDBUtil = DBUtil.getInstance(context);

    }

    /**
     * The null check is not synchronized, so two threads arriving together can each build an
     * object, and only the last assignment sticks. Once the instance exists, the argument is
     * ignored.
     */
    public static MyCollectDBUtil getInstance(Activity context){

        if(instance==null)

            instance= new MyCollectDBUtil(context);

        return instance;

    }

    /**
     * Copies the record's fields into ContentValues keyed by column name and inserts one row. It
     * returns 0 in every case, so the return value says nothing about what DBUtil.insert did.
     */
    public int createRole(CollectInfo mCollectInfo) {

        ContentValues cv = new ContentValues();

		cv.put("id",mCollectInfo.getId());
        cv.put("work_id",mCollectInfo.getWork_id());
		cv.put("account_type",mCollectInfo.getAccount_type());
		cv.put("head_url",mCollectInfo.getHead_url());
		cv.put("username",mCollectInfo.getUsername());
        cv.put("coll_num",mCollectInfo.getColl_num());
        cv.put("create_time",mCollectInfo.getCreate_time());
        cv.put("is_zan",mCollectInfo.getIs_zan());
        cv.put("type",mCollectInfo.getType());
        cv.put("work_category",mCollectInfo.getWork_category());
        cv.put("work_name",mCollectInfo.getWork_name());
        cv.put("work_name_title",mCollectInfo.getWork_name_title());
        cv.put("work_picture",mCollectInfo.getWork_picture());
        cv.put("zan_num",mCollectInfo.getZan_num());

        mDBUtil.insert(TABLE_NAME,cv);

        return 0;

    }


    /**
     * Deletes by the numeric value of work_id, not by id. A work_id of "42" is passed as 42, while
     * a null or non-numeric work_id makes Integer.parseInt throw NumberFormatException before
     * DBUtil is reached.
     */
    public int removeAccount(CollectInfo mCollectInfo) {


        return mDBUtil.delete(TABLE_NAME, Integer.parseInt(mCollectInfo.getWork_id()));


    }
    /**
     * Passes null for both the selection and its arguments, and returns whatever count
     * DBUtil.delete reports.
     */
    public int clearAccount() {

        return mDBUtil.delete(TABLE_NAME,null,null);

    }

    /**
     * Writes every mapped column, id included, into the row chosen by the record's id, and returns
     * DBUtil.update's result.
     */
    public int modifyRole(CollectInfo mCollectInfo) {


        ContentValues args = new ContentValues();

        args.put("id",mCollectInfo.getId());
        args.put("work_id",mCollectInfo.getWork_id());
        args.put("account_type",mCollectInfo.getAccount_type());
        args.put("head_url",mCollectInfo.getHead_url());
        args.put("username",mCollectInfo.getUsername());
       args.put("coll_num",mCollectInfo.getColl_num());
        args.put("create_time",mCollectInfo.getCreate_time());
        args.put("is_zan",mCollectInfo.getIs_zan());
        args.put("type",mCollectInfo.getType());
        args.put("work_category",mCollectInfo.getWork_category());
        args.put("work_name",mCollectInfo.getWork_name());
        args.put("work_name_title",mCollectInfo.getWork_name_title());
        args.put("work_picture",mCollectInfo.getWork_picture());
        args.put("zan_num",mCollectInfo.getZan_num());

        return mDBUtil.update(TABLE_NAME, mCollectInfo.getId(),args);

    }


    public long fetchPlacesCount() {

        return mDBUtil.fetchPlacesCount(TABLE_NAME);

    }



    /**
     * Returns null when no row has the id. If several rows match, each pass of the loop replaces
     * the object, so the last row read wins.
     */
    public CollectInfo findAccountById(int id) {

        // Locking the DBUtil serializes this query with any other code that synchronizes on the
        // same object.
        synchronized (mDBUtil) {

            SQLiteDatabase db = mDBUtil.getWritableDatabase();

            CollectInfo mCollectInfo = null;

            String sql = "select * from "+TABLE_NAME+" where id=?";

            // The id is bound as a string parameter (7 becomes "7") rather than spliced into the
            // SQL text.
            Cursor c = db.rawQuery(sql, new String[] { id + "" });

            while (c.moveToNext()) {
                mCollectInfo = new CollectInfo();

                // Each index is the column's position in CREATE_TABLE_ACCOUNT.
                mCollectInfo.setId(c.getInt(0));
                mCollectInfo.setWork_id(c.getString(1));

                mCollectInfo.setAccount_type(c.getString(2));

                mCollectInfo.setHead_url(c.getString(3));

                mCollectInfo.setUsername(c.getString(4));

                mCollectInfo.setColl_num(c.getString(5));

                mCollectInfo.setCreate_time(c.getString(6));

                mCollectInfo.setIs_zan(c.getString(7));

                mCollectInfo.setType(c.getString(8));

                mCollectInfo.setWork_category(c.getString(9));

                mCollectInfo.setWork_name(c.getString(10));

                mCollectInfo.setWork_name_title(c.getString(11));

                mCollectInfo.setWork_picture(c.getString(12));

                mCollectInfo.setZan_num(c.getString(14));

            }

            // These closes are not in a finally block, so they are skipped if rawQuery or a getter
            // throws first.
            c.close();

            db.close();

            return mCollectInfo;

        }

    }

}
