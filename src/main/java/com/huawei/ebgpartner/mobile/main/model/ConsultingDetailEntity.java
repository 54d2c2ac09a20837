/*
 * Builds a consulting detail record from a JSON response. Top-level status and type are read
 * first, then the remaining fields come from a nested "content" object. Each field is copied only
 * when its key is present, so absent keys leave the empty-string defaults, except newsType and
 * filename, which stay null.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.content.Context;

import com.huawei.ebgpartner.mobile.main.utils.XPDateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultingDetailEntity extends BaseModelEntity {
	private static final long serialVersionUID = -7747314882351863903L;
	public String status = "";
	public String type = "";
	public String resourceid = "";
	public String title = "";
	public String detailtype = "";
	public String summary = "";
	public String publishtime = "";
	public String covername = "";
	public String coverUrl = "";
	public String imagename = "";
	public String imageurl = "";
	public String fileurl = "";
	public String newsType;
	public String filename;

	/**
	 * A "content" value that is not a JSON object makes getJSONObject throw JSONException; a
	 * missing "content" key leaves every content field at its default.
	 */
	public static ConsultingDetailEntity parse(JSONObject json, Context activity) throws JSONException {
		ConsultingDetailEntity bean = new ConsultingDetailEntity();
		if (json.has("status")) {
			bean.status = json.getString("status");
		}
		if (json.has("type")) {
			bean.type = json.getString("type");
		}
		if (json.has("content")) {
			JSONObject contentJson = json.getJSONObject("content");
			if (contentJson.has("resourceid")) {
				bean.resourceid = contentJson.getString("resourceid");
			}
			if (contentJson.has("title")) {
				bean.title = contentJson.getString("title");
			}

			if (contentJson.has("detailtype")) {
				bean.detailtype = contentJson.getString("detailtype");
			}
			if (contentJson.has("summary")) {
				bean.summary = contentJson.getString("summary");
			}
			if (contentJson.has("publishtime")) {
				// publishtime must be a numeric string: "1500" becomes the long 1500, which
				// XPDateUtils.getDecTime turns into display text using the given context. Any
				// non-numeric value makes Long.valueOf throw an unchecked NumberFormatException
				// out of parse.
				bean.publishtime = XPDateUtils.getDecTime(Long.valueOf(contentJson.getString("publishtime")), activity);
			}
			if (contentJson.has("covername")) {
				bean.covername = contentJson.getString("covername");
			}
			// The JSON key is all lowercase "coverurl", while the field is coverUrl.
			if (contentJson.has("coverurl")) {
				bean.coverUrl = contentJson.getString("coverurl");
			}
			if (contentJson.has("imagename")) {
				bean.imagename = contentJson.getString("imagename");
			}
			if (contentJson.has("imageurl")) {
				bean.imageurl = contentJson.getString("imageurl");
			}
			if (contentJson.has("fileurl")) {
				bean.fileurl = contentJson.getString("fileurl");
			}
			if (contentJson.has("newsType")) {
				bean.newsType = contentJson.getString("newsType");
			}
			if (contentJson.has("filename")) {
				bean.filename = contentJson.getString("filename");
			}
		}
		return bean;
	}

}
