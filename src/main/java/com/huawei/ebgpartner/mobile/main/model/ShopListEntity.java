/*
 * Parses a shop listing reply into a status and a list of ShopEntity items. Each item is built in
 * layers. A nested goodsVO object, if present, gives the starting ShopEntity through
 * goodsVOEntity.parse. The top-level coverUrl and coverImgs arrays are read next, and parseBean
 * then overwrites fields with any matching top-level keys. Parsing never sets the bChecked and
 * bShowDeleteBtn flags, so they stay false until other code changes them.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListEntity extends BaseModelEntity {
	private static final long serialVersionUID = -1863182241172297070L;

	public List<ShopEntity> dataList = null;
	public String status = "";
	
	public static ShopListEntity parse(JSONObject jsonObject) throws JSONException{
		ShopListEntity bean = new ShopListEntity();
		bean.status = jsonObject.optString("status");
		// dataList is non-null even without a list key; inside the branch it is replaced by
		// another empty list before filling.
		bean.dataList = new ArrayList<ShopListEntity.ShopEntity>();
		
		if (jsonObject.has("list")) {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			bean.dataList = new ArrayList<ShopEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ShopEntity entity = ShopEntity.parse(object);
				bean.dataList.add(entity);
			}
		}
		return bean;
	}

	public static class ShopEntity extends BaseModelEntity{
		private static final long serialVersionUID = 6494575224749031407L;

		/**
		 * idIsNull, goodsIdIsNull and titleIsNull return true when the field has text and false
		 * when TextUtils.isEmpty finds it null or empty.
		 */
		public static boolean idIsNull(ShopListEntity.ShopEntity entity){
			return TextUtils.isEmpty(entity.id) ? false : true;
		}

		public static boolean goodsIdIsNull(ShopListEntity.ShopEntity entity){
			return TextUtils.isEmpty(entity.goodsId) ? false : true;
		}
		
		public static boolean titleIsNull(ShopListEntity.ShopEntity entity){
			return TextUtils.isEmpty(entity.title) ? false : true;
		}

		public static boolean entityIsNull(ShopListEntity.ShopEntity entity){
		    return (entity == null) ? true : false;
		}

		public static boolean entityNoNull(ShopListEntity.ShopEntity entity){
		    return (entity != null);
		}
		
		public static ShopEntity parse(JSONObject jsonObject) throws JSONException{
			ShopEntity bean = new ShopEntity();
			if (jsonObject.has("goodsVO")) {
				JSONObject object = jsonObject.getJSONObject("goodsVO");
				// Replaces the fresh bean, so the goodsVO fields and their coverImgs become the
				// base that later steps extend or overwrite.
				bean = goodsVOEntity.parse(object);
			}
			
			if (jsonObject.has("coverUrl")) {
				JSONArray jsonArray = jsonObject.getJSONArray("coverUrl");
				bean.coverUrl = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String entity = jsonArray.optString(i);
					bean.coverUrl.add(entity);
				}
			}
			
			// coverImgs is read only when it is an array, and then it replaces the list from
			// goodsVO. Without goodsVO or such an array, dataList stays null.
			if (jsonObject.has("coverImgs") && (jsonObject.get("coverImgs") instanceof JSONArray)) {
				JSONArray jsonArray = jsonObject.getJSONArray("coverImgs");
				bean.dataList = new ArrayList<coverImgsEntity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					coverImgsEntity entity = coverImgsEntity.parse(object);
					bean.dataList.add(entity);
				}
			}	
			parseBean(jsonObject, bean);
			return bean;
		}
		/**
		 * Only keys present in jsonObject overwrite fields, so values from goodsVO survive unless
		 * they repeat at the top level. Example: {"id":"7","goodsVO":{"goodsId":"3"}} ends with
		 * goodsId "7", because the top level lacks goodsId but has id.
		 */
		public static void parseBean(JSONObject jsonObject, ShopEntity bean) {
			if (jsonObject.has("id")) {
				bean.id = jsonObject.optString("id");
			}
			if (jsonObject.has("goodsId")) {
				bean.goodsId = jsonObject.optString("goodsId");
			} else if(!jsonObject.has("goodsId") && jsonObject.has("id")){//无goodsId时取id
				bean.goodsId = jsonObject.optString("id");
			}
			if (jsonObject.has("title")) {
				bean.title = jsonObject.optString("title");
			}
			if (jsonObject.has("needScore")) {
				bean.needScore = jsonObject.optString("needScore");
			}
			if (jsonObject.has("status")) {
				bean.status = jsonObject.optString("status");
			}
			// The top level uses totalExchanged for the same field that goodsVO fills from
			// exchanged.
			if (jsonObject.has("totalExchanged")) {
				bean.exchanged = jsonObject.optString("totalExchanged");
			}
			if (jsonObject.has("count")) {
				bean.count = jsonObject.optString("count");
			}
			if (jsonObject.has("goodsName")) {
				bean.goodsName = jsonObject.optString("goodsName");
			}
			if (jsonObject.has("goodsDescribe")) {
				bean.goodsDescribe = jsonObject.optString("goodsDescribe");
			}
			if (jsonObject.has("statue")) {
				bean.statue = jsonObject.optString("statue");
			}
			if (jsonObject.has("summary")) {
				bean.summary = jsonObject.optString("summary");
			}
		}
		public String id = "";
		public String goodsId = "";//goodsVO
		public String title = "";
		public List<String> coverUrl = null;//商品的封面
		public List<coverImgsEntity> dataList = null;
		public String needScore = "";//goodsVO
		public String status = "";//goodsVO
		public String exchanged = "";//goodsVO
		public String count = "";
		public String goodsName = "";//goodsVO
		public String goodsDescribe = "";//goodsVO
		public String statue = "";//goodsVO
		public String summary = "";
		public boolean bChecked = false;//checkBox是否勾选
		public boolean bShowDeleteBtn = false;//删除按钮是否显示
		
		@Override
		public String toString() {
			return super.toString();
		}
		@Override
		public boolean equals(Object o) {
			return super.equals(o);
		}
		@Override
		public int hashCode() {
			return super.hashCode();
		}
		
		
		public static class goodsVOEntity extends BaseModelEntity{
			private static final long serialVersionUID = 5329668622401134662L;
			public List<coverImgsEntity> dataList = null;
			
			/**
			 * Returns a ShopEntity, not a goodsVOEntity. Missing keys become empty strings through
			 * optString, and a coverImgs value that is not an array makes getJSONArray throw
			 * JSONException.
			 */
			public static ShopEntity parse(JSONObject jsonObject) throws JSONException {
				ShopEntity bean = new ShopEntity();
				
				bean.goodsId = jsonObject.optString("goodsId");
				bean.status = jsonObject.optString("status");
				bean.exchanged = jsonObject.optString("exchanged");
				bean.goodsName = jsonObject.optString("goodsName");
				bean.goodsDescribe = jsonObject.optString("goodsDescribe");
				bean.needScore = jsonObject.optString("needScore");
				bean.statue = jsonObject.optString("statue");
				bean.dataList = new ArrayList<coverImgsEntity>();
				if (jsonObject.has("coverImgs")) {
					JSONArray jsonArray = jsonObject.getJSONArray("coverImgs");
					bean.dataList = new ArrayList<coverImgsEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						coverImgsEntity entity = coverImgsEntity.parse(object);
						bean.dataList.add(entity);
					}
				}
				return bean;
			}
		}

		public static class coverImgsEntity extends BaseModelEntity {
			private static final long serialVersionUID = -5174476498526070474L;
			public String imgPath = "";
			public String imgId = "";

			/**
			 * A missing imgPath or imgId becomes an empty string.
			 */
			public static coverImgsEntity parse(JSONObject jsonObject) throws JSONException {
				coverImgsEntity bean = new coverImgsEntity();
				bean.imgPath = jsonObject.optString("imgPath");
				bean.imgId = jsonObject.optString("imgId");
				return bean;
			}

		}
		
	}
}
