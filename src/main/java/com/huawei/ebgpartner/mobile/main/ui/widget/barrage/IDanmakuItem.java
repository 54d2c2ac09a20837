/*
 * The contract between DanmakuView and one moving item: the view calls doDraw each frame and calls
 * release when it drops an item that isOut or clears the list. Position and background size let
 * items be stacked without overlap.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.barrage;

import android.graphics.Canvas;

/**
 * 一条弹幕：绘制自己并按速度移动，由弹幕容器逐帧调用
 */
public interface IDanmakuItem {

	/** 在画布上绘制并前进一步 */
	void doDraw(Canvas canvas);

	void setTextSize(int textSize);

	void setTextColor(int textColor);

	/** 纵向弹幕判断是否移出时的基准高度 */
	void setMaxHeight(int height);

	void setStartPosition(int x, int y);

	void setSpeedFactor(float f);

	float getSpeedFactor();

	/** 是否已完全移出容器 */
	boolean isOut();

	void release();

	int getWidth();

	int getHeight();

	int getCurrX();

	int getCurrY();

	/** 与前面的弹幕（item）在同一行上是否会相撞 */
	boolean willHit(IDanmakuItem item);

	int getBgWidth();

	int getBgHeight();
}
