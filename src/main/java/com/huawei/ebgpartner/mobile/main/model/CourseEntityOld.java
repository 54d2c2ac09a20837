/*
 * Parses a course-detail JSON string into this object's own fields, then renders those fields into
 * an Activity's views. parseData must run before fillData, and fillData needs a layout that
 * contains every view id it looks up, touched on the UI thread. Tag splitting follows the same
 * bracket and comma rules as CourseEntity.parseTag, but it works on a copy so tagsStr keeps its
 * raw value. Each document keeps only its name and id.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview.MultipleTextView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 培训、课程详情实体
 */
public class CourseEntityOld implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String courseId;
	
	public String courseName;
	public ArrayList<String> courseTags;
	public List<CourseDocListOld> docList;
	public String courseDescHtmlarea;
	public String beginDate;
	public String coursePeriod;
	public String endDate;
	public String isTested;		// 培训认证测试
	public String pcUrl;
	
	public String isTestaFlag;
	
	/**
	 * Instance parser that overwrites this object's fields. Missing keys become "" through
	 * optString; a missing "result" object makes the next read fail.
	 */
	public void parseData(String result) throws JSONException {
		JSONObject jobj = new JSONObject(result);
		jobj = jobj.optJSONObject("result");
		courseId = jobj.optString("courseId");
		courseName = jobj.optString("courseName");
		
		String tagsStr = jobj.optString("courseLabels");
		if(!IChannelUtils.isEmpty(tagsStr)) {
			courseTags = new ArrayList<String>();
			
			// 去掉首尾括号后按逗号拆分
			if(tagsStr.contains("[") && tagsStr.contains("]")) {
				// Example: "[a,b]" becomes "a,b", which then splits into two tags; "[]" becomes ""
				// and adds nothing.
				String oldtags = tagsStr.substring(1, tagsStr.length() - 1);
				if(oldtags.contains(",")) {
					String[] tagsArray = oldtags.split(",");
					for (int index = 0; index < tagsArray.length; index++) {
						courseTags.add(tagsArray[index]);
					}
				} else if(!IChannelUtils.isEmpty(oldtags)){
					courseTags.add(oldtags);
				}
			} else {
				courseTags.add(tagsStr);
			}
		}
		
		JSONArray jarray = jobj.optJSONArray("docList");
		if(jarray != null) {
			docList = new ArrayList<CourseDocListOld>();
			
			for(int index = 0; index < jarray.length(); index++) {
				CourseDocListOld entity = new CourseDocListOld();
				
				JSONObject obj = jarray.optJSONObject(index);		// getJSONObject 若无结果或该项为JSON.NULL，抛出异常
				entity.docName = obj.optString("docName");
				entity.docId = obj.optString("docId");
				docList.add(entity);
			}
		}
		
		courseDescHtmlarea = jobj.optString("courseDescHtmlarea");
		
		beginDate = jobj.optString("beginDate");
		coursePeriod = jobj.optString("coursePeriod");
		isTested = jobj.optString("isTested");
		
		endDate = jobj.optString("endDate");
		
		pcUrl = jobj.optString("pcUrl");
		isTestaFlag = jobj.optString("isTestaFlag");
	}
	
	/**
	 * Returns true when courseId is empty, not when an id is present.
	 */
	public boolean hasCourseId() {
		return IChannelUtils.isEmpty(courseId);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public CourseEntityOld() {
		super();
	}

	/**
	 * Fills the tag view and the title, which is capped at two lines. It hides each section whose
	 * source field is empty.
	 */
	public void fillData(Activity aty) {
		((MultipleTextView) aty.findViewById(R.id.multiple_textView)).setTextViews(courseTags);
		
		((TextView) aty.findViewById(R.id.tvw_detail_title)).setText(courseName);
		((TextView) aty.findViewById(R.id.tvw_detail_title)).setMaxLines(2);
		
		// An empty or absent coursePeriod hides the whole time row, not just its text.
		if(IChannelUtils.isEmpty(coursePeriod)) {
			aty.findViewById(R.id.llt_cultivate_time).setVisibility(View.GONE);
		} else
			((TextView) aty.findViewById(R.id.tvw_cultivate_time)).setText(coursePeriod);
		
		if(IChannelUtils.isEmpty(courseDescHtmlarea)) {
			aty.findViewById(R.id.llt_course_content).setVisibility(View.GONE);
		} else
			((TextView) aty.findViewById(R.id.tvw_course_content)).setText(Html.fromHtml(courseDescHtmlarea));
		
		// A null or empty docList hides the study-data block.
		if(docList == null || docList.size() == 0) {
			aty.findViewById(R.id.llt_study_data).setVisibility(View.GONE);
		} else {
			LinearLayout llt_cultivate_course = (LinearLayout) aty.findViewById(R.id.llt_study);
			
			for (CourseDocListOld doc : docList) {
				// Inflating with a null parent ignores the row root's layout_ parameters. Rows are
				// appended without clearing, so calling fillData twice adds a second set.
				View v = aty.getLayoutInflater().inflate(R.layout.layout_study_data_old, null);
				((TextView) v.findViewById(R.id.tvw_study)).setText(doc.docName);
				
				// The document object rides on the row view so it can be read back from that row.
				v.setTag(doc);		// 绑定参数
				llt_cultivate_course.addView(v);
			}
		}
	}

}
