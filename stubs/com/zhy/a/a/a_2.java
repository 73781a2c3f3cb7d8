// Stand-in for the "base-adapter" RecyclerView library's CommonAdapter (not served by any registry), under the name the code calls.
package com.zhy.a.a;

import android.content.Context;

import com.zhy.a.a.a.c_2;

import java.util.List;

/**
 * An adapter with one kind of row: every item is inflated from the same layout and bound by
 * {@link #a(c_2, Object, int)}.
 */
public abstract class a_2<T> extends b_2<T> {

    public a_2(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        a(new com.zhy.a.a.a.a_2<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(c_2 holder, T item, int position) {
                a_2.this.a(holder, item, position);
            }
        });
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void a(c_2 holder, T item, int position);
}
