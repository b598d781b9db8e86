/*
 * Decides after layout whether the list's load-more should be armed, by checking whether the
 * visible items already reach the end of the adapter. The constructor's argument order picks the
 * layout type: module first means LinearLayoutManager, manager first means
 * StaggeredGridLayoutManager. Each branch can only set nextLoadEnabled to true and never clears
 * it.
 */
package app.ui.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreScrollCheck implements Runnable {
    /**
     * 0 runs the linear check and 1 the staggered check; a manager of the other type makes the
     * cast in run throw ClassCastException.
     */
    public final int kind;
    public final LoadMoreModule loadMoreModule;
    public final RecyclerView.LayoutManager layoutManager;

    public LoadMoreScrollCheck(RecyclerView.LayoutManager layoutManager, LoadMoreModule loadMoreModule) {
        this.kind = 1;
        this.layoutManager = layoutManager;
        this.loadMoreModule = loadMoreModule;
    }

    public LoadMoreScrollCheck(LoadMoreModule loadMoreModule, RecyclerView.LayoutManager layoutManager) {
        this.kind = 0;
        this.loadMoreModule = loadMoreModule;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void run() {
        int i = this.kind;
        LoadMoreModule loadMoreModule = this.loadMoreModule;
        int i2 = 0;
        switch (i) {
            case 0:
                RecyclerView.LayoutManager layoutManager = this.layoutManager;
                Intrinsics.checkNotNullParameter(loadMoreModule, "this$0");
                Intrinsics.checkNotNullParameter(layoutManager, "$manager");
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Load-more stays as it is only when the whole list fits completely on screen. For
                // example, with 10 items fully visible at positions 0 to 9 it is left alone, while
                // 0 to 6 visible, or 3 to 9 after a scroll, enables it.
                if (!(linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == loadMoreModule.adapter.getItemCount() && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {
                    i2 = 1;
                }
                if (i2 != 0) {
                    loadMoreModule.nextLoadEnabled = true;
                    return;
                }
                return;
            default:
                RecyclerView.LayoutManager layoutManager2 = this.layoutManager;
                Intrinsics.checkNotNullParameter(layoutManager2, "$manager");
                Intrinsics.checkNotNullParameter(loadMoreModule, "this$0");
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager2;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                int[] iArr = new int[spanCount];
                // Fills in one last fully visible position per span; the largest of them is taken
                // as the list's last visible item.
                staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(iArr);
                int i3 = -1;
                // With zero spans i3 stays -1, so only an adapter with zero items leaves the flag
                // unchanged.
                if (!(spanCount == 0)) {
                    while (i2 < spanCount) {
                        int i4 = iArr[i2];
                        i2++;
                        if (i4 > i3) {
                            i3 = i4;
                        }
                    }
                }
                // Unlike the linear branch, the first visible item is not checked: spans reporting
                // 7 and 8 with 9 items give 8 + 1 = 9 and change nothing, while the same spans
                // with 20 items enable it.
                if (i3 + 1 != loadMoreModule.adapter.getItemCount()) {
                    loadMoreModule.nextLoadEnabled = true;
                    return;
                }
                return;
        }
    }
}
