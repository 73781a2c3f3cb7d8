package com.talvivia.android.soloclean.cpu.adapter;

import android.content.Context;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.zhy.a.a.b_2;

import java.util.List;

public class CpuListAdapter extends b_2<BoostAppInfo> {
    public CpuListAdapter(Context context, List<BoostAppInfo> datas) {
        super(context, datas);
        a(new CpuItemDelegate());
        // Row 0 is the title, so size() - 1 counts the item rows; e.g. 6 entries give 5.
        a(new CpuTitleDelegate().setPosition(datas.size() - 1));
    }
}
