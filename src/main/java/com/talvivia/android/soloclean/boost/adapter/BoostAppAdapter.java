/*
 * Renders the boost list in a RecyclerView: each position's view type is the item's own type, type
 * 4 inflating the header layout and every other type the app row layout. Rows take their icon from
 * the IconCache file when one exists, mirror the item's checked flag, and report checkbox clicks
 * to the result listener and row taps to the action listener. The items list is held by reference,
 * so the caller's changes show once it notifies the adapter.
 */
package com.talvivia.android.soloclean.boost.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.cache.IconCache;

import java.io.File;
import java.util.List;

/**
 * The boost list: a type-4 entry is the header with the number of apps, type 2 a boostable app with
 * its checkbox, type 3 an ignored app (no checkbox). Tapping a row asks the action listener.
 */
public class BoostAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type value header items carry; both onCreateViewHolder and the header's app count
     * compare against it.
     */
    private static final int TYPE_HEADER = 4;

    private final Context context;
    private final List<BoostAppInfo> items;
    private final BoostResultHelper.BoostResultListener resultListener;
    private final BoostResultHelper.BoostActionListener actionListener;
    /**
     * Used here only to map a package name to its icon file path.
     */
    private final IconCache iconCache;

    public BoostAppAdapter(Context context, List<BoostAppInfo> items,
                           BoostResultHelper.BoostResultListener resultListener,
                           BoostResultHelper.BoostActionListener actionListener) {
        this.context = context;
        this.items = items;
        this.resultListener = resultListener;
        this.actionListener = actionListener;
        this.iconCache = new IconCache(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the RecyclerView view type, so holders are recycled only
        // between items of the same type.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.boost_list_header_item, parent, false));
        }
        return new AppHolder(inflater.inflate(R.layout.boost_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            // Counts every non-header entry, ignored apps included; for example one header, five
            // boostable and two ignored items give 7.
            int apps = 0;
            for (BoostAppInfo item : items) {
                if (item.getType() != TYPE_HEADER) {
                    apps++;
                }
            }
            ((HeaderHolder) holder).title.setText(context.getString(R.string.boost_app_list_title, apps));
            return;
        }
        final BoostAppInfo item = items.get(position);
        AppHolder row = (AppHolder) holder;
        row.name.setText(item.getAppName());
        row.size.setText(SizeFormatter.formatSize(item.getSize()));
        File icon = new File(iconCache.getIconPath(item.getPackageName()));
        // isFile rejects both a missing path and a directory; the null Uri clears an icon left
        // over from the recycled row.
        if (icon.isFile()) {
            row.icon.setImageURI(Uri.fromFile(icon));
        } else {
            row.icon.setImageURI((Uri) null);
        }
        // Ignored apps show the tag instead of the checkbox; both visibilities are set on every
        // bind because holders are reused.
        boolean ignored = item.getType() == 3;
        row.ignoredTag.setVisibility(ignored ? View.VISIBLE : View.GONE);
        row.checkBox.setVisibility(ignored ? View.GONE : View.VISIBLE);
        // Clears any change listener before setChecked so restoring the state fires nothing; the
        // click listener below is what records the user's changes.
        row.checkBox.setOnCheckedChangeListener(null);
        row.checkBox.setChecked(item.isChecked());
        row.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box's state after the click has toggled it and stores it on the item,
                // so the choice survives recycling.
                item.setChecked(((CheckBox) v).isChecked());
                if (resultListener != null) {
                    resultListener.onSelectionChanged();
                }
            }
        });
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null listeners are allowed; taps then do nothing.
                if (actionListener != null) {
                    actionListener.onAppClick(item);
                }
            }
        });
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.boost_list_header_title_txt);
        }
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;
        final TextView size;
        final TextView ignoredTag;
        final CheckBox checkBox;

        AppHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.boost_list_item_icon_img);
            name = (TextView) itemView.findViewById(R.id.boost_list_item_name_txt);
            size = (TextView) itemView.findViewById(R.id.boost_list_item_size_txt);
            ignoredTag = (TextView) itemView.findViewById(R.id.boost_list_item_ignored_txt);
            checkBox = (CheckBox) itemView.findViewById(R.id.boost_list_item_checkbox);
        }
    }
}
