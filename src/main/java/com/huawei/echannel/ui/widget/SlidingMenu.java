/*
 * RelativeLayout holding a full-size content view and a right-aligned menu, four fifths of the
 * screen wide, that starts hidden. showRightView toggles the menu and hideRightView closes it, and
 * both keep isRightShown in step. While the menu is open, a press on the content to its left
 * closes the menu instead of reaching the content.
 */
package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 右侧可滑出的菜单: 中间是内容, 右侧(宽度为五分之四)是菜单; 菜单打开时点击内容区域收起菜单
 */
public class SlidingMenu extends RelativeLayout {

    private View centerView;

    private View rightView;

    private boolean isRightShown = false;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterView(View view) {
        if (centerView != null) {
            removeView(centerView);
        }
        centerView = view;
        // Index 0 keeps the content beneath the menu in drawing order.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRightView(View view) {
        if (rightView != null) {
            removeView(rightView);
        }
        rightView = view;
        // The width comes from the screen, not from the parent: a display 1080 pixels wide gives a
        // menu 864 pixels wide.
        LayoutParams params = new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(view, params);
        view.setVisibility(View.GONE);
    }

    /**
     * 打开或收起右侧菜单
     */
    public void showRightView() {
        // Called while the menu is open, it closes the menu, so one button can both open and close
        // it.
        if (isRightShown) {
            hideRightView();
        } else if (rightView != null) {
            rightView.setVisibility(View.VISIBLE);
            // Brought to front so the menu draws above the content even when the content was added
            // after it.
            rightView.bringToFront();
            isRightShown = true;
        }
    }

    public void hideRightView() {
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
        isRightShown = false;
    }

    /**
     * 右侧菜单是否打开
     */
    public boolean hasClickRight() {
        return isRightShown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the press is checked; returning true takes the rest of the gesture away from the
        // content, so the tap that closes the menu does nothing else.
        if (isRightShown && rightView != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getX() < rightView.getLeft()) {
            hideRightView();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
