// Stand-in for VerticalItemDecoration of the AndroidProject template's base library (com.hjq.base.widget),
// which no registry serves: spacing between the rows of a vertical list, a fixed 10dp gap above every row but
// the first.
package com.hjq.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private static final float GAP_DP = 10f;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            outRect.top = Math.round(GAP_DP * parent.getResources().getDisplayMetrics().density);
        } else {
            outRect.top = 0;
        }
    }
}
