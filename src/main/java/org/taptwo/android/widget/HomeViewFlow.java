/*
 * Extends the flow view so that, while it handles touches itself, a horizontal drag keeps its
 * parent from stealing the gesture. The X position of the down event is kept, and a move farther
 * than the touch slop tells the parent to stop intercepting, while up and cancel allow it again.
 * The superclass still handles every event.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HomeViewFlow extends ViewFlow {

	public HomeViewFlow(Context context) {
		super(context);
	}

	public HomeViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * X of the most recent down event, used as the drag baseline by move events.
	 */
	private float downX=0f;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Remember location of down touch
            // ACTION_DOWN always refers to pointer index 0.
            downX = ev.getX();
            break;
        }

        case MotionEvent.ACTION_UP: {
      	  this.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        case MotionEvent.ACTION_MOVE: {
        	float currentX = ev.getX();
     		float distance = Math.abs(currentX - downX);
     		ViewConfiguration conf = ViewConfiguration.get(getContext());
     		int touchSlop = conf.getScaledTouchSlop();
     		// For example, with a slop of 16 px, a down at 50 and a move to 30 gives a distance of
     		// 20, so the parent is blocked; the direction of the drag does not matter.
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
      
		
		// Every event, whatever the case above, is still passed on to the superclass's scrolling
		// logic.
		return super.onTouchEvent(ev);
	}
}
