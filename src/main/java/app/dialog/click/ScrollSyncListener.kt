package app.dialog.click

import com.pelnonix.yunwei.widgets.MyHorizontalScrollView
import com.pelnonix.yunwei.widgets.RuleView
import kotlin.jvm.internal.Ref

/** Passes the horizontal scroll position on to the ruler. */
class ScrollSyncListener(val ruleRef: Ref.ObjectRef<RuleView>) : MyHorizontalScrollView.OnScrollListener {
    /**
     * Only the left offset is forwarded. The Ref is read on every scroll, so the ruler may be
     * assigned after this listener is created.
     */
    override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
        ruleRef.element.updateScroll(l)
    }

}
