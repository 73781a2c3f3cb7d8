/*
 * Recycler adapter for the battery saver list of BoostAppInfo items. Its single row delegate
 * accepts every item and forwards checkbox changes and row clicks to the two listeners given here.
 */
package com.talvivia.android.soloclean.battery.adapter;

import android.content.Context;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * BatterySaverAdapter
 */

public class BatterySaverAdapter extends MultiItemTypeAdapter<BoostAppInfo> {
    public BatterySaverAdapter(Context context, List<BoostAppInfo> datas , BatterySaverItemDelegate.ItemClickListener clickListener
    , BatterySaverItemDelegate.SelectionChangedListener selectionChangedListener) {
        super(context, datas);
        addItemViewDelegate(new BatterySaverItemDelegate().setSelectionListener(selectionChangedListener)
        .setClickListener(clickListener));
    }
}
