/*
 * Caches WorkAndAriticleInfo records, each either a work or an article with its counts and flags,
 * in one SQLite table. createRole and modifyRole turn every getter into a named ContentValues
 * entry. findAccountById turns a row back into an object by reading columns positionally. DBUtil,
 * fetched in the constructor, carries out inserts, updates, deletes and counts. The lookup takes
 * the writable database under a lock on that DBUtil. The table must first be created from
 * CREATE_TABLE_ACCOUNT.
 */
package com.quatevik.platform.util.dbDao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatevik.platform.util.json.WorkAndAriticleInfo;

public class WorkAndArticleDBUtil {

    private static final String TABLE_NAME = "yihai_myworkandarticle";

    /**
     * Eighteen columns with id first; the rest are text, including counts, flags and price. SQLite
     * does not enforce the varchar lengths, so an update_time longer than five characters is still
     * stored. id is not null but not unique. The column order is the index order findAccountById
     * relies on.
     */
    public static final String CREATE_TABLE_ACCOUNT = "create table if not exists "  +
            TABLE_NAME + "(" +
            "id               integer not null ," +
            "work_id           varchar(20)," +
            "work_picture      varchar(50)," +
            "author_name       varchar(50)," +
            "common_num        varchar(20)," +
            "is_collect        varchar(5)," +
            "is_zan            varchar(5)," +
            "type              varchar(5)," +
            "update_time       varchar(5)," +
            "work_desc         varchar(100)," +
            "work_name         varchar(100)," +
            "visit_num         varchar(20)," +
            "article_title     varchar(100)," +
            "article_title2    varchar(100)," +
            "zan_num           varchar(10)," +
            "coll_num           varchar(10)," +
            "work_is_sell      varchar(5)," +
            "work_price        varchar(20)" + ")";

    private Context context;
    private DBUtil mDBUtil = null;
    /**
     * Set once by the first getInstance call and reused afterwards along with that call's
     * Activity.
     */
    private static WorkAndArticleDBUtil instance;

    public WorkAndArticleDBUtil(Context context) {
        super();
        this.context = context;
        mDBUtil = DBUtil.getInstance(context);
    }

    public static WorkAndArticleDBUtil getInstance(Activity context) {
        if (instance == null) {
            instance = new WorkAndArticleDBUtil(context);
        }
        return instance;
    }

    /**
     * Copies all eighteen fields, id included, and passes them to DBUtil.insert. It returns 0
     * without reporting whether the insert succeeded.
     */
    public int createRole(WorkAndAriticleInfo info) {
        ContentValues args = new ContentValues();
        args.put("id", info.getId());
        args.put("work_id", info.getWork_id());
        args.put("work_picture", info.getWork_picture());
        args.put("author_name", info.getAuthor_name());
        args.put("common_num", info.getCommon_num());
        args.put("is_collect", info.getIs_collect());
        args.put("is_zan", info.getIs_zan());
        args.put("type", info.getType());
        args.put("update_time", info.getUpdate_time());
        args.put("work_desc", info.getWork_desc());
        args.put("work_name", info.getWork_name());
        args.put("visit_num", info.getVisit_num());
        args.put("article_title", info.getArticle_title());
        args.put("article_title2", info.getArticle_title2());
        args.put("zan_num", info.getZan_num());
        args.put("coll_num", info.getColl_num());
        args.put("work_is_sell", info.getWork_is_sell());
        args.put("work_price", info.getWork_price());
        mDBUtil.insert(TABLE_NAME, args);
        return 0;
    }

    /**
     * Deletes through DBUtil.delete using the object's id.
     */
    public int removeAccount(WorkAndAriticleInfo role) {
        return mDBUtil.delete(TABLE_NAME, role.getId());
    }

    /**
     * Goes through DBUtil.deleteRow rather than the delete used by the object overload. These are
     * separate DBUtil methods, so the two overloads need not match rows the same way.
     */
    public int removeAccount(int role_id) {
        return mDBUtil.deleteRow(TABLE_NAME, role_id);
    }

    public int clearAccount() {
        return mDBUtil.delete(TABLE_NAME, null, null);
    }

    /**
     * Writes the full eighteen-column set over the row keyed by role.getId() and returns
     * DBUtil.update's count. Null fields on role become NULL, replacing stored values.
     */
    public int modifyRole(WorkAndAriticleInfo role) {
        ContentValues args = new ContentValues();
        args.put("id", role.getId());
        args.put("work_id", role.getWork_id());
        args.put("work_picture", role.getWork_picture());
        args.put("author_name", role.getAuthor_name());
        args.put("common_num", role.getCommon_num());
        args.put("is_collect", role.getIs_collect());
        args.put("is_zan", role.getIs_zan());
        args.put("type", role.getType());
        args.put("update_time", role.getUpdate_time());
        args.put("work_desc", role.getWork_desc());
        args.put("work_name", role.getWork_name());
        args.put("visit_num", role.getVisit_num());
        args.put("article_title", role.getArticle_title());
        args.put("article_title2", role.getArticle_title2());
        args.put("zan_num", role.getZan_num());
        args.put("coll_num", role.getColl_num());
        args.put("work_is_sell", role.getWork_is_sell());
        args.put("work_price", role.getWork_price());

        return mDBUtil.update(TABLE_NAME, role.getId(), args);
    }

    public long fetchPlacesCount() {
        return mDBUtil.fetchPlacesCount(TABLE_NAME);
    }

    /**
     * Binds the id as text, so 3 becomes "3". Returns null when no row matches. With repeated ids
     * the last row the cursor reaches replaces the earlier ones.
     */
    public WorkAndAriticleInfo findAccountById(int id) {
        // Holding the DBUtil monitor keeps this read apart from any other code that synchronizes
        // on the same object.
        synchronized (mDBUtil) {
            WorkAndAriticleInfo role = null;
            SQLiteDatabase db = mDBUtil.getWritableDatabase();
            String sql = "select * from " + TABLE_NAME + " where id=?";
            Cursor cur = db.rawQuery(sql, new String[] { id + "" });
            while (cur.moveToNext()) {
                role = new WorkAndAriticleInfo();
                // Indexes 0 to 17 mirror the schema: work_is_sell is 16 and work_price is 17.
                // Inserting a column earlier in the schema would shift every later read.
                role.setId(cur.getInt(0));
                role.setWork_id(cur.getString(1));
                role.setWork_picture(cur.getString(2));
                role.setAuthor_name(cur.getString(3));
                role.setCommon_num(cur.getString(4));
                role.setIs_collect(cur.getString(5));
                role.setIs_zan(cur.getString(6));
                role.setType(cur.getString(7));
                role.setUpdate_time(cur.getString(8));
                role.setWork_desc(cur.getString(9));
                role.setWork_name(cur.getString(10));
                role.setVisit_num(cur.getString(11));
                role.setArticle_title(cur.getString(12));
                role.setArticle_title2(cur.getString(13));
                role.setZan_num(cur.getString(14));
                role.setColl_num(cur.getString(15));
                role.setWork_is_sell(cur.getString(16));
                role.setWork_price(cur.getString(17));
            }
            // Both cursor and database are closed before returning, leaving the caller only plain
            // values.
            cur.close();
            db.close();
            return role;
        }
    }

}
