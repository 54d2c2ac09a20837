/*
 * Stores the PDFs of a book in the book table, and each row carries the owning book's id in
 * book_id. The list form of add walks the entity's dataList and passes each PDF to the single
 * form. The single form skips any PDF whose id isExists already finds. getPdfLst reads back the
 * PDFs for one book_id. setReadedStatus rewrites the read flag of a PDF matched by id, and delete
 * removes a row by its _id.
 */
package com.huawei.ebgpartner.mobile.main.ctr;

import android.database.Cursor;

import com.huawei.ebgpartner.mobile.main.db.DbAdapter;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;

import java.util.ArrayList;
import java.util.Iterator;

public class PdfController {
	//new 数据库
	private DbAdapter mDbAdapter;

	public PdfController(DbAdapter adapter) {
		mDbAdapter = adapter;
	}

	/**
	 * 添加pdf列表
	 *
	 * @param listEntity
	 * @return true 添加成功 false 添加失败
	 */
	public boolean add(BookEntity listEntity) {
		boolean bState = false;
		// Every PDF is tried, even after one succeeds. The result is true if at least one was
		// newly inserted: 3 PDFs with 2 already stored gives true, and 3 already stored gives
		// false.
		for (Iterator<BookEntity.PdfEntity> itSingle = listEntity.dataList.iterator(); itSingle.hasNext(); ) {
			BookEntity.PdfEntity singleEntity = itSingle.next();
			if (add(singleEntity, listEntity.id)) {
				bState = true;
			}
		}
		return bState;
	}

	/**
	 * 设置阅读状态
	 *
	 * @param singleEntity
	 */
	public void setReadedStatus(BookEntity.PdfEntity singleEntity) {
		// Matches on the PDF id column, not on the _id row key; both values are bound as strings.
		String sql = "update book set readed_status=? where id=?";
		mDbAdapter.execSQL(sql, new Object[]{String.valueOf(singleEntity.readedStatus),
				String.valueOf(singleEntity.id)});
	}

	/**
	 * 添加一个PDF
	 *
	 * @param singleEntity
	 * @return true 添加成功 false 添加失败
	 */
	public boolean add(BookEntity.PdfEntity singleEntity, String bookId) {
		boolean bState = false;
		// The duplicate check uses the PDF id alone across all books, so a PDF id already stored
		// under another bookId is not inserted again.
		if (!isExists(singleEntity)) {
			String sql = "insert into book (id,name,cover_url,summary,sender,"
					+ "upload_time,pdf_url,readed_status,book_id) values (?,?,?,?,?,?,?,?,?);";
			// The value order must match the nine columns named in the insert, with bookId last
			// for book_id.
			String[] strAry = {singleEntity.id, singleEntity.name, singleEntity.coverUrl, singleEntity.summary,
					singleEntity.sender, singleEntity.uploadTime, singleEntity.pdfUrl, singleEntity.readedStatus, bookId};
			mDbAdapter.execSQL(sql, strAry);
			bState = true;
		}
		return bState;
	}

	/**
	 * 从数据库移除一个
	 *
	 * @param pdfId
	 */
	public void delete(int pdfId) {
		// pdfId is the _id row key, the value getPdfLst reads into PdfEntity._ID, not the PDF id.
		String sql = "delete from book where _id=?";
		Object[] strAry = {pdfId};
		mDbAdapter.execSQL(sql, strAry);
	}

	/**
	 * 获取PDF是否存在
	 *
	 * @param singleEntity
	 * @return
	 */
	public boolean isExists(BookEntity.PdfEntity singleEntity) {
		boolean bState = false;
		String sql = "select count(*) from book where id=?";
		Cursor cursor = mDbAdapter.rawQuery(sql, new String[]{String.valueOf(singleEntity.id)});
		cursor.moveToFirst();
		// count(*) always yields one row, so column 0 holds the number of rows with this id.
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
	 * 获取PDF列表
	 *
	 * @return
	 */
	public ArrayList<BookEntity.PdfEntity> getPdfLst(String bookId) {
		Cursor cursor = getPdfLstCursor(bookId);
		ArrayList<BookEntity.PdfEntity> returnList = new ArrayList<BookEntity.PdfEntity>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BookEntity.PdfEntity entity = new BookEntity.PdfEntity();
			// Column indexes are looked up again for each row. select * returns every column of
			// book, so each name is present.
			int _id_idx = cursor.getColumnIndex("_id");
			int id_idx = cursor.getColumnIndex("id");
			int book_id_idx = cursor.getColumnIndex("book_id");
			int name_idx = cursor.getColumnIndex("name");
			int cover_url_idx = cursor.getColumnIndex("cover_url");
			int summary_idx = cursor.getColumnIndex("summary");
			int sender_idx = cursor.getColumnIndex("sender");
			int upload_time_idx = cursor.getColumnIndex("upload_time");
			int pdf_url_idx = cursor.getColumnIndex("pdf_url");
			int readed_status_idx = cursor.getColumnIndex("readed_status");

			entity._ID = cursor.getInt(_id_idx);
			entity.bookId = cursor.getString(book_id_idx);
			entity.id = cursor.getString(id_idx);
			entity.name = cursor.getString(name_idx);
			entity.coverUrl = cursor.getString(cover_url_idx);
			entity.summary = cursor.getString(summary_idx);
			entity.sender = cursor.getString(sender_idx);
			entity.uploadTime = cursor.getString(upload_time_idx);
			entity.pdfUrl = cursor.getString(pdf_url_idx);
			entity.readedStatus = cursor.getString(readed_status_idx);

			returnList.add(entity);
			cursor.moveToNext();
		}
		cursor.close();
		return returnList;
	}

	private Cursor getPdfLstCursor(String bookId) {
		// Lowest _id first, which is the opposite order to the bookshelf list.
		String sql = "select * from book where book_id=? order by _id asc";
		return mDbAdapter.rawQuery(sql, new String[]{String.valueOf(bookId)});
	}
}
