/*
 * Binds one BoostAppInfo to a battery saver list row: the app name, an icon loaded from a cached
 * file path, and a checkbox that mirrors and writes back the item's checked flag. A checkbox
 * change updates the item and then notifies the selection listener. Tapping the row flips the
 * checkbox, which runs that same path before the click listener is told. Both listeners are
 * optional and are set through chained setters.
 */
package com.talvivia.android.soloclean.battery.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.widget.checkbox.IndeterminateCheckBox;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;

public class BatterySaverItemDelegate implements ItemViewDelegate<BoostAppInfo> {

    /**
     * Each delegate has its own IconCache, built on the application instance, which maps package
     * names to icon file paths.
     */
    private IconCache pathResolver = new IconCache(SoloCleanApplication.getInstance());
    private SelectionChangedListener selectionListener;
    private ItemClickListener clickListener;

    public interface SelectionChangedListener {
        void onSelectionChanged();
    }

    public interface ItemClickListener {
        void onItemClicked(BoostAppInfo info);
    }

    public BatterySaverItemDelegate setSelectionListener(SelectionChangedListener listener) {
        selectionListener = listener;
        return this;
    }


    public BatterySaverItemDelegate setClickListener(ItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.battery_saver_list_item;
    }

    @Override
    public boolean isForViewType(BoostAppInfo item, int position) {
        // This claims every item, so this one delegate renders every row of the adapter.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final BoostAppInfo info, int position) {
        holder.setText(R.id.battery_saver_app_name_txt, info.getAppName());
        String iconPath = pathResolver.getIconPath(info.getPackageName());
        SimpleDraweeView iconImg = holder.getView(R.id.battery_saver_list_icon_img);
        File file = new File(iconPath);
        // The icon is set only when the cached path points to an existing regular file; otherwise
        // the view is cleared, so a reused row drops the previous app's icon.
        if (file.isFile() && file.exists()) {
            iconImg.setImageURI(Uri.fromFile(file));
        } else {
            iconImg.setImageURI((Uri) null);
        }

        final IndeterminateCheckBox checkBox = holder.getView(R.id.battery_saver_list_item_checkbox);
        checkBox.setOnCheckedChangeListener(null);//防止复用的干扰.
        // The old listener was detached just above, so this setChecked changes no item's state and
        // fires no selection callback.
        checkBox.setChecked(info.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setChecked(isChecked);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        });

        holder.getView(R.id.battery_saver_item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box triggers onCheckedChanged above, so the item and the selection
                // listener are updated before onItemClicked runs.
                checkBox.setChecked(!checkBox.isChecked());
                if (clickListener != null) {
                    clickListener.onItemClicked(info);
                }
            }
        });
    }

}
