/*
 * Wraps one SQLite database file that holds three tables: news read status, bookshelf and book.
 * The constructor opens the file writable through the inner SQLiteOpenHelper, which creates or
 * rebuilds the schema, and every public method then forwards to that single SQLiteDatabase handle.
 * Callers run a transaction in the order beginTransaction, setTransactionSuccessful,
 * endTransaction. They must not use the adapter after close.
 */
package com.huawei.ebgpartner.mobile.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter {
    
    private final String DATABASE_NAME = "hw_partner.db";

    private final static String DB_TABLE_NAME_BOOK = "book";

    private final static String DB_TABLE_NAME_BOOK_SHELF = "bookshelf";

    private final static String CREATE_NEWS_READED_STATUS_TABLE_SQL = "create table news_readed_status (_id integer primary key autoincrement, id text);";

    private final static String CREATE_BOOKSHELF_TABLE_SQL = "create table bookshelf (_id integer primary key autoincrement, id text, name text, cover_url text);";

    private final static String CREATE_BOOK_TABLE_SQL = "create table book (_id integer primary key autoincrement, id text, book_id text, name text, cover_url text, summary text, sender text, upload_time text, readed_status text, pdf_url text);";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that have an older file.
     * onUpgrade drops and recreates all three tables, so their stored rows are lost.
     */
    private final static int DBVERSION = 2;
    
    private DBHelper mHelper;

    private Context mContext;

    private SQLiteDatabase mDatabase;

    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DBVERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 创建新闻表里面已读跟未读状态表
            db.execSQL(CREATE_NEWS_READED_STATUS_TABLE_SQL);

            // 创建电子书书架表
            db.execSQL(CREATE_BOOKSHELF_TABLE_SQL);

            // 创建电子书正文表
            db.execSQL(CREATE_BOOK_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 大版本升级则删除原来的用户数据表,然后再重新建表
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME_BOOK_SHELF);
            // DROP TABLE IF EXISTS lets the upgrade succeed even when a table was never created;
            // onCreate then rebuilds the current schema.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME_BOOK);
            db.execSQL("DROP TABLE IF EXISTS news_readed_status");
            onCreate(db);
        }

    }

    /**
     * 构造函数
     */
    public DbAdapter(Context context) {
        mContext = context;
        mHelper = new DBHelper(mContext);
        // Opening the database here runs onCreate or onUpgrade on first use, and can throw
        // SQLiteException if the file cannot be opened for writing. The handle is kept for the
        // adapter's whole lifetime.
        mDatabase = mHelper.getWritableDatabase();
    }

    /**
     * 执行SQL
     * @param sql SQL语句
     */
    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    /**
     * 执行SQL
     * @param sql SQL语句
     * @param bindArgs 参数
     */
    public void execSQL(String sql, Object[] bindArgs) {
        mDatabase.execSQL(sql, bindArgs);
    }

    /**
     * 插入数据库
     * @param tableName 表名
     * @param strColIfNull 数据为空时填入NULL的列名
     * @param content 数据源
     * @return 新行的ID，出错时为-1
     */
    public long insert(String tableName, String strColIfNull, ContentValues content) {
        return mDatabase.insert(tableName, strColIfNull, content);
    }

    /**
     * 查询
     * @param sql SQL语句
     * @param selectionArgs 参数
     * @return Cursor游标
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The caller owns the returned Cursor and must close it. The cursor reads through
        // mDatabase, so it has to be consumed before close() is called.
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        // Closes the handle opened in the constructor. Nothing reopens it, so any later call on
        // this adapter fails.
        mDatabase.close();
    }

    /**
     * 获取数据库对象
     * @return mDatabase SQLiteDatabase对象
     */
    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    /**
     * 开始执行事务
     */
    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    /**
     * 标记事务成功
     */
    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    /**
     * 结束事务
     */
    public void endTransaction() {
        // Commits if setTransactionSuccessful was called since beginTransaction, and otherwise
        // rolls back. Call it in a finally block so that a failed step still ends the transaction.
        mDatabase.endTransaction();
    }
}
