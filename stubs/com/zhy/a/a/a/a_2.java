// Stand-in for the "base-adapter" RecyclerView library's ItemViewDelegate (not served by any registry), under the name the code calls.
package com.zhy.a.a.a;

/**
 * One kind of row in a {@link com.zhy.a.a.b_2}: its layout, the rows it takes and how it binds
 * them.
 */
public interface a_2<T> {

    /**
     * Returns the layout resource this kind of row is inflated from.
     */
    int a();

    /**
     * Returns true when this delegate shows the item at the given data position.
     */
    boolean a(T item, int position);

    /**
     * Binds the item to the holder; position is the holder's position in the RecyclerView's
     * adapter (so it counts any header rows of a wrapping adapter).
     */
    void a(c_2 holder, T item, int position);
}
