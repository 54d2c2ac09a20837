/*
 * Holds a list of danmaku items and, while shown, draws each one per frame and drops those whose
 * isOut is true. onDraw schedules the next frame itself every 16 ms for as long as items remain,
 * so the animation stops on its own when the list empties and resumes on addItem or show. addItem,
 * clear and onDraw share the view's lock.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕容器：保存加入的弹幕，显示时逐帧绘制，移出的弹幕被移除
 */
public class DanmakuView extends View {

	/** 两帧之间的间隔（毫秒） */
	private static final long FRAME_DELAY = 16;

	private final List<IDanmakuItem> mItems = new ArrayList<IDanmakuItem>();

	/**
	 * While false, onDraw returns early, so items keep their state and do not advance.
	 */
	private boolean mShown = false;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds an item at the position it was built with. An item that would start inside the one
	 * added before it (both rising from the bottom) is moved down below it, so they do not
	 * overlap.
	 */
	public synchronized void addItem(IDanmakuItem item) {
		if (!mItems.isEmpty()) {
			IDanmakuItem last = mItems.get(mItems.size() - 1);
			int lastBottom = last.getCurrY() + last.getBgHeight();
			// Only items with the same x are compared, so this applies to items sharing a start
			// column. For example, the last item at y 100 with height 40 pushes a new item at y
			// 120 down to y 140.
			if (item.getCurrY() < lastBottom && item.getCurrX() == last.getCurrX()) {
				item.setStartPosition(item.getCurrX(), lastBottom);
			}
		}
		mItems.add(item);
		if (mShown) {
			invalidate();
		}
	}

	/** 开始（继续）绘制弹幕 */
	public void show() {
		mShown = true;
		invalidate();
	}

	/** 暂停绘制，弹幕保留 */
	public void hide() {
		mShown = false;
		invalidate();
	}

	/** 移除全部弹幕 */
	public synchronized void clear() {
		for (IDanmakuItem item : mItems) {
			item.release();
		}
		mItems.clear();
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mShown) {
			return;
		}
		Iterator<IDanmakuItem> it = mItems.iterator();
		while (it.hasNext()) {
			IDanmakuItem item = it.next();
			if (item.isOut()) {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the list.
				item.release();
				it.remove();
			} else {
				item.doDraw(canvas);
			}
		}
		if (!mItems.isEmpty()) {
			postInvalidateDelayed(FRAME_DELAY);
		}
	}
}
