/*
 * ViewPager that can block swipes in one direction or entirely. It records the x position where a
 * touch starts and drops moves heading the blocked way. Refusing both the intercept and the touch
 * handling keeps the pager from scrolling.
 */
package live.videochat.girlsrandomvideocall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private float initialXValue;
    /**
     * Defaults to allowing all swipes until setAllowedSwipeDirection is called.
     */
    private SwipeDirection direction = SwipeDirection.all;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits, so a blocked event never reaches ViewPager and the pager does not move.
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (direction == SwipeDirection.all) {
            return true;
        }
        if (direction == SwipeDirection.none) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The reference point for later moves is stored only here, at the start of each
            // gesture.
            initialXValue = event.getX();
            return true;
        }
        // right: a finger moving right (back to the previous page) is swallowed; left: the opposite
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float diffX = event.getX() - initialXValue;
            // For example, with direction right, a touch down at x=100 that moves to x=140 gives
            // diffX=40, so the move is refused.
            if (diffX > 0 && direction == SwipeDirection.right) {
                return false;
            } else if (diffX < 0 && direction == SwipeDirection.left) {
                return false;
            }
        }
        // Up, cancel and unblocked moves pass through to the pager.
        return true;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }
}
