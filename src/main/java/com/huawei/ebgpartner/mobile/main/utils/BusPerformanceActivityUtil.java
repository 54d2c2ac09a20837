/*
 * Works out the current calendar quarter in the GMT+8 zone and fills a BusPerformanceActivity's
 * quarter query and title with every quarter from the first up to the current one.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.text.format.Time;

import com.huawei.ebgpartner.mobile.main.ui.activity.BusPerformanceActivity;

public class BusPerformanceActivityUtil {
	public static int CheckQ() {
		Time time = new Time("GMT+8");
		time.setToNow();

		int mMonth = time.month + 1;// 0~11表示真实月份
		if (mMonth == 1 || mMonth == 2 || mMonth == 3)
			return 1;

		if (mMonth == 4 || mMonth == 5 || mMonth == 6)
			return 2;

		if (mMonth == 7 || mMonth == 9 || mMonth == 8)
			return 3;

		if (mMonth == 10 || mMonth == 11 || mMonth == 12)
			return 4;

		return 0;
	}

	public static void SetQView(BusPerformanceActivity busPerformanceActivity) {
		int i = CheckQ();
		// E.g. in May CheckQ gives 2, so the query becomes "1,2" and the title "Q1,Q2"; a result
		// of 0 leaves both fields unchanged.
		if (i == 4) {
			busPerformanceActivity.querByNowQ = "1,2,3,4";
			busPerformanceActivity.checkYearTitle = "Q1,Q2,Q3,Q4";
		}

		if (i == 3) {
			busPerformanceActivity.querByNowQ = "1,2,3";
			busPerformanceActivity.checkYearTitle = "Q1,Q2,Q3";
		}
		if (i == 2) {
			busPerformanceActivity.querByNowQ = "1,2";
			busPerformanceActivity.checkYearTitle = "Q1,Q2";
		}
		if (i == 1) {
			busPerformanceActivity.querByNowQ = "1";
			busPerformanceActivity.checkYearTitle = "Q1";
		}
	}
}
