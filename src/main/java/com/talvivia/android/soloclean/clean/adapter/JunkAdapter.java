/*
 * Feeds an ExpandableListView of junk groups (JunkType) and their items (BaseJunk), both read
 * directly from the list given to the constructor. Group rows show the title, total size, arrow
 * and a group checkbox; item rows show the icon, name, size and a checkbox. Item clicks update the
 * item, recompute the group's check and notify OnSelectionChangedListener. Group clicks set every
 * item and notify OnGroupSelectionListener with the size that changed. The same group binding
 * fills the floating title, and getTitleState tells FloatTitleExpandableListView whether to hide,
 * push or pin it.
 */
package com.talvivia.android.soloclean.clean.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.widget.FloatTitleExpandableListView;

import java.util.List;

/**
 * Junk groups with their items, each with a checkbox. Also tells the list how to show its floating
 * group title.
 */
public class JunkAdapter extends BaseExpandableListAdapter
        implements FloatTitleExpandableListView.TitleStateProvider {

    /**
     * Group titles by junk type (the group position).
     */
    private static final int[] TITLES = {
            R.string.clean_junk_type_app_cache,
            R.string.clean_junk_type_system_cache,
            R.string.clean_junk_type_ad,
            R.string.clean_junk_type_memory,
            R.string.clean_junk_type_apk,
            R.string.clean_junk_type_file
    };

    /**
     * Used for inflating rows and for the package manager in icon lookups.
     */
    private final Context context;
    /**
     * Held by reference: the adapter reads the caller's list, so changes made to it show after the
     * next notifyDataSetChanged.
     */
    private final List<JunkType> junkTypes;
    /**
     * Queried for each group's expanded state when the floating title is bound and its state is
     * chosen.
     */
    private final FloatTitleExpandableListView listView;
    private OnSelectionChangedListener selectionListener;
    private OnGroupSelectionListener groupSelectionListener;

    public JunkAdapter(Context context, List<JunkType> junkTypes, FloatTitleExpandableListView listView) {
        this.context = context;
        this.junkTypes = junkTypes;
        this.listView = listView;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnGroupSelectionListener(OnGroupSelectionListener listener) {
        this.groupSelectionListener = listener;
    }

    @Override
    public int getGroupCount() {
        return junkTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return junkTypes.get(groupPosition).getJunks().size();
    }

    @Override
    public JunkType getGroup(int groupPosition) {
        return junkTypes.get(groupPosition);
    }

    @Override
    public BaseJunk getChild(int groupPosition, int childPosition) {
        return junkTypes.get(groupPosition).getJunks().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list can't follow a row once the
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as is and then fully rebound, so every field that bindGroup
        // sets must be set on every call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.clean_first_item, parent, false);
        bindGroup(view, groupPosition, isExpanded);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.clean_second_item, parent, false);
        // Both are final so that the click handler below edits the item and group bound here.
        final JunkType junkType = junkTypes.get(groupPosition);
        final BaseJunk junk = junkType.getJunks().get(childPosition);
        ImageView iconView = (ImageView) view.findViewById(R.id.clean_second_item_icon_img);
        Drawable icon = junk.getIcon();
        // A stored icon comes first; without one, a package name lets the app icon be looked up,
        // and if both fail the default file icon is shown.
        if (icon == null && junk.getPackageName() != null) {
            icon = AppUtils.getAppIcon(context.getPackageManager(), junk.getPackageName());
        }
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(R.mipmap.clean_default_file_ic);
        }
        ((TextView) view.findViewById(R.id.clean_second_item_name_txt)).setText(junk.getName());
        ((TextView) view.findViewById(R.id.clean_second_item_size_txt)).setText(SizeFormatter.formatSize(junk.getSize()));
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.clean_second_item_checkbox);
        // The old listener belongs to the item the recycled view showed before; it is removed
        // before the state is set and replaced afterwards.
        checkBox.setOnClickListener(null);
        checkBox.setChecked(junk.isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = ((CheckBox) v).isChecked();
                junk.setSelected(selected);
                // The group's check is recomputed from every item: with three items and two
                // selected, ticking the third makes all true and checks the group, and unticking
                // any one clears it.
                boolean all = true;
                for (BaseJunk item : junkType.getJunks()) {
                    all &= item.isSelected();
                }
                junkType.setChecked(all);
                // A full refresh redraws the group row, so its checkbox follows the value computed
                // above.
                notifyDataSetChanged();
                if (selectionListener != null) {
                    // Reports only this item's size and new state, leaving any running total to
                    // the listener.
                    selectionListener.onSelectionChanged(junk.getSize(), selected);
                }
            }
        });
        return view;
    }

    /**
     * Shows the group's title, size and check state in the floating title.
     */
    public void updateFloatTitle(View title, int groupPosition) {
        // Positions outside the groups are ignored, and the title keeps whatever it showed before.
        if (groupPosition >= 0 && groupPosition < junkTypes.size()) {
            bindGroup(title, groupPosition, listView.isGroupExpanded(groupPosition));
        }
    }

    /**
     * 1 hides the floating title, 2 lets the next group push it up, 3 pins it.
     */
    @Override
    public int getTitleState(int groupPosition, int childPosition) {
        // A negative group position means there is no group to show a title for.
        if (groupPosition < 0) {
            return 1;
        }
        // This runs before the collapsed check: for a group with no items, a childPosition of -1
        // equals 0 - 1, so its header returns 2 rather than 1.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        // A child position of -1 is the group row; a collapsed group has no items below it, so the
        // title is hidden.
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 1;
        }
        // Any other row inside an expanded group keeps the title pinned.
        return 3;
    }

    private void bindGroup(View view, int groupPosition, boolean isExpanded) {
        // TITLES is indexed by getType, so the type must be 0 to 5; any other value throws
        // ArrayIndexOutOfBoundsException.
        final JunkType junkType = junkTypes.get(groupPosition);
        ((TextView) view.findViewById(R.id.clean_first_item_title_txt)).setText(TITLES[junkType.getType()]);
        ((TextView) view.findViewById(R.id.clean_first_item_size_txt)).setText(SizeFormatter.formatSize(junkType.getSize()));
        // The arrow turns 180 degrees when the group is expanded and sits at 0 when it is
        // collapsed.
        view.findViewById(R.id.clean_first_item_arrow_img).setRotation(isExpanded ? 180 : 0);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.clean_first_item_checkbox);
        // Cleared and set again so that the handler always refers to the group bound now, on both
        // list rows and the floating title.
        checkBox.setOnClickListener(null);
        checkBox.setChecked(junkType.isChecked());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                junkType.setChecked(checked);
                // Sums only items whose state really flips: with sizes 10, 20 and 30 and the 20
                // already selected, ticking the group gives 40.
                long changed = 0;
                for (BaseJunk junk : junkType.getJunks()) {
                    if (junk.isSelected() != checked) {
                        junk.setSelected(checked);
                        changed += junk.getSize();
                    }
                }
                // Redraws all rows so that item checkboxes follow the new group state.
                notifyDataSetChanged();
                if (groupSelectionListener != null) {
                    // Receives only the changed amount, so a total kept by the listener is not
                    // counted twice for items already in that state.
                    groupSelectionListener.onGroupSelectionChanged(changed, checked);
                }
            }
        });
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(long size, boolean selected);
    }

    public interface OnGroupSelectionListener {
        void onGroupSelectionChanged(long size, boolean selected);
    }
}
