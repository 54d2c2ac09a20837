/*
 * Draws one scrolling barrage entry onto a canvas and moves it a step on each frame. measure()
 * builds a filled text layout, an outline layout over a black stroke paint shared by all items,
 * and a translucent rounded background. doDraw() paints the background, then the outline, then the
 * fill at the current position, and then moves the item left (direction 0) or up (any other
 * direction). isOut() and willHit() let a caller drop items that have left the view and avoid
 * placing items that would overlap, using the container size that doDraw() last recorded.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * 对于弹幕的基本实现
 */
public class DanmakuItem implements IDanmakuItem {

	/**
	 * Pixels moved per frame at speed factor 1; it is static, so setBaseSpeed changes the speed of
	 * every item at once.
	 */
	private static int sBaseSpeed = 2;

	private Context mContext;
	private SpannableString mContent;
	private int mContentWidth, mContentHeight;
	private int mCurrX, mCurrY;
	private int mMaxHeight;
	private int mTextColor = Color.WHITE;
	private int mTextSize;
	private float mFactor;
	private int mDirection; // 0:从右向左
	private int mContainerWidth, mContainerHeight;
	private StaticLayout staticLayout;
	private StaticLayout borderStaticLayout;
	private TextPaint tp;
	/**
	 * Shared by all items; measure() overwrites its text size with the size of the item being
	 * measured.
	 */
	private static TextPaint strokePaint = new TextPaint();
	private boolean isShowAnimation = true;

	private Paint bgPaint;
	private RectF rectF;
	private int bgWidth, bgHeight;

	static {
		strokePaint.setARGB(255, 0, 0, 0);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(4);
		strokePaint.setAntiAlias(true);
	}

	/**
	 * The short constructors pass color 0 so the text stays white, size 0 so the 12 dp default is
	 * used, and speed factor 1.
	 */
	public DanmakuItem(Context context, CharSequence content, int currentPosition) {
		this(context, new SpannableString(content), currentPosition, 0, 0, 0, 1, 0);
	}

	public DanmakuItem(Context context, CharSequence content, int currentPosition, int y, int direction) {
		this(context, new SpannableString(content), currentPosition, y, 0, 0, 1, direction);
	}

	public DanmakuItem(Context context, CharSequence content, int currentPosition, int y) {
		this(context, new SpannableString(content), currentPosition, y, 0, 0, 1, 0);
	}


	public DanmakuItem(Context context, SpannableString content, int currentPosition, int y, int tColor,
	                   int tSize, float speed, int direction) {

		mContext = context;
		mContent = content;

		mCurrX = currentPosition;
		mCurrY = y;
		mDirection = direction;

		setTextColor(tColor);
		setTextSize(tSize);

		mFactor = speed;
		// Needed even when the setters skipped measuring, as for a size of 0, so both layouts
		// exist before the first doDraw().
		measure();
	}

	private void measure() {

		tp = new TextPaint();
		tp.setAntiAlias(true);
		tp.setColor(mTextColor);
		tp.setTextSize(mTextSize);
		strokePaint.setTextSize(mTextSize);
		tp.setShadowLayer(4, 0, 0, Color.BLACK);

		// Width is the text's single-line desired width plus 1, so the text stays on one line; the
		// outline layout reuses this width measured with tp so the outline and fill line up.
		staticLayout = new StaticLayout(mContent, tp, (int) Layout
				.getDesiredWidth(mContent, 0, mContent.length(), tp) + 1, Layout.Alignment.ALIGN_NORMAL, 1, 0.5f,
				false);

		borderStaticLayout = new StaticLayout(mContent, strokePaint, (int) Layout.getDesiredWidth(mContent, 0, mContent.length(),
				tp) + 1, Layout.Alignment.ALIGN_NORMAL, 1, 0.5f,
				false);

		mContentWidth = staticLayout.getWidth();
		mContentHeight = staticLayout.getHeight();

		// The background extends 10 px past the text on every side, which is why bgWidth and
		// bgHeight each add 20.
		rectF = new RectF(-10, -10, mContentWidth + 10, mContentHeight + 10);

		bgPaint = new Paint();
		bgPaint.setColor(Color.argb(0x50, 0, 0, 0));

		bgWidth = mContentWidth + 20;
		bgHeight = mContentHeight + 20;
	}

