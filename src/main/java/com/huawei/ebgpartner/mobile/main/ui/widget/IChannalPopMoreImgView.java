/*
 * A plain ImageView subclass that adds nothing beyond its single context constructor.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * @Description:首页选项 
 */
public class IChannalPopMoreImgView extends ImageView{

	/**
	 * @param context
	 */
	public IChannalPopMoreImgView(Context context) {
		super(context);
	}
}
