package com.talvivia.android.soloclean.battery.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvivia.android.soloclean.common.utils.ScreenUtils;

/**
 * Even spacing for the battery saver grid. Position 0 is the full-width header and gets none; the
 * app cells after it are spaced equally across the columns.
 */
public class BatterySaverItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public BatterySaverItemDecoration(Context context) {
        spacing = ScreenUtils.dpToPx(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position <= 0) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // The header takes row 0, so the cells count from position 1.
        int column = (position - 1) % spanCount;
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
        if (position <= spanCount) {
            outRect.top = spacing;
        }
    }
}
