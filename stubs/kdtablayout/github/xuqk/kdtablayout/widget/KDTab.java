// Stand-in for KDTabLayout (github.xuqk.kdtablayout), which no registry serves: one tab view, which morphs
// between its normal and selected look as the pager scrolls.
package github.xuqk.kdtablayout.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public abstract class KDTab extends View {
    /** Where the tab's content lies in the tab layout, set by computeContentBounds. */
    public final Rect contentRect = new Rect();
    private int weight = 1;
    private float horizontalPadding = 0f;

    public KDTab(Context context) {
        super(context);
    }

    /** selectedFraction: 0 is the normal look, 1 the selected one. */
    public abstract void onScrolling(float selectedFraction, boolean selectedInLeft);

    public abstract void reset();

    public abstract void selectTab();

    public abstract void computeContentBounds();

    /** Share of the layout's width when the tabs are spread over it. */
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /** Padding left and right of the content, in dp. */
    public float getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        requestLayout();
    }
}
