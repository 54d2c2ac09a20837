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
			List<CollegeEventSortBean> cityListTop, boolean b) {
		// 标识检索城市前四名
		for (CityEntity i : list) {
			// Matches by city name, so every city with that name is marked.
			if (i.cityName.equals(cityListTop.get(position).getName())) {
				i.addCityStatus(b);
			}
		}
	}

	public static StringBuilder getStr(
			List<CollegeEventSortBean> DataList2,
			List<CollegeEventSortBean> DataList3,
			List<CollegeEventSortBean> ListTop, List<CityEntity> cityListDatas) {
		// Each part stays null when nothing is selected, and getStr then leaves it out.
		String str = null;
		
		String str2 = null;
		String str3 = null;
		// 由于对地区进行合并显示将所有地区放到一个集合中,然后将数据源改变
		// 基本流程 1 获取每次点击确定之后的数据源 2 对数据 进行重新拼接 将获取的数据格式化成UTL 格式
		// 3将格式化好的数据返回到主界面
		str = getStringList1(DataList2, str);
		str2 = getStringList2(DataList3, str2);
		str3 = getStringList3(ListTop, cityListDatas, str3);
		
		// Parts are joined with '&' in the order role, city, type, e.g.
		// "roleCode=a%2Cb&cityCode=10,20&activityTypeCode=3".
		StringBuilder get = new StringBuilder();
		if (!IChannelUtils.isEmpty(str)) {
			get.append(str);
		}
		if (!IChannelUtils.isEmpty(str3)) {
			if(IChannelUtils.isEmpty(get.toString())){
				get.append(str3);
			}else{
				get.append("&").append(str3);
			}
			
		}
		if (!IChannelUtils.isEmpty(str2)) {
			if(IChannelUtils.isEmpty(get.toString())){
				get.append(str2);
			}else{
				get.append("&").append(str2);
			}
		}
		return get;
	}

	private static String getStringList3(List<CollegeEventSortBean> ListTop,
			List<CityEntity> cityListDatas, String str3) {
		boolean flag2 = false;
		List<CityEntity> tempList = new ArrayList<CityEntity>();
		List<String> selectStrList2 = new ArrayList<String>();
		StringBuilder str2Buf = new StringBuilder();
		for (int i = 0; i < ListTop.size(); i++) {
			CollegeEventSortBean t = ListTop.get(i);
			if (t.isFlag()) {
				CityEntity in = new CityEntity();
				in.cityCode = t.getCode();
				in.cityName = t.getName();
				in.isSelect = true;
				tempList.add(in);
			}
		}
		// Flagged top cities come first, then the full list. A city selected in both places is
		// listed twice.
		tempList.addAll(cityListDatas);
		for (int i = 0; i < tempList.size(); i++) {
			if (tempList.get(i).isSelect) {
				flag2 = true;
				selectStrList2.add(tempList.get(i).cityCode);
			}
		}
		for (int i = 0; i < selectStrList2.size(); i++) {
			if (i != selectStrList2.size() - 1) {
				str2Buf.append(selectStrList2.get(i)).append(",");
			} else {
				str2Buf.append(selectStrList2.get(i));
			}
		}
		if (flag2) {
			str3 = "cityCode=" + str2Buf.toString();
		}
		return str3;
	}

	private static String getStringList2(List<CollegeEventSortBean> DataList3,
			String str2) {
		List<String> selectStrList1 = new ArrayList<String>();
		StringBuilder str2Buf = new StringBuilder();
		for (CollegeEventSortBean t : DataList3) {
			if (t.isFlag()) {
				selectStrList1.add(t.getCode());
			}
		}
		for (int i = 0; i < selectStrList1.size(); i++) {

			if (i != selectStrList1.size() - 1) {

				str2Buf.append(selectStrList1.get(i)).append(",");

			} else {
				str2Buf.append(selectStrList1.get(i));
			}
		}
		if (selectStrList1.size() > 0) {
			str2 = "activityTypeCode=" + str2Buf.toString();
		}
		return str2;
	}

	private static String getStringList1(List<CollegeEventSortBean> DataList2,
			String str) {
		List<String> selectStrList = new ArrayList<String>();
		StringBuilder strBuf = new StringBuilder();
		for (CollegeEventSortBean t : DataList2) {
			if (t.isFlag()) {
				// Roles are sent by name, while cities and activity types are sent by code.
				selectStrList.add(t.getName());
			}
		}
		for (int i = 0; i < selectStrList.size(); i++) {

			if (i != selectStrList.size() - 1) {
				strBuf.append(selectStrList.get(i) + ",");
			} else {
				strBuf.append(selectStrList.get(i));
			}
		}
		if (selectStrList.size() > 0) {
			// Only this part is URL-encoded, so its comma becomes %2C. The one-argument encode
			// uses the platform default charset.
			str = "roleCode=" + URLEncoder.encode(strBuf.toString());
		}
		return str;
	}
}
