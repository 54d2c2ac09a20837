/*
 * Shows and hides a FrameLayout overlay by scaling it from 0 to 1, or from 1 to 0, around a given
 * point. show makes the view visible before animating. hide animates first and sets the view GONE
 * only when the animation ends, using mContentShown to tell whether a later show has taken over in
 * the meantime. The caller's listener is passed straight through on show and wrapped on hide.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * 盖在详情页上的签到面板容器：以给定点为中心放大显示、缩小隐藏
 */
public class RevealLayout extends FrameLayout {

    /**
     * Set at the start of show and hide, not when their animations finish, so it reflects the last
     * request rather than what is on screen.
     */
    private boolean mContentShown = false;

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 面板是否处于显示状态（show之后、hide之前）
     */
    public boolean isContentShown() {
        return mContentShown;
    }

    /**
     * 以(x, y)为中心放大显示，动画结束时回调listener
     */
    public void show(int x, int y, int duration, Animation.AnimationListener listener) {
        mContentShown = true;
        setVisibility(View.VISIBLE);
        startReveal(0f, 1f, x, y, duration, listener);
    }

    /**
     * 向(x, y)缩小隐藏，动画结束时回调listener
     */
    public void hide(int x, int y, int duration, final Animation.AnimationListener listener) {
        mContentShown = false;
        startReveal(1f, 0f, x, y, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If show ran after this hide began, the flag is true again and the view stays
                // visible.
                if (!mContentShown) {
                    setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
    }

    private void startReveal(float from, float to, int x, int y, int duration, Animation.AnimationListener listener) {
        // ABSOLUTE pivot types mean x and y are pixels in this view's own coordinates, not
        // fractions of its size.
        ScaleAnimation anim = new ScaleAnimation(from, to, from, to, Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
        anim.setDuration(duration);
        anim.setAnimationListener(listener);
        startAnimation(anim);
    }
}
