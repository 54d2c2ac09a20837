/*
 * Keeps a reference to the book list last passed to setBookListEntity. When a broadcast carries a
 * serializable "bookEntity" extra, it inserts that book at the front of the list in place, so any
 * holder of the same list object sees the new entry.
 */
package com.huawei.ebgpartner.mobile.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ebgpartner.mobile.main.model.BookEntity;
import com.huawei.ebgpartner.mobile.main.model.BookFolderListEntity;

/**
 * 书架更新广播接收器：保存最近一次查询到的书架列表，收到新增资料的广播时把它加到列表最前
 */
public class BookShelfUpdateReceiver extends BroadcastReceiver {
	private BookFolderListEntity.BookListEntity bookListEntity;

	@Override
	public void onReceive(Context context, Intent intent) {
		BookEntity entity = (BookEntity) intent.getSerializableExtra("bookEntity");
		// Nothing is inserted until a list with a non-null dataList has been set.
		if (entity != null && bookListEntity != null && bookListEntity.dataList != null) {
			bookListEntity.dataList.add(0, entity);
		}
	}

	public BookFolderListEntity.BookListEntity getBookListEntity() {
		return bookListEntity;
	}

	public void setBookListEntity(BookFolderListEntity.BookListEntity bookListEntity) {
		this.bookListEntity = bookListEntity;
	}
}
