/*
 * A plain ImageView subclass that adds no behaviour; both constructors only pass their arguments
 * on to ImageView.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @Description:图集中的一张图片
 */
public class XPAtlasImageView extends ImageView {

	public XPAtlasImageView(Context context) {
		super(context);
	}

	public XPAtlasImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
