/*
 * Callbacks for sliding gestures: a move distance, and coordinates for downward and upward slides.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

public interface TouchEventMoveListenreImpl
{
    /**
     * 滑动处理
     * @param moveDistance
     */
    void onSlide(int moveDistance);
    
    /**
     * 下滑
     */
    void onSlideDwon(int x, int y);
    
    /**
     * 上滑处理
     */
    void onSlideUp(int x,int y);
}