	@Override
	public void doDraw(Canvas canvas) {
		int cW = canvas.getWidth();
		int cH = canvas.getHeight();
		if (cW != mContainerWidth || cH != mContainerHeight) {
			mContainerWidth = cW;
			mContainerHeight = cH;
		}

		// A non-horizontal item wider than half the canvas is rewrapped to half its own width;
		// e.g. 900 px on a 1080 px canvas becomes 450 px, and the check stops once the width is at
		// most 540.
		if (mDirection != 0 && mContentWidth > (cW >> 1)) {

			staticLayout = new StaticLayout(mContent, tp, mContentWidth >> 1,
					Layout.Alignment.ALIGN_NORMAL, 1, 0.5f, false);

			borderStaticLayout = new StaticLayout(mContent, strokePaint, mContentWidth >> 1, Layout.Alignment.ALIGN_NORMAL, 1, 0.5f,
					false);

			mContentWidth = staticLayout.getWidth();
			mContentHeight = staticLayout.getHeight();

			rectF = new RectF(-10, -10, mContentWidth + 10, mContentHeight + 10);
		}

		canvas.save();
		canvas.translate(mCurrX, mCurrY);
		canvas.drawRoundRect(rectF, 25, 25, bgPaint);
		borderStaticLayout.draw(canvas);
		staticLayout.draw(canvas);
		canvas.restore();
		// The compound assignment truncates toward zero: with base speed 2 and factor 1.3, an X of
		// 100 becomes 97 while an X of -10 becomes -12.
		if (mDirection == 0) {
			mCurrX -= sBaseSpeed * mFactor;
		} else {
			mCurrY -= sBaseSpeed * mFactor;
		}
	}

	@Override
	public void setTextSize(int textSize) {

		if (textSize > 0) {
			// Converts dp to px, then measure() rebuilds the layouts for the new size.
			mTextSize = dip2px(mContext, textSize);
			measure();
		} else {
			mTextSize = dip2px(mContext, 12);
		}
	}

	@Override
	public void setTextColor(int textColor) {

		// Only positive values are looked up as color resource ids; 0 or below keeps the current
		// color.
		if (textColor > 0) {
			mTextColor = mContext.getResources().getColor(textColor);
			measure();
		}
	}

	@Override
	public void setMaxHeight(int height) {
		mMaxHeight = height;
	}

	@Override
	public void setStartPosition(int x, int y) {
		mCurrX = x;
		mCurrY = y;
	}

	@Override
	public void setSpeedFactor(float f) {
		mFactor = f;
	}

	@Override
	public float getSpeedFactor() {
		return mFactor;
	}

	@Override
	public boolean isOut() {
		// A horizontal item is out once its right edge passes the left side, so an item 300 px
		// wide is out at X -301. A vertical item is out once its bottom edge rises above
		// mMaxHeight.
		boolean out = false;
		if (mDirection == 0) {
			if (mCurrX < 0 && Math.abs(mCurrX) > mContentWidth) {
				out = true;
			}
		} else {
			if (mCurrY < mMaxHeight
					&& Math.abs(mCurrY - mMaxHeight) > mContentHeight) {
				out = true;
			}
		}
		return out;
	}

	@Override
	public void release() {
		mContext = null;
	}

	@Override
	public int getWidth() {
		return mContentWidth;
	}

	@Override
	public int getHeight() {
		return mContentHeight;
	}

	@Override
	public int getCurrX() {
		return mCurrX;
	}

	@Override
	public int getCurrY() {
		return mCurrY;
	}

	@Override
	public boolean willHit(IDanmakuItem item) {
		// item is the entry ahead on the same line; if its right edge is still beyond the
		// container, a hit is assumed.
		boolean hit = true;

		// 前面的弹幕还未完全进入容器时视为会相撞
		if (item.getWidth() + item.getCurrX() <= mContainerWidth) {

			// 同一水平线上的，如果前面的比后面的还快，则不会相撞
			if (item.getSpeedFactor() >= mFactor) {
				hit = false;
			} else {

				// 即使单位时间前面的比后面的慢，但是如果两者的距离太远，也不可能在为完全消失的时候相撞
				float time = (float) (item.getCurrX() + item.getWidth())
						/ (item.getSpeedFactor() * sBaseSpeed);
				float distance = mFactor * time * sBaseSpeed;

				if (!(distance > (item.getCurrX() + item.getWidth()))) {
					hit = false;
				}
			}
		}
		return hit;
	}

	public static int getBaseSpeed() {
		return sBaseSpeed;
	}

	public static void setBaseSpeed(int mSpeed) {
		sBaseSpeed = mSpeed;
	}

	@Override
	public int getBgWidth() {
		return this.bgWidth;
	}

	@Override
	public int getBgHeight() {
		return this.bgHeight;
	}

	private static int dip2px(Context context, float dipValue) {
		// Rounds to the nearest pixel: at density 3, 12 dp gives 36.5, which truncates to 36.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private static int getFontHeight(TextPaint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}
}
