/*
 * Wraps Android Toast display plus a fading tip banner shown inside a TextView. Every toast
 * variant ends in Toast.makeText(...).show(); they differ only in taking an Activity or Context,
 * text or a resource ID, and a given or fixed duration. The tip methods fade the view in, set its
 * text, then post a delayed fade-out that hides it.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class XPToast {
	/**
	 * 创建Toast,可设置时长
	 * 
	 * @param activity
	 * @param text
	 * @param duration
	 */
	public synchronized static void showToast(final Activity activity,
			final String text, final int duration) {
		// synchronized static locks on the XPToast class, so concurrent callers of this and
		// showToastContext run one at a time.
		Toast.makeText(activity, text, duration).show();
	}

	/**
	 * 创建Toast,可设置时长
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 */
	public synchronized static void showToastContext(final Context context,
			final String text, final int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 
	 *
	 *<p>功能描述：按资源ID创建Toast,可设置时长</p>
	 *
	 * @param activity
	 * @param resId
	 * @param duration
	 */
	public static void showToast(final Activity activity, final int resId,
			final int duration) {
		// A finishing activity is skipped before its resources are read, so no toast is queued for
		// a screen that is going away.
		if (activity.isFinishing())
			return;
		showToast(activity, activity.getResources().getString(resId), duration);
	}

	/**
	 * 
	 *
	 *<p>功能描述：在UI线程创建Toast</p>
	 *
	 * @param activity
	 * @param text
	 */
	public static void makeTextAndShowInThread(final Activity activity,
			final CharSequence text) {
		// Posts to the activity's UI thread, so this variant can be called from a worker thread;
		// the duration is always LENGTH_SHORT.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				makeTextAndShow(activity, text, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 
	 *
	 *<p>功能描述：创建Toast</p>
	 * 默认时长为Toast.LENGTH_SHORT
	 * @param activity
	 * @param text
	 */
	public static void makeTextAndShow(final Activity activity,
			final CharSequence text) {
		makeTextAndShow(activity, text, Toast.LENGTH_SHORT);
	}

	/**
	 * 
	 *
	 *<p>功能描述：创建Toast</p>
	 * 时长可设置
	 * @param activity
	 * @param text
	 * @param duration
	 */
	public static void makeTextAndShow(final Activity activity,
			final CharSequence text, final int duration) {
		Toast.makeText(activity, text, duration).show();
	}

	/**
	 * 
	 *
	 *<p>功能描述：弹出提示框信息</p>
	 *
	 * @param tips
	 * @param information
	 */
	public static void informationTips(final TextView tips,
			CharSequence information) {
		// Fades in from transparent to opaque over 800 ms; fillAfter false lets the view return to
		// its normal opacity afterwards.
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(800);
		alpha.setFillAfter(false);
		tips.startAnimation(alpha);
		tips.setVisibility(View.VISIBLE);
		tips.setText(information);

		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread.
		Handler handler = new Handler();
		// 2000ms后执行此段代码
		handler.postDelayed(new Runnable() {
			public void run() {
				AlphaAnimation alpha = new AlphaAnimation(1, 0);
				alpha.setDuration(800);
				// fillAfter true keeps the transparent last frame applied once the fade-out ends.
				alpha.setFillAfter(true);
				tips.startAnimation(alpha);
				tips.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * 
	 *
	 *<p>功能描述：弹出提示框信息</p>
	 *
	 * @param tips
	 * @param information
	 */
	public static void homeinformationTips(final TextView tips,
			CharSequence information) {
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(800);// 设置动画时间
		alpha.setFillAfter(false);
		tips.startAnimation(alpha);
		tips.setVisibility(View.VISIBLE);
		tips.setText(information);

		// Same flow as informationTips, but the tip stays up for 3000 ms instead of 2000 ms.
		Handler handler = new Handler();
		// 3000ms后执行此段代码
		handler.postDelayed(new Runnable() {
			public void run() {
				AlphaAnimation alpha = new AlphaAnimation(1, 0);
				alpha.setDuration(800);// 设置动画时间
				alpha.setFillAfter(true);// 保持动画结束后的最后一帧
				tips.startAnimation(alpha);
				tips.setVisibility(View.GONE);
			}
		}, 3000);
	}

	public static void showSuccessToast(Activity activity, String successText,
			int duration) {
		// showSuccessToast and showSuccessToasts behave the same: a plain toast with the given
		// text and duration.
		Toast.makeText(activity, successText, duration).show();
	}

	public static void showSuccessToasts(Activity activity, String successText,
			int duration) {
		Toast.makeText(activity, successText, duration).show();
	}
}
