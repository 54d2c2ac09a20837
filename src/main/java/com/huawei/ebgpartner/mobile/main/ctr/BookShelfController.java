/*
 * Keeps bookshelf entries in the bookshelf table through the shared DbAdapter. Duplicate checks
 * match on the id column, and deletion matches on the _id column. add calls isExists first, so a
 * second entry with the same id is not written. delete looks up a missing _id through get_idFromDb
 * before it removes the row. getBookLst maps every row back into BookEntity objects, and each
 * cursor opened here is closed before its method returns.
 */
package com.huawei.ebgpartner.mobile.main.ctr;

import android.database.Cursor;

import com.huawei.ebgpartner.mobile.main.db.DbAdapter;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;

import java.util.ArrayList;

public class BookShelfController {
	//new 数据库
	private DbAdapter mDbAdapter;

	public BookShelfController(DbAdapter adapter) {
		mDbAdapter = adapter;
	}

	/**
	 * 添加一本图书
	 *
	 * @param singleEntity
	 * @return true 添加成功 false 添加失败
	 */
	public boolean add(BookEntity singleEntity) {
		boolean bState = false;
		// Duplicate check on id: when a row already has this id, nothing is written and false is
		// returned.
		if (!isExists(singleEntity)) {
			String sql = "insert into bookshelf (id,name,cover_url) values (?,?,?);";
			String[] strAry = {singleEntity.id, singleEntity.name, singleEntity.coverUrl};
			mDbAdapter.execSQL(sql, strAry);
			bState = true;
		}
		return bState;
	}

	/**
	 * 从数据库移除一个
	 *
	 * @param singleEntity
	 */
	public void delete(BookEntity singleEntity) {
		// An _ID of 0 or -1 counts as unknown, so it is looked up by id and the found value is
		// stored back on the entity.
		if (singleEntity._ID == 0 || singleEntity._ID == -1) {
			singleEntity._ID = get_idFromDb(singleEntity);
		}
		// -1 is what get_idFromDb returns when no row matches, so in that case nothing is deleted.
		if (singleEntity._ID != -1) {
			String sql = "delete from bookshelf where _id=?";
			Object[] strAry = {singleEntity._ID};
			mDbAdapter.execSQL(sql, strAry);
		}
	}

	/**
	 * 获取图书是否存在
	 *
	 * @param singleEntity
	 * @return
	 */
	public boolean isExists(BookEntity singleEntity) {
		boolean bState = false;
		String sql = "select count(*) from bookshelf where id=?";
		Cursor cursor = mDbAdapter.rawQuery(sql, new String[]{String.valueOf(singleEntity.id)});
		cursor.moveToFirst();
		// count(*) with no grouping yields exactly one row, so the cursor is positioned on it and
		// column 0 holds the count.
		int count = cursor.getInt(0);
		if (count > 0) {
			bState = true;
			cursor.close();
		} else {
			cursor.close();
		}
		return bState;
	}

	/**
	 * 获取图书列表
	 *
	 * @return
	 */
	public ArrayList<BookEntity> getBookLst() {
		Cursor cursor = getBookLstCursor();
		ArrayList<BookEntity> returnList = new ArrayList<BookEntity>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BookEntity entity = new BookEntity();
			int _id_idx = cursor.getColumnIndex("_id");
			int id_idx = cursor.getColumnIndex("id");
			int cover_url_idx = cursor.getColumnIndex("cover_url");
			int name_idx = cursor.getColumnIndex("name");

			entity._ID = cursor.getInt(_id_idx);
			entity.id = cursor.getString(id_idx);
			entity.coverUrl = cursor.getString(cover_url_idx);
			entity.name = cursor.getString(name_idx);

			returnList.add(entity);
			cursor.moveToNext();
		}
		cursor.close();
		return returnList;
	}

	private Cursor getBookLstCursor() {
		// Descending _id means the list returned by getBookLst starts with the highest _id.
		String sql = "select * from bookshelf order by _id desc";
		return mDbAdapter.rawQuery(sql, null);
	}

	/**
	 * 获取BookEntity _ID
	 *
	 * @param singleEntity
	 * @return
	 */
	private int get_idFromDb(BookEntity singleEntity) {
		int result = -1;
		String sql = "select _id from bookshelf where id=?";
		Cursor cursor = mDbAdapter.rawQuery(sql, new String[]{String.valueOf(singleEntity.id)});
		cursor.moveToFirst();
		int _id_idx = cursor.getColumnIndex("_id");
		// When no row matches, the cursor is empty and getInt throws. The catch keeps result at -1
		// and still closes the cursor.
		try {
			result = cursor.getInt(_id_idx);
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		return result;
	}

}
