/*
 * Drives a RecyclerView that shows one fixed title row followed by one row per FamilyItem.
 * getItemCount reports items.size() + 1, and getItemViewType maps position 0 to type 0 and every
 * other position to type 1. onCreateViewHolder picks the layout from that type, and
 * onBindViewHolder reads the item at position - 1. Each bind fills the row's images and texts,
 * shows one of two icons depending on SystemUtils.isPackageInstalled, and attaches a click handler
 * that calls StoreNavigator.launchOrOpenStore after a 300 ms delay.
 */
package com.talvivia.android.soloclean.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.StoreNavigator;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.family.model.FamilyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Developer apps adapter
 */

public class FamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Used both to inflate row layouts and to resolve drawable resources during binding.
     */
    private Context context;
    
    /**
     * Starts as an empty list, so before setItems is called the list shows only the title row
     * (getItemCount returns 1).
     */
    private List<FamilyItem> items = new ArrayList<>();
    
    public FamilyAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Keeps the caller's list reference rather than a copy, and redraws every row. The list must
     * be non-null because getItemCount calls size() on it.
     */
    public void setItems(List<FamilyItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes only from getItemViewType: 0 means the title row, and the default branch
        // handles 1, the item rows.
        switch (viewType) {
            case 0:
                // Passing the parent with attach set to false gives the row the parent's layout
                // params and leaves attaching to RecyclerView.
                View view = LayoutInflater.from(context).inflate(R.layout.family_item_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.family_item, parent, false);
                holder = new ItemViewHolder(itemView);
                break;
        }
        return holder;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Title rows need no binding because their layout holds no per-item data.
        if (holder instanceof ItemViewHolder) {
            // position 0 is the title row
            final FamilyItem item = items.get(position - 1);
            // A null entry is skipped entirely, so a recycled row keeps whatever it showed the
            // last time it was bound.
            if (item != null) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // The item supplies resource ids, which ContextCompat turns into drawables on
                // every bind.
                itemViewHolder.mainImage.setImageDrawable(ContextCompat.getDrawable(context, item.getMainImageRes()));
                itemViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, item.getIconRes()));
                itemViewHolder.flagImage.setImageDrawable(ContextCompat.getDrawable(context, item.getFlagIconRes()));
                itemViewHolder.titleText.setText(item.getTitle());
                itemViewHolder.flagText.setText(item.getFlagText());
                itemViewHolder.descriptionText.setText(item.getDescription());
                final String packageName = item.getPackageName();
                Drawable drawable;
                // The install state is checked again on every bind, so the icon refreshes whenever
                // the row is rebound, for example after setItems.
                if (SystemUtils.isPackageInstalled(packageName)){
                    drawable = ContextCompat.getDrawable(context, R.mipmap.family_install_icon);
                } else {
                    drawable = ContextCompat.getDrawable(context, R.mipmap.family_uninstall_icon);
                }
                itemViewHolder.installImage.setImageDrawable(drawable);
                
                // The listener is replaced on every bind, so a recycled row always opens its
                // current item's package, which the final local captures.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // new Handler() attaches to the looper of the thread that handles the
                        // click. After 300 ms the runnable passes the package name and the
                        // "Solofamily" string to StoreNavigator.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StoreNavigator.launchOrOpenStore(packageName, "Solofamily");
                            }
                        }, 300L);
                    }
                });
            }
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0, 1, 2, 3 give types 0, 1, 1, 1.
        return position == 0 ? 0 : 1;
    }
    
    @Override
    public int getItemCount() {
        // The extra 1 is the title row. For example, 3 items give 4 rows, and row 3 binds
        // items.get(2).
        return items.size() + 1;
    }
    
    /**
     * Holds no view references, because the title layout is never bound.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        
        private TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    /**
     * Looks up the row's child views once, when the row is created, so binding does not search the
     * view tree again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        // Main image
        ImageView mainImage;
        
        // Icon image
        ImageView iconImage;
        
        // Title text
        TextView titleText;
        
        // Flag image
        ImageView flagImage;
        
        // Flag text
        TextView flagText;
        
        // Description text
        TextView descriptionText;
        
        // Whether install
        ImageView installImage;
        
        private ItemViewHolder(View itemView) {
            super(itemView);
            mainImage = (ImageView) itemView.findViewById(R.id.family_main_img);
            iconImage = (ImageView) itemView.findViewById(R.id.family_item_icon_img);
            titleText = (TextView) itemView.findViewById(R.id.family_item_title_text);
            flagImage = (ImageView) itemView.findViewById(R.id.family_item_flag_img);
            flagText = (TextView) itemView.findViewById(R.id.family_item_flag_text);
            descriptionText = (TextView) itemView.findViewById(R.id.family_item_description_text);
            installImage = (ImageView) itemView.findViewById(R.id.family_item_whether_install_img);
        }
    }
}
