/*
 * Holds a list of product rows and reconciles a working list against freshly parsed server data by
 * proCode. The static parse methods fill dataList from a JSON array, or from an object whose
 * "result" array gives the rows and whose "pageVO" gives totalPages. To reconcile, call initData
 * first, then operateDealDataList to collect matches into bothDataList; operateDealDataList0,
 * operateDealDataListByUpdate and operateDataList then mark deleted, repriced and new rows through
 * commitStatus and fill the update and insert lists. Because operateDataList appends to
 * dealDataList, it must run after operateDealDataList0, or the rows it adds would be marked
 * deleted.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListEntity extends BaseModelEntity {
	private static final long serialVersionUID = -8200622292125934673L;

	/**
	 * Both static parse methods leave this non-null, and empty when no rows came in.
	 */
	public List<ProductEntity> dataList = null;
	
	/**
	 * Working list that the reconciliation methods edit in place; operateDataList also appends new
	 * rows to it.
	 */
	public List<ProductEntity> dealDataList = null;
	public List<ProductEntity> insertDataList = null;
	public List<ProductEntity> updateDataList = null;
	/**
	 * Entries of dealDataList whose proCode also appears in dataList, filled by
	 * operateDealDataList and read by operateDealDataList0 and operateDataList.
	 */
	public List<ProductEntity> bothDataList = null;
	public String totalPages = "";
	/**
	 * Keeps any existing dealDataList and dataList but replaces the three result lists every time,
	 * so calling it again discards earlier results. The operate methods need it first, because
	 * these lists start as null.
	 */
	public void initData() {
		if (this.dealDataList == null) {
			this.dealDataList = new ArrayList<ProductEntity>();
		}
		if (this.dataList == null) {
			this.dataList = new ArrayList<ProductEntity>();
		}
		this.updateDataList = new ArrayList<ProductListEntity.ProductEntity>();
		this.insertDataList = new ArrayList<ProductListEntity.ProductEntity>();
		this.bothDataList = new ArrayList<ProductListEntity.ProductEntity>();
	}

	/**
	 * 列表比对 删除商品 公式：dealDataList中proCode不存在于bothDataList的商品视为被删除，改变数据的commitStatus为-1
	 */
	public void operateDealDataList0() {
		
		// Example: dealDataList holds A and B, dataList holds B and C, so bothDataList is [B]; A
		// gets commitStatus -1 and B is untouched. An empty bothDataList marks every dealt row.
		for (ProductEntity dealEntity : dealDataList) {
			boolean bFind = false;
			for (ProductEntity bothEntity : bothDataList) {
				if (dealEntity.proCode.equals(bothEntity.proCode)) {
					bFind = true;
				}
			}
			if (!bFind) {
				dealEntity.commitStatus = "-1";
			}
		}
	}
	/**
	 * The entries added are the dealDataList instances, not the server ones.
	 */
	public void operateDealDataList() {
		
		for (ProductEntity dealEntity : dealDataList) {
			for (ProductEntity dataEntity : dataList) {
				if (dealEntity.proCode.equals(dataEntity.proCode)) {
					// There is no break, so a proCode repeated in dataList adds the same entry
					// once per repeat.
					bothDataList.add(dealEntity);
				}
			}
		}
	}
	
	/**
	 * Example: dealt B at "10" and server B at "12" gives dealt B the price "12" and status 0, and
	 * puts server B in updateDataList. Prices are compared as exact strings, so "10" and "10.0"
	 * count as different.
	 */
	public void operateDealDataListByUpdate() {
		
		for (ProductEntity dealEntity : dealDataList) {
			for (ProductEntity dataEntity : dataList) {
				if (dealEntity.proCode.equals(dataEntity.proCode)) {
					if (!dealEntity.product_price.equals(dataEntity.product_price)) {
						dealEntity.product_price = dataEntity.product_price;
						dealEntity.commitStatus = "0";
						updateDataList.add(dataEntity);
					}
				}
			}
		}
	}
	/**
	 * 列表比对新增 找出所有的新增商品
	 * 公式：在dataList中，proCode不存在于bothDataList的数据，则为要新增的数据
	 */ 
	public void operateDataList() {
		for (ProductEntity dataEntity : dataList) {
			boolean bExist = false;
			for (ProductEntity bothEntity : bothDataList) {
				if (dataEntity.proCode.equals(bothEntity.proCode)) {
					bExist = true;
				}
			}
			//如果为false 则要新增的商品
			if (!bExist) {
				dataEntity.commitStatus = "0";
				insertDataList.add(dataEntity);
				// With the example above, C gets status 0 and joins both insertDataList and the
				// working list.
				dealDataList.add(dataEntity);
			}
		}
	}
	

	/**
	 * totalPages stays empty on this path.
	 */
	public static ProductListEntity parse(JSONArray jsonArray) throws JSONException{
		ProductListEntity bean = new ProductListEntity();
		bean.dataList = new ArrayList<ProductListEntity.ProductEntity>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			ProductEntity entity = ProductEntity.parse(object);
			bean.dataList.add(entity);
		}
		
		return bean;
	}
	public static ProductListEntity parse(JSONObject jsonObject) throws JSONException{
		ProductListEntity bean = new ProductListEntity();
		// pageVO only feeds totalPages through the two-argument parse, which returns the same
		// bean.
		if (jsonObject.has("pageVO")) {
			JSONObject pageVOObject = jsonObject.getJSONObject("pageVO");
			bean = parse(bean, pageVOObject);
		}
		
		if (jsonObject.has("result")) {
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			bean.dataList = new ArrayList<ProductListEntity.ProductEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ProductEntity entity = ProductEntity.parse(object);
				bean.dataList.add(entity);
			}
		}
		if(bean.dataList==null){
			bean.dataList=new ArrayList<ProductListEntity.ProductEntity>();
		}
		return bean;
	}
	
	public static ProductListEntity parse(ProductListEntity bean, JSONObject jsonObject) throws JSONException{
		bean.totalPages = trimString(jsonObject.optString("totalPages"));
		return bean;
	}
	/**
	 * Maps null, the empty string and the literal text "null" to "".
	 */
	public static String trimString(String string) {
		if (string == null || string.equals("") || string.equals("null")) {
			return "";
		}else {
			return string;
		}
	}
	public static class ProductEntity extends BaseModelEntity{
		private static final long serialVersionUID = 3177199266437793605L;

		/**
		 * Returns true when rowIdx is empty by IChannelUtils.isEmpty.
		 */
		public static boolean parseRowIdx(ProductListEntity.ProductEntity entity) {
			return IChannelUtils.isEmpty(entity.rowIdx);
		}
		public static boolean parseProCode(ProductListEntity.ProductEntity entity) {
			return IChannelUtils.isEmpty(entity.proCode);
		}
		public static boolean parseProName(ProductListEntity.ProductEntity entity) {
			return IChannelUtils.isEmpty(entity.proCode);
		}
		public static boolean hasProCode(ProductListEntity.ProductEntity entity) {
			return IChannelUtils.isEmpty(entity.proCode);
		}
		public static boolean hasProName(ProductListEntity.ProductEntity entity) {
			return IChannelUtils.isEmpty(entity.proCode);
		}
		
		
		public String product_price = "";
		public int isMajor = 1;
		public int __gt_sn__ = 0;
		public String __gt_row_key__ = "__gt_secondGrid_r_0";
		public String __gt_no_valid__ = "true";
		
		//处理后产品商品号
		public String dealProductId = "";
		//商品提交状态，0代表新增或价格更新，-1代表已被删除
		public String commitStatus = "";
		
		public String name = "";
		public String dealId = "";
		public String productId = "";
		public String serviceValue = "0";
		public String rowIdx = "";
		public String proName = "";
		public String proCode = "";
		
		public static ProductEntity parse(JSONObject jsonObject) throws JSONException {
			ProductEntity bean = new ProductEntity();
			// Each optional field falls back to a fixed default when its key is missing or empty;
			// otherwise it keeps the trimmed text.
			bean.__gt_row_key__             = IChannelUtils.isEmpty(jsonObject.optString("__gt_row_key__"))             ? "__gt_secondGrid_r_0"              : trimString(jsonObject.optString("__gt_row_key__"));
			bean.__gt_no_valid__            = IChannelUtils.isEmpty(jsonObject.optString("__gt_no_valid__"))            ? "true"                             : trimString(jsonObject.optString("__gt_no_valid__"));
			// A non-empty __gt_sn__ or isMajor that is not an integer makes Integer.parseInt throw
			// NumberFormatException, which is not a JSONException.
			bean.__gt_sn__                  = IChannelUtils.isEmpty(jsonObject.optString("__gt_sn__"))                  ? 0                                  : Integer.parseInt(jsonObject.optString("__gt_sn__"));
			bean.proName                    = trimString(jsonObject.optString("proName"));
			// proCode, the key that all reconciliation uses, prefers productId and falls back to
			// proCode.
			bean.proCode                    = IChannelUtils.isEmpty(jsonObject.optString("productId"))                  ? trimString(jsonObject.optString("proCode"))                  : trimString(jsonObject.optString("productId"));
			// The price comes from equipmentValue.
			bean.product_price              = trimString(jsonObject.optString("equipmentValue"));
			bean.isMajor                    = IChannelUtils.isEmpty(jsonObject.optString("isMajor"))                    ? 1                                  : Integer.parseInt(jsonObject.optString("isMajor"));
			bean.dealProductId              = trimString(jsonObject.optString("dealProductId"));
			bean.commitStatus               = trimString(jsonObject.optString("commitStatus"));
			bean.dealId                     = trimString(jsonObject.optString("dealId"));
			bean.productId                  = trimString(jsonObject.optString("productId"));
			bean.serviceValue               = IChannelUtils.isEmpty(jsonObject.optString("serviceValue"))               ? "0"                                : trimString(jsonObject.optString("serviceValue"));
			bean.rowIdx                     = trimString(jsonObject.optString("rowIdx"));
			bean.name                       = trimString(jsonObject.optString("name"));
			return bean;
		}
		/**
		 * equals, hashCode and toString only defer to BaseModelEntity; the list methods match rows
		 * by proCode rather than by equals.
		 */
		@Override
		public boolean equals(Object o) {
			return super.equals(o);
		}
		@Override
		public int hashCode() {
			return super.hashCode();
		}
		@Override
		public String toString() {
			return super.toString();
		}
	}
}
