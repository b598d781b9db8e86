/*
 * Inner list for nested scrolling under a ParentRecyclerView. When attached, it walks up its
 * ancestors to the ParentRecyclerView and hands over the pagers it passed and the branch that
 * holds this list. For each gesture it first blocks ancestor interception. On the first move
 * beyond touch slop it picks a direction: vertical keeps the gesture here, while horizontal lets
 * an ancestor such as a pager take it.
 */
package com.stone.persistent.recyclerview.library

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

class ChildRecyclerView : BaseRecyclerView {

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    constructor(context: Context) : this(context, null, 0)

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Decided at most once per gesture and reset to 0 on each down.
     */
    private var scrollDirection: Int = 0 // 0 未判断方向，1 纵向，2 横向
    private var downX: Float = 0f
    private var downY: Float = 0f

    private fun resolveScrollDirection(ev: MotionEvent) {
        if (scrollDirection == 0) {//还未判断方向
            val dx = Math.abs(ev.rawX - downX)
            val dy = Math.abs(ev.rawY - downY)
            // Compares raw screen coordinates. For example, dx 20 and dy 5 with a slop of 8 means
            // horizontal; equal dx and dy leave the direction undecided.
            if (dx > dy && dx > touchSlop) {//横向滑动，找到第一次移动距离大于touchSlop的时刻，即可判断方向
                scrollDirection = 2
                // Undoes the block set on down, so a pager above can intercept the rest of the
                // gesture.
                parent.requestDisallowInterceptTouchEvent(false)
            } else if (dy > dx && dy > touchSlop) {//纵向滑动
                scrollDirection = 1
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var pagerContainer: View = this
        var view: View = parent as View
        var innerVp: ViewPager? = null
        var vp2: ViewPager2? = null
        // The loop ends only at a ParentRecyclerView, so one must be an ancestor; otherwise a
        // non-View parent is eventually cast to View.
        while (true) {
            if (view.javaClass.canonicalName == "androidx.viewpager2.widget.ViewPager2.RecyclerViewImpl") {
                // The page view directly inside a ViewPager2's internal list is tagged with this
                // list.
                pagerContainer.setTag(R.id.tag_saved_child_recycler_view, this)
            } else if (view is ViewPager) {
                // The page holding this list is tagged, unless this list is itself the page. A
                // ViewPager higher up replaces innerVp, so the one nearest the ParentRecyclerView
                // is kept.
                if (pagerContainer != this) {
                    pagerContainer.setTag(R.id.tag_saved_child_recycler_view, this)
                }
                innerVp = view
            } else if (view is ViewPager2) {
                vp2 = view
            } else if (view is ParentRecyclerView) {
                view.setInnerViewPager(innerVp)
                view.setInnerViewPager2(vp2)
                view.setChildPagerContainer(pagerContainer)
                // Here pagerContainer is the ParentRecyclerView's direct child on the path to this
                // list, or this list itself.
                break
            }
            pagerContainer = view
            view = view.parent as View
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            scrollDirection = 0
            downX = ev.rawX
            downY = ev.rawY
            onActionDown()
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            resolveScrollDirection(ev)
            // Claiming a vertical drag makes the rest of the gesture arrive in this list's
            // onTouchEvent.
            if (scrollDirection == 1) {
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_MOVE) {
            // Moves that reach here without passing through onInterceptTouchEvent still get their
            // direction resolved.
            resolveScrollDirection(ev)
        }
        return super.onTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
