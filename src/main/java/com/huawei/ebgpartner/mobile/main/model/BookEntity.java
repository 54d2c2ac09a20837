/*
 * Models a shelf item, such as a dataset or journal, and its PDF documents, built from server
 * JSON. BookEntity.parse copies the item's scalar fields and gives all three PDF lists empty
 * instances. It then hands the same object to parseList, which replaces each list whose key is
 * present with entries built by PdfEntity.parse. The local-table _ID fields start at -1 and are
 * not set by parsing. Equality, hashing and text form are left to the base class.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookEntity extends BaseModelEntity {
    private static final long serialVersionUID = 3633484869606494996L;

    public static class PdfEntity extends BaseModelEntity {

        private static final long serialVersionUID = 5466038531778274567L;
        /**
         * 本地表的 _id，-1 为未知；bookId 为所属书的 id
         */
        public int _ID = -1;
        /**
         * Not filled by parse; stays empty unless a caller assigns the owning book's id.
         */
        public String bookId = "";
        public String id = "";
        public String produceId = "";
        public String name = "";
        public String coverUrl = "";
        public String summary = "";
        public String sender = "";
        public String uploadTime = "";
        public String pdfUrl = "";
        public String readedStatus = "no";// "yes"、"no"
        /**
         * -1 means the size is unknown; parse keeps it when the JSON gives no fileSize.
         */
        public long fileSize = -1;

        @Override
        public String toString() {
            return super.toString();
        }

        public static boolean entityIsNull(PdfEntity ob) {
            return ob == null;
        }

        public static boolean entityNoNull(PdfEntity ob) {
            return ob != null;
        }

        /**
         * @param obj
         * @Description: 解析PdfEntity实体
         */
        public static PdfEntity parse(JSONObject obj) throws JSONException {
            PdfEntity m = new PdfEntity();
            // optString yields an empty string for a missing key, so the size is parsed only when
            // text is present. Non-numeric text makes Long.valueOf throw NumberFormatException.
            String fileSize = obj.optString("fileSize");
            if (!IChannelUtils.isEmpty(fileSize)) {
                m.fileSize = Long.valueOf(fileSize);
            }
            // The PDF's id is read from typeId, the same key BookEntity uses for its own id.
            m.id = obj.optString("typeId");
            m.produceId = obj.optString("produceId");
            m.name = obj.optString("produceName");
            m.coverUrl = obj.optString("coverUrl");
            m.summary = obj.optString("summary");
            m.sender = obj.optString("sender");
            m.uploadTime = obj.optString("uploadTime");
            m.pdfUrl = obj.optString("produceAddress");
            String status = obj.optString("readedStatus");
            // Only the text "null" or "1" marks the file unread; "0", any other value or a missing
            // key (empty string) yields "yes".
            if ("null".equals(status) || "1".equals(status)) {
                m.readedStatus = "no";
            } else {
                m.readedStatus = "yes";
            }
            return m;
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    public List<PdfEntity> dataList = null;
    public List<PdfEntity> deletedList = null;
    public List<PdfEntity> remainList = null;
    /**
     * 本地书架表的 _id，-1 为未知
     */
    public int _ID = -1;
    public String id = "";// 类型ID
    public String add_book_id = "";
    public String name = "";// 类型名称
    public String coverUrl = "";// 封面
    public String coverimgfile = "";// 新加的封面
    public String summary = "";// 简介
    public String typeName = "";// 资料集、期刊......
    public String deletedStatus = "";
    public String unreadCount = "";
    public String isAdd = "";// 是否订阅

    public BookEntity() {
    }

    /**
     * @param obj
     * @throws JSONException
     * @Description: 解析BookEntity实体
     */
    public static BookEntity parse(JSONObject obj) throws JSONException {
        BookEntity m = new BookEntity();

        m.id = obj.optString("typeId");
        m.add_book_id = obj.optString("id");
        m.name = obj.optString("categoryName");
        m.typeName = obj.optString("typeName");
        m.unreadCount = obj.optString("unreadCount");
        m.coverUrl = obj.optString("coverUrl");
        m.coverimgfile = obj.optString("coverimgfile");
        m.summary = obj.optString("summary");
        m.isAdd = obj.optString("isAdd");
        m.deletedStatus = obj.optString("deletedStatus");
        // Pre-set empty lists keep all three lists non-null even when the JSON lacks a key,
        // because parseList replaces only lists whose keys exist.
        m.remainList = new ArrayList<PdfEntity>();
        m.deletedList = new ArrayList<PdfEntity>();
        m.dataList = new ArrayList<PdfEntity>();

        parseList(obj, m);

        return m;
    }

    /**
     * @param obj
     * @param m
     * @throws JSONException
     * @Description: 解析PdfEntity列表
     */
    public static void parseList(JSONObject obj, BookEntity m)
            throws JSONException {
        // Presence is tested first because getJSONArray throws JSONException on an absent key. An
        // entry that is not an object also throws, abandoning the whole parse.
        boolean hasDeletedList = obj.has("delete_pdf_list");
        boolean hasRemainList = obj.has("remain_pdf_list");
        boolean hasList = obj.has("list");
        JSONObject objPdf = null;
        PdfEntity pdf = null;
        JSONArray pdfList = null;
        // Each present array builds a fresh list, so anything already held in that list is
        // discarded. When parseList is called directly, absent keys leave the caller's lists,
        // possibly null, untouched.
        if (hasDeletedList) {
            pdfList = obj.getJSONArray("delete_pdf_list");
            m.deletedList = new ArrayList<PdfEntity>();
            for (int i = 0; i < pdfList.length(); i++) {
                objPdf = pdfList.getJSONObject(i);
                pdf = PdfEntity.parse(objPdf);
                m.deletedList.add(pdf);
            }
        }
        if (hasRemainList) {
            pdfList = obj.getJSONArray("remain_pdf_list");
            m.remainList = new ArrayList<PdfEntity>();
            for (int i = 0; i < pdfList.length(); i++) {
                objPdf = pdfList.getJSONObject(i);
                pdf = PdfEntity.parse(objPdf);
                m.remainList.add(pdf);
            }
        }
        if (hasList) {
            pdfList = obj.getJSONArray("list");
            m.dataList = new ArrayList<PdfEntity>();
            for (int i = 0; i < pdfList.length(); i++) {
                objPdf = pdfList.getJSONObject(i);
                pdf = PdfEntity.parse(objPdf);
                m.dataList.add(pdf);
            }
        }
    }

    public static boolean idIsNull(BookEntity ob) {
        // Dereferences ob, so the entity must be non-null; the check is on id, which parse takes
        // from typeId.
        return IChannelUtils.isEmpty(ob.id);
    }

    public static boolean add_book_idIsNull(BookEntity ob) {
        return IChannelUtils.isEmpty(ob.add_book_id);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static boolean entityIsNull(BookEntity ob) {
        return ob == null;
    }

    public static boolean entityNoNull(BookEntity ob) {
        return ob != null;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
