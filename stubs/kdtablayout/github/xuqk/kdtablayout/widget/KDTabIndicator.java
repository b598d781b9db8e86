// Stand-in for KDTabLayout (github.xuqk.kdtablayout), which no registry serves: what a tab indicator does.
package github.xuqk.kdtablayout.widget;

import android.graphics.Canvas;

import github.xuqk.kdtablayout.KDTabLayout;

public abstract class KDTabIndicator {
    protected final KDTabLayout tabLayout;

    public KDTabIndicator(KDTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /** Called when the layout's size or adapter changed. */
    public abstract void init();

    /** Arguments follow the scroll direction: from startItem towards endItem, scrolledFraction of the way. */
    public abstract void onTabScrolled(int startItem, int endItem, float scrolledFraction);

    public abstract void draw(Canvas canvas);

    /** Width taken when the indicator is used without tabs. */
    public int getWidth() {
        return 0;
    }

    /** Height taken when the indicator is used without tabs. */
    public int getHeight() {
        return 0;
    }

    public void postInvalidate() {
        tabLayout.postInvalidate();
    }
}
