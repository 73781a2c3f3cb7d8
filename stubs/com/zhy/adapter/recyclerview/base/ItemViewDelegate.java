// Stand-in for the "base-adapter" RecyclerView library's ItemViewDelegate (not served by any registry).
package com.zhy.adapter.recyclerview.base;

/**
 * One kind of row in a {@link com.zhy.adapter.recyclerview.MultiItemTypeAdapter}: its layout, the rows it takes and how it binds
 * them.
 */
public interface ItemViewDelegate<T> {

    /**
     * Returns the layout resource this kind of row is inflated from.
     */
    int getItemViewLayoutId();

    /**
     * Returns true when this delegate shows the item at the given data position.
     */
    boolean isForViewType(T item, int position);

    /**
     * Binds the item to the holder; position is the holder's position in the RecyclerView's
     * adapter (so it counts any header rows of a wrapping adapter).
     */
    void convert(ViewHolder holder, T item, int position);
}
