// Stand-in for the "base-adapter" RecyclerView library's ViewHolder (not served by any registry), under the name the code calls.
package com.zhy.a.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row holder that finds child views by id once and keeps them.
 */
public class c_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public c_2(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    /**
     * Inflates the layout into the parent's layout parameters and wraps it.
     */
    public static c_2 a(Context context, ViewGroup parent, int layoutId) {
        return new c_2(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * Returns the child view with the given id (or null), looked up once per holder.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns the row's root view.
     */
    public View a() {
        return convertView;
    }

    /**
     * Sets the text of a TextView.
     */
    public c_2 a(int viewId, String text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Sets the image resource of an ImageView.
     */
    public c_2 b(int viewId, int resId) {
        ImageView view = a(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Sets a resolved colour as the view's background.
     */
    public c_2 a(int viewId, int color) {
        View view = a(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Sets the drawable of an ImageView.
     */
    public c_2 a(int viewId, Drawable drawable) {
        ImageView view = a(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Sets the click listener of a child view.
     */
    public c_2 a(int viewId, View.OnClickListener listener) {
        View view = a(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
