package app.layout;

import android.view.ViewTreeObserver;

import com.stone.persistent.recyclerview.library.ParentRecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class ParentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ParentRecyclerView recyclerView;

    public ParentLayoutListener(ParentRecyclerView parentRecyclerView) {
        this.recyclerView = parentRecyclerView;
    }

    /**
     * Called after every layout pass of the observed tree, not only the first, so the height is adjusted
     * repeatedly until the listener is removed.
     */
    @Override
    public final void onGlobalLayout() {
        ParentRecyclerView parentRecyclerView = this.recyclerView;
        Intrinsics.checkNotNullParameter(parentRecyclerView, "this$0");
        parentRecyclerView.adjustChildPagerContainerHeight();
    }
}
