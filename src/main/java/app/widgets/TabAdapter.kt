package app.widgets

import app.widgets.tab.PageAdapter
import github.xuqk.kdtablayout.widget.KDTab

/**
 * Pairs one KDTab per position with the PageAdapter behind them.
 */
abstract class TabAdapter {
    abstract fun getCount():Int
    abstract fun getTab(position : Int):KDTab
    abstract fun getAdapter():PageAdapter
}
