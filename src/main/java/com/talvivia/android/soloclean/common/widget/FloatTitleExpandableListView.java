/*
 * Draws a floating group title over the top of an ExpandableListView. On each scroll, the first
 * visible row is turned into a group and child position. The adapter, if it implements
 * TitleStateProvider, maps that position to a state: hidden, pushed up by the next group, or
 * pinned at the top. updateFloatTitle lays the title view out for that state, and dispatchDraw
 * paints it after the rows. The touch overrides record where each press starts, and toggle the
 * group when a press and its release both land on the pinned title.
 */
package com.talvivia.android.soloclean.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class FloatTitleExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Implemented by the adapter. The returned value picks the case in updateFloatTitle: 1 hides
     * the title, 2 shows it shifted up, 3 pins it at the top, and any other value keeps the
     * previous display.
     */
    public interface TitleStateProvider {
        int getTitleState(int groupPosition, int childPosition);
    }

    /**
     * Called in states 2 and 3 before the title is measured and laid out, so the listener can fill
     * the title view for the current group and its expanded state.
     */
    public interface TitleUpdateListener {
        void onTitleUpdate(View view, int groupPosition, boolean isExpanded);
    }

    private TitleUpdateListener titleListener;
    private View titleView;
    /**
     * Last state reported by the adapter. It starts at 1 (hidden), and the touch handling acts
     * only when it is 3.
     */
    private int titleState;
    /**
     * Measured in onMeasure, then reused by updateFloatTitle both as the AT_MOST bounds and as the
     * layout box.
     */
    private int titleWidth;
    private int titleHeight;

    /**
     * Set only by updateFloatTitle; dispatchDraw and onTouchEvent use the title only while this is
     * true.
     */
    private boolean showTitle;
    /**
     * Point of the last ACTION_DOWN, recorded in onInterceptTouchEvent and checked again on
     * ACTION_UP.
     */
    private float downX;
    private float downY;

    public FloatTitleExpandableListView(Context context) {
        this(context, null);
    }

    public FloatTitleExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTitleExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleState = 1;
        // The list listens to its own scrolling so the title follows the first visible row.
        setOnScrollListener(this);
    }

    /**
     * Must be called before the adapter reports state 2 or 3, because those paths use the title
     * view without a null check.
     */
    public void setFloatTitle(View titleView, TitleUpdateListener listener) {
        this.titleView = titleView;
        this.titleListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (titleView != null) {
            // measureChild applies the title's layout params against the list's specs and padding,
            // and its result fixes titleWidth and titleHeight.
            measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
            titleWidth = titleView.getMeasuredWidth();
            titleHeight = titleView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (titleView != null) {
            // Default place is the top-left corner; later scrolls may lay it out again with a
            // vertical offset.
            titleView.layout(0, 0, titleWidth, titleHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // draw the floating title over the list
        if (showTitle) {
            drawChild(canvas, titleView, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
        // The flat position of the first visible row becomes a packed value, then is split into
        // group and child; a group header row gives child -1.
        long longPos = getExpandableListPosition(firstVisiblePosition);
        int groupPosition = getPackedPositionGroup(longPos);
        int childPosition = getPackedPositionChild(longPos);
        updateFloatTitle(groupPosition, childPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void updateFloatTitle(int groupPosition, int childPosition) {
        // With no adapter, or one that does not implement TitleStateProvider, titleState and
        // showTitle keep their last values.
        if (getExpandableListAdapter() == null) {
            return;
        }
        if (!(getExpandableListAdapter() instanceof TitleStateProvider)) {
            return;
        }
        titleState = ((TitleStateProvider) getExpandableListAdapter())
                .getTitleState(groupPosition, childPosition);
        switch (titleState) {
            case 1: // no floating title
                showTitle = false;
                break;
            case 2: // title being pushed up by the next group
                if (titleListener != null) {
                    titleListener.onTitleUpdate(titleView, groupPosition, isGroupExpanded(groupPosition));
                }
                int offSet;
                View firstChild = getChildAt(0);
                // When the first row's bottom is above the title's height, the title moves up by
                // the gap. For example, a bottom of 30 and a height of 48 give an offset of -18,
                // so the title spans -18..30 and its bottom meets the row's bottom.
                if (firstChild.getBottom() < titleHeight) {
                    offSet = firstChild.getBottom() - titleHeight;
                } else {
                    offSet = 0;
                }
                // Re-measured within the stored size before layout, because the listener may have
                // changed the title's content.
                titleView.measure(
                        MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.AT_MOST));
                titleView.layout(0, offSet, titleWidth, offSet + titleHeight);
                showTitle = true;
                break;
            case 3: // title pinned at the top
                if (titleListener != null) {
                    titleListener.onTitleUpdate(titleView, groupPosition, isGroupExpanded(groupPosition));
                }
                titleView.measure(
                        MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.AT_MOST));
                titleView.layout(0, 0, titleWidth, titleHeight);
                showTitle = true;
                break;
            // Unknown states leave showTitle as it was.
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every press passes here, also one that a row takes, so its point is kept here. UP in
        // onTouchEvent then toggles only when both the press and the release land on the title.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downX = event.getX();
        }
        // A press on the title while it is only being pushed (state 2) is left to the list's
        // normal interception.
        if (event.getAction() == MotionEvent.ACTION_DOWN && showTitle) {
            Rect rect = new Rect();
            titleView.getDrawingRect(rect);
            if (rect.contains((int) event.getX(), (int) event.getY())
                    && titleState == 3) {
                // touch falls on the pinned title: intercept it so onTouchEvent handles the click
                return true;
            } else {
                return super.onInterceptTouchEvent(event);
            }

        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showTitle) {
            Rect rect = new Rect();
            // getDrawingRect gives the title's own bounds from its scroll offset, not its position
            // in the list. In state 3 the title sits at 0,0, so this rect matches list
            // coordinates.
            titleView.getDrawingRect(rect);
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && rect.contains((int) event.getX(), (int) event.getY())) {
                // Consuming the press on the title keeps the rest of the gesture here, so the
                // matching ACTION_UP reaches the branch below.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The group is read from the first visible row, the same position onScroll used to
                // pick the title.
                long pos = getExpandableListPosition(getFirstVisiblePosition());
                int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                if (rect.contains((int) event.getX(), (int) event.getY())
                        && rect.contains((int) downX, (int) downY)
                        && titleState == 3) {
                    // toggle the group under the pinned title
                    if (isGroupExpanded(groupPosition)) {
                        collapseGroup(groupPosition);
                    } else {
                        expandGroup(groupPosition);
                    }
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
