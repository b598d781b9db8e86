// Stand-in for KDTabLayout (github.xuqk.kdtablayout), which no registry serves: supplies the tabs and the
// indicator of a KDTabLayout.
package github.xuqk.kdtablayout;

import github.xuqk.kdtablayout.widget.KDTab;
import github.xuqk.kdtablayout.widget.KDTabIndicator;

public abstract class KDTabAdapter {

    /** The tab at position, or null for no tab there. */
    public KDTab createTab(int position) {
        return null;
    }

    /** The indicator, or null for none. */
    public KDTabIndicator createIndicator() {
        return null;
    }

    public int getTabCount() {
        return 0;
    }
}
