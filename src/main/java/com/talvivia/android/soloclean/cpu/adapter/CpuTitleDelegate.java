/*
 * Renders the header at position 0, filling a format string with the stored app count. The item
 * passed in is ignored.
 */
package com.talvivia.android.soloclean.cpu.adapter;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CpuTitleDelegate implements ItemViewDelegate<BoostAppInfo> {
    /**
     * Stays 0 until setAppCount is called.
     */
    private int appCount;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cpu_list_item_title;
    }

    @Override
    public boolean isForViewType(BoostAppInfo item, int position) {
        return position == 0;
    }

    @Override
    public void convert(ViewHolder holder, BoostAppInfo t, int position) {
        // The string comes from the application context, so the app count is formatted into the
        // app's current locale resource.
        holder.setText(R.id.cpu_list_item_title, SoloCleanApplication.getInstance().getString(R.string.cpu_app_list_title, appCount));
    }

    /**
     * Returns this so the call can be chained at construction, as the adapter does.
     */
    public CpuTitleDelegate setAppCount(int appCount) {
        this.appCount = appCount;
        return this;
    }
}
