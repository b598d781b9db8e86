// Stand-in for KDTabLayout (github.xuqk.kdtablayout), which no registry serves: a horizontal strip of tabs
// from a KDTabAdapter with an indicator. Bound to a ViewPager2 it follows the pager's scrolling (tabs morph,
// indicator slides, the strip scrolls the selected tab into the middle) and a tap on a tab without its own
// click listener switches the page.
package github.xuqk.kdtablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import app.widgets.PageScrollDispatcher;
import github.xuqk.kdtablayout.widget.KDTab;
import github.xuqk.kdtablayout.widget.KDTabIndicator;

public class KDTabLayout extends ViewGroup {
    private static final long TAB_ANIMATION_DURATION = 250L;

    private KDTabAdapter contentAdapter;
    private KDTabIndicator indicator;
    private int currentItem = 0;
    private boolean needCompleteScroll = false;
    private ViewPager2 viewPager2;
    private final PageScrollDispatcher scrollDispatcher = new PageScrollDispatcher();
    private int pagerState = ViewPager2.SCROLL_STATE_IDLE;
    /** False while the pager jumps on its own and the tabs animate straight to the target instead. */
    private boolean followPager = true;
    private ValueAnimator tabAnimator;
    private int totalWidth;
    private float lastX;
    private final int touchSlop;

    public KDTabLayout(Context context) {
        this(context, null);
    }

    public KDTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollDispatcher.setListener(new PageScrollDispatcher.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(float positionOffset, int position, int position2) {
                onScrolling(positionOffset, position, position2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public KDTabAdapter getContentAdapter() {
        return contentAdapter;
    }

    public void setContentAdapter(KDTabAdapter adapter) {
        this.contentAdapter = adapter;
        init();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public boolean isNeedCompleteScroll() {
        return needCompleteScroll;
    }

    /**
     * true: a pager jump over several pages morphs every tab in between; false: only the old and the
     * new tab change, straight away.
     */
    public void setNeedCompleteScroll(boolean needCompleteScroll) {
        this.needCompleteScroll = needCompleteScroll;
    }

    public KDTab getTab(int position) {
        View child = getChildAt(position);
        return child instanceof KDTab ? (KDTab) child : null;
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (followPager) {
                    scrollDispatcher.dispatchScroll(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int from = currentItem;
                currentItem = position;
                if (!followPager) {
                    animateTabs(from, position);
                } else if (pagerState == ViewPager2.SCROLL_STATE_IDLE) {
                    updateTabState(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    followPager = true;
                    if (tabAnimator != null) {
                        tabAnimator.cancel();
                    }
                } else if (state == ViewPager2.SCROLL_STATE_SETTLING && pagerState == ViewPager2.SCROLL_STATE_IDLE) {
                    // settling straight from idle: the page was set by code, not dragged
                    followPager = needCompleteScroll;
                    scrollDispatcher.setLastPosition(currentItem);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    followPager = true;
                    scrollDispatcher.setLastPosition(currentItem);
                    updateTabState(currentItem);
                }
                pagerState = state;
            }
        });
        currentItem = viewPager2.getCurrentItem();
        scrollDispatcher.setLastPosition(currentItem);
        updateTabState(currentItem);
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /** Moves the selection to position; smooth morphs the tabs over a short animation. */
    public void setCurrentItem(int position, boolean smooth) {
        if (position == currentItem || position < 0 || position >= getChildCount()) {
            return;
        }
        int from = currentItem;
        currentItem = position;
        if (smooth) {
            animateTabs(from, position);
        } else {
            updateTabState(position);
        }
    }

    /** Rebuilds the tabs and the indicator from the adapter. */
    public void init() {
        removeAllViews();
        indicator = null;
        if (contentAdapter == null) {
            return;
        }
        int count = contentAdapter.getTabCount();
        if (currentItem > count - 1) {
            currentItem = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            KDTab tab = contentAdapter.createTab(i);
            if (tab == null) {
                continue;
            }
            if (!tab.hasOnClickListeners()) {
                final int position = i;
                tab.setOnClickListener(v -> {
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(position);
                    } else {
                        setCurrentItem(position);
                    }
                });
            }
            if (i == currentItem) {
                tab.selectTab();
            } else {
                tab.reset();
            }
            addView(tab);
        }
        indicator = contentAdapter.createIndicator();
        setWillNotDraw(indicator == null);
        if (indicator != null) {
            indicator.init();
        }
        requestLayout();
    }

    private void onScrolling(float fraction, int startItem, int endItem) {
        KDTab start = getTab(startItem);
        KDTab end = getTab(endItem);
        if (start != null && end != null) {
            start.onScrolling(1f - fraction, startItem < endItem);
            end.onScrolling(fraction, endItem < startItem);
            float startCenter = start.getLeft() + start.getWidth() / 2f;
            float endCenter = end.getLeft() + end.getWidth() / 2f;
            scrollToCenter(startCenter + (endCenter - startCenter) * fraction);
        }
        if (indicator != null) {
            indicator.onTabScrolled(startItem, endItem, fraction);
        }
        invalidate();
    }

    private void animateTabs(int from, int to) {
        if (tabAnimator != null) {
            tabAnimator.cancel();
        }
        updateTabState(from);
        tabAnimator = ValueAnimator.ofFloat(0f, 1f);
        tabAnimator.setDuration(TAB_ANIMATION_DURATION);
        tabAnimator.addUpdateListener(a -> {
            onScrolling((float) a.getAnimatedValue(), from, to);
            if (a.getAnimatedFraction() >= 1f) {
                updateTabState(currentItem);
            }
        });
        tabAnimator.start();
    }

    private void updateTabState(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            KDTab tab = getTab(i);
            if (tab == null) {
                continue;
            }
            if (i == selected) {
                tab.selectTab();
            } else {
                tab.reset();
            }
        }
        KDTab tab = getTab(selected);
        if (tab != null) {
            scrollToCenter(tab.getLeft() + tab.getWidth() / 2f);
        }
        if (indicator != null) {
            indicator.onTabScrolled(selected, selected, 0f);
        }
        invalidate();
    }

    private void scrollToCenter(float centerX) {
        int max = Math.max(0, totalWidth - getWidth());
        scrollTo((int) Math.max(0, Math.min(max, centerX - getWidth() / 2f)), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? unspecified
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        totalWidth = 0;
        int maxHeight = indicator != null ? indicator.getHeight() : 0;
        int totalWeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(unspecified, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            totalWeight += child instanceof KDTab ? ((KDTab) child).getWeight() : 1;
        }
        int height = resolveSize(maxHeight, heightMeasureSpec);
        // Tabs narrower than the layout together are spread over its width by weight; wider ones scroll.
        boolean spread = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && totalWidth <= available && totalWeight > 0;
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (spread) {
            totalWidth = available;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            if (spread) {
                int weight = child instanceof KDTab ? ((KDTab) child).getWeight() : 1;
                width = available * weight / totalWeight;
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        }
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        totalWidth = x;
        if (indicator != null) {
            indicator.init();
        }
        updateTabState(currentItem);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            indicator.draw(canvas);
        }
    }

    private boolean isScrollable() {
        return totalWidth > getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isScrollable()
                && Math.abs(ev.getX() - lastX) > touchSlop) {
            getParent().requestDisallowInterceptTouchEvent(true);
            lastX = ev.getX();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScrollable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int max = totalWidth - getWidth();
            int x = (int) (getScrollX() + lastX - event.getX());
            scrollTo(Math.max(0, Math.min(max, x)), 0);
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        }
        return true;
    }
}
