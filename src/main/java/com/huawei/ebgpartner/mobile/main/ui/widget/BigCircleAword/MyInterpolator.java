/*
 * Eases out with sin(πx/2): 0 maps to 0, 0.5 to about 0.707 and 1 to 1, so the wheel slows as it
 * nears its target.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword;

import android.view.animation.Interpolator;

/**
 * 大转盘动画的插值器
 */
public class MyInterpolator implements Interpolator
{
	@Override
	public float getInterpolation(float input)
	{
		return (float) Math.sin(Math.PI * input / 2);
	}
}
