package app.layout;

import android.view.ViewTreeObserver;

import com.stone.persistent.recyclerview.library.ParentRecyclerView;

public final class ParentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ParentRecyclerView recyclerView;

    public ParentLayoutListener(ParentRecyclerView parentRecyclerView) {
        this.recyclerView = parentRecyclerView;
    }

    /**
     * Called after every layout pass of the observed tree, not only the first, so c() runs
     * repeatedly until the listener is removed.
     */
    @Override
    public final void onGlobalLayout() {
        ParentRecyclerView parentRecyclerView = this.recyclerView;
        int r = ParentRecyclerView.r;
        y.a_2.y(parentRecyclerView, "this$0");
        parentRecyclerView.c();
    }
}
