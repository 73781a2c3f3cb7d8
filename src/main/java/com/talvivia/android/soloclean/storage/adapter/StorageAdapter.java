/*
 * Turns the storage screen's row list into views. Each row's type picks one of two holders: the
 * overview, with text lines and a distribution bar, or a category card. Holders find their child
 * views once, and binding then copies the row's texts, icon and fractions into them. The
 * overview's used and free sizes come from StorageUtils at bind time, not from the row. Tapping a
 * card starts the activity whose class name the row holds.
 */
package com.talvivia.android.soloclean.storage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.StorageUtils;
import com.talvivia.android.soloclean.storage.model.CategoryFile;
import com.talvivia.android.soloclean.storage.model.StorageCategory;
import com.talvivia.android.soloclean.storage.widget.DistributionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the storage screen. A type 0 item is the overview (total, used, free and the
 * distribution bar), a type 1 item a category card that opens the activity named by its class
 * name. The list is the activity's own, refilled in place.
 */
public class StorageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Matches StorageCategory type 0. getItemViewType passes the row's own type through, and any
   * other value is treated as a category card.
   */
  private static final int TYPE_OVERVIEW = 0;
  /**
   * Bar colours in the order of the fractions: pictures, apps, music, videos. Free space is the
   * bar's background.
   */
  private static final int[] DISTRIBUTION_COLORS = {
      R.color.storage_pics, R.color.storage_apps, R.color.storage_musics, R.color.storage_videos
  };

  private final Context context;
  private final List<StorageCategory> items;
  /**
   * Starts as an empty list, so it is not null before setBigFiles runs. setBigFiles then replaces
   * it with the caller's own list, not a copy.
   */
  private List<CategoryFile> bigFiles = new ArrayList<>();
  private long bigFilesSize;

  public StorageAdapter(Context context, List<StorageCategory> items) {
    this.context = context;
    this.items = items;
  }

  /**
   * Keeps the last big-file scan, the files that the big-files row stands for.
   */
  public void setBigFiles(List<CategoryFile> files, long size) {
    this.bigFiles = files;
    this.bigFilesSize = size;
  }

  @Override
  public int getItemViewType(int position) {
    // The value returned here is what onCreateViewHolder receives as viewType.
    return items.get(position).getType();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Only type 0 gets the overview layout; every other type, known or not, inflates the category
    // layout. onBindViewHolder picks its branch by holder class, so the two choices stay in step.
    if (viewType == TYPE_OVERVIEW) {
      return new OverviewHolder(inflater.inflate(R.layout.storage_overview_item, parent, false));
    }
    return new CategoryHolder(inflater.inflate(R.layout.storage_category_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Final so the click listener can capture it. A recycled card gets a new listener on each
    // bind, so it opens the activity of the row it now shows.
    final StorageCategory category = items.get(position);
    if (holder instanceof OverviewHolder) {
      OverviewHolder overview = (OverviewHolder) holder;
      overview.totalText.setText(context.getString(R.string.storage_overview_total, category.getSizeText()));
      // Used and free are read from StorageUtils at every bind, while the total is the row's
      // preformatted sizeText, so the three need not come from the same moment.
      overview.usedText.setText(context.getString(R.string.storage_overview_used,
          SizeFormatter.formatSize(StorageUtils.getExternalUsedSpace())));
      overview.freeText.setText(context.getString(R.string.storage_overview_free,
          SizeFormatter.formatSize(StorageUtils.getExternalFreeSpace())));
      // Fractions are paired with DISTRIBUTION_COLORS by index, so this order must match it:
      // pictures, apps, music, videos. For a row with picsPercent 0.25, index 0 gets 0.25 and the
      // storage_pics colour.
      overview.distributionView.setData(new float[] {
          category.getPicsPercent(), category.getAppsPercent(), category.getMusicsPercent(),
          category.getVideosPercent()
      }, DISTRIBUTION_COLORS);
      // Asks for a redraw once the new data is set.
      overview.distributionView.invalidate();
    } else {
      CategoryHolder card = (CategoryHolder) holder;
      card.iconImage.setImageResource(category.getIconRes());
      card.titleText.setText(category.getTitleRes());
      card.countText.setText(category.getCountText());
      card.sizeText.setText(category.getSizeText());
      card.descriptionText.setText(category.getDescription());
      card.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          // setClassName(Context, String) takes the package from the context, so className must be
          // the fully qualified name of an activity in this application.
          intent.setClassName(context, category.getClassName());
          context.startActivity(intent);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Both holders look up their child views once, at creation, so binding never searches the view
   * tree.
   */
  static final class OverviewHolder extends RecyclerView.ViewHolder {
    final TextView totalText;
    final TextView usedText;
    final TextView freeText;
    final DistributionView distributionView;

    OverviewHolder(View itemView) {
      super(itemView);
      totalText = (TextView) itemView.findViewById(R.id.storage_overview_total_txt);
      usedText = (TextView) itemView.findViewById(R.id.storage_overview_used_txt);
      freeText = (TextView) itemView.findViewById(R.id.storage_overview_free_txt);
      distributionView = (DistributionView) itemView.findViewById(R.id.storage_overview_distribution_view);
    }
  }

  static final class CategoryHolder extends RecyclerView.ViewHolder {
    final ImageView iconImage;
    final TextView titleText;
    final TextView countText;
    final TextView sizeText;
    final TextView descriptionText;

    CategoryHolder(View itemView) {
      super(itemView);
      iconImage = (ImageView) itemView.findViewById(R.id.storage_category_icon_img);
      titleText = (TextView) itemView.findViewById(R.id.storage_category_title_txt);
      countText = (TextView) itemView.findViewById(R.id.storage_category_count_txt);
      sizeText = (TextView) itemView.findViewById(R.id.storage_category_size_txt);
      descriptionText = (TextView) itemView.findViewById(R.id.storage_category_description_txt);
    }
  }
}
