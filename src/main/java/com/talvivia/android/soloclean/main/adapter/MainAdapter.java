/*
 * Multi-type list adapter over BoostState rows. It adds nothing of its own, so how each row is
 * drawn depends on the delegates registered on it.
 */
package com.talvivia.android.soloclean.main.adapter;

import android.content.Context;

import com.talvivia.android.soloclean.main.model.BoostState;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class MainAdapter extends MultiItemTypeAdapter<BoostState> {

    public MainAdapter(Context context, List<BoostState> datas) {
        super(context, datas);
    }
}
