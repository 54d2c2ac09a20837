/*
 * Extends the auto-scrolling flow view so that a horizontal drag is not taken over by its parent.
 * During interception, the X position from the down event is kept, and once a move strays farther
 * than the touch slop, the parent is told not to intercept. Up and cancel hand interception back
 * to the parent. The intercept decision itself is always left to the superclass.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HomeAutoScrollViewFlow extends AutoScrollViewFlow {
    /**
     * Baseline X for measuring a drag; it is set on each down and read on each move.
     */
    private float downX=0f;
    public HomeAutoScrollViewFlow(Context context) {
        super(context);
    }

    public HomeAutoScrollViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
    	  switch (ev.getAction()) {
          case MotionEvent.ACTION_DOWN: {
              // Remember location of down touch
              // ACTION_DOWN always refers to pointer index 0.
              downX = ev.getX();
              break;
          }

          case MotionEvent.ACTION_UP: {
        	  // Interception is given back on up and cancel, so the next gesture starts with the
        	  // parent free to claim it.
        	  this.getParent().requestDisallowInterceptTouchEvent(false);
              break;
          }
          case MotionEvent.ACTION_MOVE: {
          	float currentX = ev.getX();
       		float distance = Math.abs(currentX - downX);
       		ViewConfiguration conf = ViewConfiguration.get(getContext());
       		int touchSlop = conf.getScaledTouchSlop();
       		// Only the X distance counts: with a slop of 16 px, a down at 100 and a move to 120
       		// gives 20 > 16, so the parent is blocked; a purely vertical drag never blocks it.
       		if (distance > touchSlop) {
       			// 用户在水平方向滑动
       			 this.getParent().requestDisallowInterceptTouchEvent(true);
       			
       		}
              break;
          }
          case MotionEvent.ACTION_CANCEL: {
        	  this.getParent().requestDisallowInterceptTouchEvent(false);
              break;
          }
          default:
              break;
      }
        
        // The parent-interception flag is only a side effect; the return value comes from the
        // superclass.
        return super.onInterceptTouchEvent(ev);
	}
   
}
