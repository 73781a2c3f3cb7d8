/*
 * Builds a list adapter with one header delegate and one row delegate.
 */
package com.talvivia.android.soloclean.cpu.adapter;

import android.content.Context;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class CpuListAdapter extends MultiItemTypeAdapter<BoostAppInfo> {
    public CpuListAdapter(Context context, List<BoostAppInfo> datas) {
        super(context, datas);
        addItemViewDelegate(new CpuItemDelegate());
        // The first list entry stands for the header, so 6 entries give a count of 5. The count is
        // fixed here and does not follow later list changes.
        addItemViewDelegate(new CpuTitleDelegate().setAppCount(datas.size() - 1));
    }
}
