/*
 * Helpers for the prize wheel: a centred toast that reuses one static Toast and restyles it on
 * each call, and a share recorder that marks a course as shared in preferences and then reports
 * the share on a background thread.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

public class BigCircleAwordUtils
{
	private static Toast toast;
	
	public static void showCenterToast(Activity context, String msg)
	{
		// The Toast is created once with empty text; each call then sets its position, styling and
		// message anew.
		if (toast == null)
		{
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setMargin(0, 0.2f);
		
		View view = toast.getView();
		view.setBackgroundResource(R.drawable.shape_round_toast_bg);

		TextView tv_msg = (TextView) view.findViewById(android.R.id.message);
		// The message is 3/5 of the screen width wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_msg.setLayoutParams(params);
		tv_msg.setTextColor(Color.BLACK);
		tv_msg.setShadowLayer(0f, 0f, 0f, 0);
		tv_msg.setText(msg);
		
		toast.show();
	}
	
	public static void sendShare(final Activity activity)
	{
		// Requires a CourseDetailActivity; elements 0 and 1 are sent to the server and element 2
		// is the preference key, set to true before the request.
		final String[] courseIdAndName = ((CourseDetailActivity) activity).getCourseIdAndName();
		
		SharePreferenceUtil.putPreferenceValue(activity, Constants.BIG_CIRCLE_AWORD_SP, courseIdAndName[2], true);
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NetController controller = new NetController(activity);
				try
				{
					// Runs off the main thread; failures are only printed and the preference flag
					// stays set.
					controller.sendShareRecord(courseIdAndName[0], courseIdAndName[1]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
}
