// Stand-in for PersistentRecyclerView (com.stone.persistent.recyclerview.library), which no registry serves:
// the outer list whose last item holds a pager of ChildRecyclerViews. It scrolls itself until that pager
// container reaches the top (sticky height), then lets the current child list scroll, and hands a fling on
// to the child when it stops at the bottom.
package com.stone.persistent.recyclerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.NestedScrollingParent3;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public class ParentRecyclerView extends BaseRecyclerView implements NestedScrollingParent3 {
    private View childPagerContainer;
    private ViewPager innerViewPager;
    private ViewPager2 innerViewPager2;
    private boolean doNotInterceptTouchEvent;
    private int stickyHeight = 0;

    public ParentRecyclerView(Context context) throws IllegalAccessException, NoSuchFieldException {
        this(context, null, 0);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) throws IllegalAccessException, NoSuchFieldException {
        this(context, attrs, 0);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
            throws IllegalAccessException, NoSuchFieldException {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setInnerViewPager(ViewPager viewPager) {
        this.innerViewPager = viewPager;
    }

    public void setInnerViewPager2(ViewPager2 viewPager2) {
        this.innerViewPager2 = viewPager2;
    }

    /** Reported by the ChildRecyclerView: the view holding the pager, sized to fill this list. */
    public void setChildPagerContainer(View container) {
        if (this.childPagerContainer != container) {
            this.childPagerContainer = container;
            post(this::adjustChildPagerContainerHeight);
        }
    }

    /** Height kept free at the top when the pager container sticks there. */
    public void setStickyHeight(int stickyHeight) {
        int scrollOffset = this.stickyHeight - stickyHeight;
        this.stickyHeight = stickyHeight;
        adjustChildPagerContainerHeight();
        post(() -> scrollBy(0, scrollOffset));
    }

    /** Makes the pager container exactly as tall as this list minus the sticky height. */
    public void adjustChildPagerContainerHeight() {
        if (childPagerContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = childPagerContainer.getLayoutParams();
        int newHeight = getHeight() - stickyHeight;
        if (params != null && newHeight != params.height) {
            params.height = newHeight;
            childPagerContainer.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            ChildRecyclerView child = findCurrentChildRecyclerView();
            doNotInterceptTouchEvent = touchBelongsToChild(e.getRawY(), child);
            stopFling();
            if (child != null) {
                child.stopFling();
            }
        }
        return !doNotInterceptTouchEvent && super.onInterceptTouchEvent(e);
    }

    /** A touch inside the child list, or any touch once the pager sticks at the top, goes to the child. */
    private boolean touchBelongsToChild(float rawY, ChildRecyclerView child) {
        if (child == null || childPagerContainer == null || !childPagerContainer.isAttachedToWindow()) {
            return false;
        }
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        return rawY > location[1] || childPagerContainer.getTop() == stickyHeight;
    }

    private ChildRecyclerView findCurrentChildRecyclerView() {
        View current = null;
        if (innerViewPager != null) {
            // The current page is the one lying exactly in view.
            for (int i = 0; i < innerViewPager.getChildCount(); i++) {
                View page = innerViewPager.getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) page.getLayoutParams();
                if (!lp.isDecor && page.getLeft() == innerViewPager.getScrollX()) {
                    current = page;
                    break;
                }
            }
        } else if (innerViewPager2 != null && innerViewPager2.getChildAt(0) instanceof RecyclerView) {
            RecyclerView pages = (RecyclerView) innerViewPager2.getChildAt(0);
            if (pages.getLayoutManager() != null) {
                current = pages.getLayoutManager().findViewByPosition(innerViewPager2.getCurrentItem());
            }
        }
        if (current instanceof ChildRecyclerView) {
            return (ChildRecyclerView) current;
        }
        Object tagged = current == null ? null : current.getTag(R.id.tag_saved_child_recycler_view);
        return tagged instanceof ChildRecyclerView ? (ChildRecyclerView) tagged : null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE) {
            int velocityY = getVelocityY();
            if (velocityY > 0) {
                ChildRecyclerView child = findCurrentChildRecyclerView();
                if (child != null) {
                    child.fling(0, velocityY);
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return target instanceof ChildRecyclerView;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, int[] consumed) {
    }

    /**
     * Before the child scrolls, this list takes the part of dy that moves the pager container towards
     * (or away from) the sticky position.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (!(target instanceof ChildRecyclerView) || childPagerContainer == null) {
            return;
        }
        int consumeY = dy;
        int childScrollY = ((ChildRecyclerView) target).computeVerticalScrollOffset();
        int top = childPagerContainer.getTop();
        if (top > stickyHeight) {
            if (childScrollY > 0 && dy < 0) {
                consumeY = 0;
            } else if (top - dy < stickyHeight) {
                consumeY = top - stickyHeight;
            }
        } else if (top == stickyHeight) {
            consumeY = -dy < childScrollY ? 0 : dy + childScrollY;
        }
        if (consumeY != 0) {
            consumed[1] = consumeY;
            scrollBy(0, consumeY);
        }
    }
}
