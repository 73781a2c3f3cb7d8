/*
 * Fills every row after the first in the CPU app list. Each row gets the app name, its formatted
 * size and an icon. The icon is loaded from a file path that IconCache resolves from the package
 * name. Position 0 is left to the title delegate.
 */
package com.talvivia.android.soloclean.cpu.adapter;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;

public class CpuItemDelegate implements ItemViewDelegate<BoostAppInfo> {

    private IconCache imagePathResolver;

    public CpuItemDelegate() {
        // One IconCache per delegate, built on the application context rather than any activity.
        imagePathResolver = new IconCache(SoloCleanApplication.getInstance());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cpu_list_item;
    }

    @Override
    public boolean isForViewType(BoostAppInfo item, int position) {
        // This check is the exact complement of CpuTitleDelegate's position == 0, so every
        // position matches one delegate.
        return position != 0;
    }

    @Override
    public void convert(ViewHolder holder, BoostAppInfo t, int position) {
        holder.setText(R.id.cpu_list_title_textview, t.getAppName());
        // The raw size is shown only through SizeFormatter.
        holder.setText(R.id.cpu_list_size_textview, SizeFormatter.formatSize(t.getSize()));

        String imagePath = imagePathResolver.getIconPath(t.getPackageName());
        SimpleDraweeView draweeView = holder.getView(R.id.cpu_list_title_img);
        File file = new File(imagePath);
        // The icon is set only when a cached file exists; otherwise the view is cleared, so a
        // reused row drops the previous app's icon.
        if (file.isFile() && file.exists()) {
            draweeView.setImageURI(Uri.fromFile(file));
        } else {
            draweeView.setImageURI((Uri) null);
        }
    }
}
