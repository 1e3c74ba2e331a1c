/*
 * Maps StatisticsWorkAndAritcleInfo objects to and from rows of one SQLite table. createRole and
 * modifyRole copy every getter into ContentValues under its column name. findAccountById rebuilds
 * an object by reading cursor columns by position. Inserts, updates, deletes and counts are
 * delegated to the DBUtil fetched in the constructor. The lookup opens the database itself while
 * holding a lock on that same DBUtil. The table has to exist, built from CREATE_TABLE_ACCOUNT,
 * before any method here is called.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.StatisticsWorkAndAritcleInfo;

public class StatisticWorkAndArticleDBUtil {

    private static final String TABLE_NAME = "yihai_statisticWorkAndArticle";

    /**
     * Apart from id, every column is varchar, so counts and times go in and come out as text, and
     * SQLite does not enforce the declared lengths. id is not null but not unique, so rows may
     * share an id. findAccountById reads columns by index in exactly this order, so a column added
     * or moved here must be matched there.
     */
    public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "  +
            TABLE_NAME + "(" +
            "id              integer not null ," +
            "c_common              varchar(20)," + // 累计评论数量
            "c_zan                 varchar(20),"+ // 累计赞数量
            "common_num            varchar(20)," + //  当前评论量
            "create_time           varchar(20)," + //  创建时间
            "o_common              varchar(20)," + // 当期间隔评论量
            "o_zan                 varchar(20)," + // 当期间隔点赞量
            "today_visit_num       varchar(20)," + // 当期浏览量
            "uid                   varchar(20)," + // 用户id
            "visit_num             varchar(50)," + // 累计浏览量
            "work                  varchar(20)," + // 是否是作品
            "work_id               varchar(100)," + //作品或者文章id
            "work_name             varchar(20)," +// 作品或文章的名字
            "y_common              varchar(20)," + // 当期间隔评论量
            "y_zan                 varchar(20)," +// 当期间隔点赞量
            "zan_num               varchar(20)" + ")";// 当期赞总量

    private Context context;
    private DBUtil mDBUtil = null;
    /**
     * Set lazily by getInstance and never cleared, so the Activity passed on the first call is the
     * context kept from then on.
     */
    private static StatisticWorkAndArticleDBUtil instance;

    public StatisticWorkAndArticleDBUtil(Context context) {
        super();
        this.context = context;
        mDBUtil = DBUtil.getInstance(context);
    }

    public static StatisticWorkAndArticleDBUtil getInstance(Activity context) {
        if (instance == null) {
            instance = new StatisticWorkAndArticleDBUtil(context);
        }
        return instance;
    }

    /**
     * Puts all sixteen fields, id included, into ContentValues and hands them to DBUtil.insert. It
     * returns 0 without looking at what insert reports.
     */
    public int createRole(StatisticsWorkAndAritcleInfo info) {
        ContentValues args = new ContentValues();
        args.put("id", info.getId());
        args.put("c_common", info.getC_common());
        args.put("c_zan", info.getC_zan());
        args.put("common_num", info.getCommon_num());
        args.put("create_time", info.getCreate_time());
        args.put("o_common", info.getO_common());
        args.put("o_zan", info.getO_zan());
        args.put("today_visit_num", info.getToday_visit_num());
        args.put("uid", info.getUid());
        args.put("visit_num", info.getVisit_num());
        args.put("work", info.getWork());
        args.put("work_id", info.getWork_id());
        args.put("work_name", info.getWork_name());
        args.put("y_common", info.getY_common());
        args.put("y_zan", info.getY_zan());
        args.put("zan_num", info.getZan_num());
        mDBUtil.insert(TABLE_NAME, args);
        return 0;
    }

    public int removeAccount(StatisticsWorkAndAritcleInfo role) {
        return mDBUtil.delete(TABLE_NAME, role.getId());
    }

    public int clearAccount() {
        return mDBUtil.delete(TABLE_NAME, null, null);
    }

    /**
     * Builds the same sixteen-column set as createRole and passes it to DBUtil.update keyed by
     * info.getId(), returning that count. A null string field is written as NULL over the stored
     * value.
     */
    public int modifyRole(StatisticsWorkAndAritcleInfo info) {
        ContentValues args = new ContentValues();
        args.put("id", info.getId());
        args.put("c_common", info.getC_common());
        args.put("c_zan", info.getC_zan());
        args.put("common_num", info.getCommon_num());
        args.put("create_time", info.getCreate_time());
        args.put("o_common", info.getO_common());
        args.put("o_zan", info.getO_zan());
        args.put("today_visit_num", info.getToday_visit_num());
        args.put("uid", info.getUid());
        args.put("visit_num", info.getVisit_num());
        args.put("work", info.getWork());
        args.put("work_id", info.getWork_id());
        args.put("work_name", info.getWork_name());
        args.put("y_common", info.getY_common());
        args.put("y_zan", info.getY_zan());
        args.put("zan_num", info.getZan_num());

        return mDBUtil.update(TABLE_NAME, info.getId(), args);
    }

    public long fetchPlacesCount() {
        return mDBUtil.fetchPlacesCount(TABLE_NAME);
    }

    /**
     * Binds the id as a string, so 7 becomes "7", and returns null when nothing matches. With
     * duplicate ids each row overwrites role, so the last row visited is returned.
     */
    public StatisticsWorkAndAritcleInfo findAccountById(int id) {
        // Keeps this read from interleaving with other blocks synchronized on the same DBUtil
        // object.
        synchronized (mDBUtil) {
            StatisticsWorkAndAritcleInfo role = null;
            SQLiteDatabase db = mDBUtil.getWritableDatabase();
            String sql = "select * from " + TABLE_NAME + " where id=?";
            Cursor cur = db.rawQuery(sql, new String[] { id + "" });
            while (cur.moveToNext()) {
                role = new StatisticsWorkAndAritcleInfo();
                // uid is read from index 8 and is separate from id at index 0.
                role.setId(cur.getInt(0));
                role.setC_common(cur.getString(1));
                role.setC_zan(cur.getString(2));
                role.setCommon_num(cur.getString(3));
                role.setCreate_time(cur.getString(4));
                role.setO_common(cur.getString(5));
                role.setO_zan(cur.getString(6));
                role.setToday_visit_num(cur.getString(7));
                role.setUid(cur.getString(8));
                role.setVisit_num(cur.getString(9));
                role.setWork(cur.getString(10));
                role.setWork_id(cur.getString(11));
                role.setWork_name(cur.getString(12));
                role.setY_common(cur.getString(13));
                role.setY_zan(cur.getString(14));
                role.setZan_num(cur.getString(15));
            }
            cur.close();
            db.close();
            return role;
        }
    }

}
