/*
 * Switches a ViewPager2 to a fixed page when a tab or header view is clicked. The constructor
 * stores the owning object, the page position and a kind. onClick casts the owner according to
 * kind and reads its pager, so one class serves five different screens and holders.
 */
package app.home.callbacks;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.pelnonix.yunwei.modules.home.ui.PregnantActivity;
import com.pelnonix.yunwei.modules.home.viewholder.FeedsViewHolder;
import com.pelnonix.yunwei.modules.home.viewholder.TopViewHolder;
import com.pelnonix.yunwei.modules.mall.ui.OrderListActivity;
import com.pelnonix.yunwei.modules.my.ui.MyMonitoringRecordActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PageSwitchClickListener implements View.OnClickListener {
    /**
     * 0 PregnantActivity, 1 FeedsViewHolder, 2 TopViewHolder, 3 OrderListActivity.OrderTabAdapter,
     * any other value MyMonitoringRecordActivity.TabAdapter; a target whose type does not match
     * its kind makes the cast throw ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * Page index handed unchanged to setCurrentItem, so it must match the order of the pager
     * adapter's pages.
     */
    public final int position;

    /**
     * Argument order differs from field order: target, position, then kind.
     */
    public PageSwitchClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PregnantActivity pregnantActivity = (PregnantActivity) this.target;
                Intrinsics.checkNotNullParameter(pregnantActivity, "this$0");
                ViewPager2 viewPager2 = pregnantActivity.getMBinding().viewpager2;
                // A pager that is still null makes the click do nothing; every branch handles it
                // the same way.
                if (viewPager2 != null) {
                    // The single-argument setCurrentItem animates the scroll to the page.
                    viewPager2.setCurrentItem(this.position);
                    return;
                }
                return;
            case 1:
                FeedsViewHolder feedsViewHolder = (FeedsViewHolder) this.target;
                Intrinsics.checkNotNullParameter(feedsViewHolder, "this$0");
                ViewPager2 viewPager22 = feedsViewHolder.viewPager;
                if (viewPager22 != null) {
                    viewPager22.setCurrentItem(this.position);
                    return;
                }
                return;
            case 2:
                TopViewHolder topViewHolder = (TopViewHolder) this.target;
                Intrinsics.checkNotNullParameter(topViewHolder, "this$0");
                ViewPager2 viewPager23 = topViewHolder.viewPager;
                if (viewPager23 != null) {
                    viewPager23.setCurrentItem(this.position);
                    return;
                }
                return;
            case 3:
                OrderListActivity.OrderTabAdapter orderListPager = (OrderListActivity.OrderTabAdapter) this.target;
                Intrinsics.checkNotNullParameter(orderListPager, "this$0");
                ViewPager2 viewPager24 = orderListPager.viewPager;
                if (viewPager24 != null) {
                    viewPager24.setCurrentItem(this.position);
                    return;
                }
                return;
            default:
                MyMonitoringRecordActivity.TabAdapter tabAdapter = (MyMonitoringRecordActivity.TabAdapter) this.target;
                Intrinsics.checkNotNullParameter(tabAdapter, "this$0");
                ViewPager2 viewPager25 = tabAdapter.viewPager;
                if (viewPager25 != null) {
                    viewPager25.setCurrentItem(this.position);
                    return;
                }
                return;
        }
    }
}
