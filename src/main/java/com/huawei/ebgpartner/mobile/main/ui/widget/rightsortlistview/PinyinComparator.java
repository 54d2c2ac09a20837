/*
 * Orders region rows by their Sorten key for the sorted list, putting "@" before every other key
 * and "#" after every other key.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview;

import java.util.Comparator;

/**
 * 
 * <p>类说明：按照汉字首字母进行排列</p>   
 * <p>类功能：</p>
 *          根据拼音来排列ListView里面的数据类
 */
public class PinyinComparator implements Comparator<SortModel.EgionListBean.RegionListBean> {

	public int compare(SortModel.EgionListBean.RegionListBean o1, SortModel.EgionListBean.RegionListBean o2) {
		if (o1.getSorten().equals(o2.getSorten())) {
			return 0;
		}
		// Equal keys already returned 0 above, so "@" against "#" gets -1 here.
		if (o1.getSorten().equals("@")
				|| o2.getSorten().equals("#")) {
			return -1;
		} else if (o1.getSorten().equals("#")
				|| o2.getSorten().equals("@")) {
			return 1;
		} else {
			return o1.getSorten().compareTo(o2.getSorten());
		}
	}

}
