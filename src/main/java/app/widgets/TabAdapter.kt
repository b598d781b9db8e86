/*
 * Maps KDTabAdapter's count, tab and indicator hooks onto three abstract methods for subclasses.
 */
package app.widgets

import github.xuqk.kdtablayout.KDTabAdapter
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.KDTabIndicator as PageAdapter

abstract class TabAdapter : KDTabAdapter() {
    abstract fun getCount():Int
    abstract fun getTab(position : Int):KDTab
    abstract fun getAdapter():PageAdapter

    override fun getTabCount(): Int = getCount()

    override fun createTab(position: Int): KDTab = getTab(position)

    /**
     * Each createIndicator call returns whatever getAdapter gives at that moment.
     */
    override fun createIndicator(): PageAdapter = getAdapter()
}
