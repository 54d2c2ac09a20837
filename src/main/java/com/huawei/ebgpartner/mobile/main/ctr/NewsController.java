/*
 * Records which news items have been read by storing their ids in the news_readed_status table
 * through the supplied DbAdapter.
 */
package com.huawei.ebgpartner.mobile.main.ctr;

import android.database.Cursor;

import com.huawei.ebgpartner.mobile.main.db.DbAdapter;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;

public class NewsController {
	private DbAdapter mDbAdapter;

	public NewsController(DbAdapter dbAdapter) {
		this.mDbAdapter = dbAdapter;
	}

	/**
	 * Inserts the id only when isExists finds no row for it, returning true on insert and false
	 * for a duplicate.
	 */
	public boolean add(ConsultingListEntity.ConsultingEntity entity) {
		boolean bState = false;
		if (isExists(entity)){
			bState =false;
		}
		else{
			String sql = "insert into news_readed_status (id) values (?);";
			this.mDbAdapter.execSQL(sql, new Object[] { entity.id });
			bState = true;
			return bState;
		}
		return bState;
	}

	public void delete(int _id) {
		// Deletes by the table's _id column, not by the news id that add stores.
		String sql = "delete from news_readed_status where _id=?";
		this.mDbAdapter.execSQL(sql, new Object[] { Integer.valueOf(_id) });
	}

	public boolean isExists(ConsultingListEntity.ConsultingEntity entity) {
		boolean bState = false;
		
		String sql = "select count(*) from news_readed_status where id=?";
		// A count(*) query returns exactly one row, so moveToFirst and getInt(0) are valid even
		// when the id is absent.
		Cursor localCursor = this.mDbAdapter.rawQuery(sql, new String[] { String.valueOf(entity.id) });
		localCursor.moveToFirst();
		if (localCursor.getInt(0) > 0) {
			bState = true;
			localCursor.close();
		}
		else{
			localCursor.close();
			bState= false;
		}
		return bState;
	}
}
