/*
 * Turns the filter choices of the college event screen into a URL query string. getStr collects
 * flagged roles, flagged top cities plus cities selected in the full list, and flagged activity
 * types. It joins each group with commas under its own key and links the non-empty parts with "&".
 * AdapterChange keeps the full city list in step when one of the top cities is toggled.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import com.huawei.ebgpartner.mobile.main.model.CityEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventSortBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 复杂的方法提取成工具类
 * 
 */
public class CollegeAllEventActivityAdapterUtil {

	public static void AdapterChange(List<CityEntity> list, int position,
			List<CollegeEventSortBean> cityListTop, boolean isSelect) {
		// 标识检索城市前四名
		for (CityEntity city : list) {
			// Matching is by name, so every city whose name equals the toggled top city gets the
			// same status.
			if (city.cityName.equals(cityListTop.get(position).getName())) {
				city.addCityStatus(isSelect);
			}
		}
	}

	public static StringBuilder getStr(
			List<CollegeEventSortBean> roleList,
			List<CollegeEventSortBean> activityTypeList,
			List<CollegeEventSortBean> topCityList, List<CityEntity> cityListDatas) {
		String roleQuery = null;
		
		String activityTypeQuery = null;
		String cityQuery = null;
		// 由于对地区进行合并显示将所有地区放到一个集合中,然后将数据源改变
		// 基本流程 1 获取每次点击确定之后的数据源 2 对数据 进行重新拼接 将获取的数据格式化成UTL 格式
		// 3将格式化好的数据返回到主界面
		roleQuery = getRoleQuery(roleList, roleQuery);
		activityTypeQuery = getActivityTypeQuery(activityTypeList, activityTypeQuery);
		cityQuery = getCityQuery(topCityList, cityListDatas, cityQuery);
		
		StringBuilder query = new StringBuilder();
		// Parts go in the fixed order role, city, type, with "&" only between them, e.g. roles A
		// and B, cities 10 and 20 and type 3 give
		// roleCode=A%2CB&cityCode=10,20&activityTypeCode=3; with nothing selected the builder is
		// empty.
		if (!IChannelUtils.isEmpty(roleQuery)) {
			query.append(roleQuery);
		}
		if (!IChannelUtils.isEmpty(cityQuery)) {
			if(IChannelUtils.isEmpty(query.toString())){
				query.append(cityQuery);
			}else{
				query.append("&").append(cityQuery);
			}
			
		}
		if (!IChannelUtils.isEmpty(activityTypeQuery)) {
			if(IChannelUtils.isEmpty(query.toString())){
				query.append(activityTypeQuery);
			}else{
				query.append("&").append(activityTypeQuery);
			}
		}
		return query;
	}

	private static String getCityQuery(List<CollegeEventSortBean> topCityList,
			List<CityEntity> cityListDatas, String cityQuery) {
		boolean hasSelectedCity = false;
		List<CityEntity> tempList = new ArrayList<CityEntity>();
		List<String> selectedCityCodes = new ArrayList<String>();
		StringBuilder cityCodeBuf = new StringBuilder();
		// Flagged top-city beans become selected CityEntity objects placed ahead of the full list,
		// so their codes come first in the output.
		for (int i = 0; i < topCityList.size(); i++) {
			CollegeEventSortBean t = topCityList.get(i);
			if (t.isFlag()) {
				CityEntity city = new CityEntity();
				city.cityCode = t.getCode();
				city.cityName = t.getName();
				city.isSelect = true;
				tempList.add(city);
			}
		}
		tempList.addAll(cityListDatas);
		for (int i = 0; i < tempList.size(); i++) {
			if (tempList.get(i).isSelect) {
				hasSelectedCity = true;
				selectedCityCodes.add(tempList.get(i).cityCode);
			}
		}
		// A comma follows every code but the last, e.g. [10, 20, 30] gives 10,20,30.
		for (int i = 0; i < selectedCityCodes.size(); i++) {
			if (i != selectedCityCodes.size() - 1) {
				cityCodeBuf.append(selectedCityCodes.get(i)).append(",");
			} else {
				cityCodeBuf.append(selectedCityCodes.get(i));
			}
		}
		// With no selected city the passed-in value is returned, which is null when called from
		// getStr.
		if (hasSelectedCity) {
			cityQuery = "cityCode=" + cityCodeBuf.toString();
		}
		return cityQuery;
	}

	private static String getActivityTypeQuery(List<CollegeEventSortBean> activityTypeList,
			String activityTypeQuery) {
		List<String> selectedTypeCodes = new ArrayList<String>();
		StringBuilder typeCodeBuf = new StringBuilder();
		for (CollegeEventSortBean t : activityTypeList) {
			if (t.isFlag()) {
				selectedTypeCodes.add(t.getCode());
			}
		}
		for (int i = 0; i < selectedTypeCodes.size(); i++) {

			if (i != selectedTypeCodes.size() - 1) {

				typeCodeBuf.append(selectedTypeCodes.get(i)).append(",");

			} else {
				typeCodeBuf.append(selectedTypeCodes.get(i));
			}
		}
		// With no flagged type the passed-in value, null from getStr, is returned.
		if (selectedTypeCodes.size() > 0) {
			activityTypeQuery = "activityTypeCode=" + typeCodeBuf.toString();
		}
		return activityTypeQuery;
	}

	private static String getRoleQuery(List<CollegeEventSortBean> roleList,
			String roleQuery) {
		List<String> selectedRoleNames = new ArrayList<String>();
		StringBuilder roleNameBuf = new StringBuilder();
		for (CollegeEventSortBean t : roleList) {
			if (t.isFlag()) {
				selectedRoleNames.add(t.getName());
			}
		}
		for (int i = 0; i < selectedRoleNames.size(); i++) {

			if (i != selectedRoleNames.size() - 1) {
				roleNameBuf.append(selectedRoleNames.get(i) + ",");
			} else {
				roleNameBuf.append(selectedRoleNames.get(i));
			}
		}
		if (selectedRoleNames.size() > 0) {
			// The roleCode value is built from bean names, not codes. Only these names are
			// URL-encoded, using the platform default charset of the one-argument
			// URLEncoder.encode, so the joining commas become %2C; city and type codes are added
			// as they are.
			roleQuery = "roleCode=" + URLEncoder.encode(roleNameBuf.toString());
		}
		return roleQuery;
	}
}
