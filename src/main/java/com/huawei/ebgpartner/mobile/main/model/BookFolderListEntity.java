/*
 * Turns a JSON list of books into rows of three for a shelf display. parse first collects
 * BookEntity objects from the "list" array via BookListEntity. getBookFolderLst then groups them
 * in order into BookFolderEntity rows with slots zeroBook, oneBook and twoBook. Finally it pads
 * the result with empty rows until there are at least three.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookFolderListEntity extends BaseModelEntity {
    private static final long serialVersionUID = -6824958520595320247L;

    public static class BookListEntity extends BaseModelEntity {
        private static final long serialVersionUID = 899044817316203463L;
        public ArrayList<BookEntity> dataList = new ArrayList<BookEntity>();

        /**
         * @param obj
         * @Description: 解析BookEntity集合
         */
        public static BookListEntity parse(JSONObject obj) throws JSONException {
            BookListEntity m = new BookListEntity();
            JSONArray lst = null;
            JSONObject objSub = null;
            BookEntity subM = null;
            // When "list" is absent the initial empty list is kept, so dataList is never null
            // after parsing.
            if (obj.has("list")) {
                lst = obj.getJSONArray("list");
                m.dataList = new ArrayList<BookEntity>();

                for (int i = 0; i < lst.length(); i++) {
                    objSub = lst.getJSONObject(i);
                    subM = BookEntity.parse(objSub);

                    m.dataList.add(subM);

                }
            }
            if (m.dataList == null) {
                m.dataList = new ArrayList<BookEntity>();
            }
            return m;
        }

    }

    private static final int MIN_BOOKFOLDER_ITEM_COUNT = 3;
    public List<BookFolderEntity> dataList = new ArrayList<BookFolderEntity>();

    /**
     * @param obj
     * @Description: 解析BookFolderListEntity实体
     */
    public static BookFolderListEntity parse(JSONObject obj) throws JSONException {
        BookFolderListEntity m = new BookFolderListEntity();
        BookListEntity bookListEntity = BookListEntity.parse(obj);
        m.dataList = getBookFolderLst(bookListEntity.dataList);
        return m;
    }

    /**
     * @Description: 获得书夹集合
     */
    public static List<BookFolderEntity> getBookFolderLst(List<BookEntity> bookLst) {
        List<BookFolderEntity> bookFolderList = new ArrayList<BookFolderEntity>();
        BookFolderEntity bookFolder = null;
        for (int i = 0; i < bookLst.size(); i++) {
            // The index modulo 3 picks the slot: 0 starts a new row, 1 fills the middle, and 2
            // fills the last slot and closes the row.
            if (i % 3 == 0) {
                bookFolder = new BookFolderEntity();
                bookFolder.zeroBook = bookLst.get(i);
            }
            if (i % 3 == 1) {
                if (bookFolder == null) {
                    bookFolder = new BookFolderEntity();
                }
                bookFolder.oneBook = bookLst.get(i);
            }
            if (i % 3 == 2) {
                if (bookFolder == null) {
                    bookFolder = new BookFolderEntity();
                }
                bookFolder.twoBook = bookLst.get(i);
                bookFolderList.add(bookFolder);
            } else if (i == (bookLst.size() - 1)) {
                bookFolderList.add(bookFolder);
            }

        }

        // 书夹不足3个时用空书夹补齐
        if (bookFolderList.size() < MIN_BOOKFOLDER_ITEM_COUNT) {
            int indent = MIN_BOOKFOLDER_ITEM_COUNT - bookFolderList.size();
            for (int i = 0; i < indent; i++) {
                BookFolderEntity emptyFolder = new BookFolderEntity();
                bookFolderList.add(emptyFolder);
            }
        }
        return bookFolderList;
    }

    public static class BookFolderEntity extends BaseModelEntity {
        private static final long serialVersionUID = -4944864723718760061L;
        /**
         * Unfilled slots stay null, so callers must null-check each slot, including in padded
         * rows.
         */
        public BookEntity zeroBook = null;
        public BookEntity oneBook = null;
        public BookEntity twoBook = null;

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }
    }

}
