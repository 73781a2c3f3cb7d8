/*
 * Plays a hibernation animation that works through a list of apps one at a time. setHibernateItems
 * fills the package-name queue and the app list. startHibernating waits for layout and for the
 * icon cache, then builds the animator sets and starts the ring rotation, the line sweep and the
 * icon slide-in. Each time the icon's slide-out ends, the view reports the item, drops the head of
 * the queue, advances currentIndex and starts the next cycle. Once the queue is empty it clears
 * hibernating and calls onAllHibernated. Every listener checks the shared hibernating flag, which
 * is how stopHibernating halts the chain.
 */
package com.talvivia.android.soloclean.battery.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.utils.BoostUtils;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.utils.BitmapUtils;
import com.talvivia.android.soloclean.cpu.widget.CircleOverlayView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BatterySaverHibernateView extends FrameLayout {
    /**
     * stopHibernating sets this to null, so a stopped view reports nothing even if an animator
     * finishes afterwards.
     */
    private HibernateCallback callback;
    private AnimatorSet rotateAnimSet;
    private AnimatorSet shrinkAnimSet;
    private AnimatorSet expandAnimSet;
    private AnimatorSet lineAnimSet;
    private ObjectAnimator translateAnim;

    /**
     * This is the horizontal distance between the icon's resting place and its start and end
     * points. It is half the mask width plus half the icon width: a 300 px mask and a 96 px icon
     * give 150 + 48 = 198.
     */
    private int translationOffset;
    private boolean hibernating;

    /**
     * Package names still to process; index 0 is the current app. hibernateItems keeps the full
     * list for the callback's name and size. currentIndex counts finished items and is used as an
     * index into that list.
     */
    private List<String> pendingApps = new ArrayList<>();
    private int currentIndex;
    private List<BoostAppInfo> hibernateItems = new ArrayList<>();

    private View gearImg;
    private View outerRingImg;
    private View innerRingImg;
    //遮罩
    private View maskView;
    //分界线
    private View lineView;
    private ImageView appIconImg;
    private CircleOverlayView cropView;
    private IconCache iconCache = new IconCache(SoloCleanApplication.getInstance());

    public BatterySaverHibernateView(Context context) {
        this(context, null);
    }

    public BatterySaverHibernateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this FrameLayout itself, so the findViewById calls below
        // search its children.
        inflate(context, R.layout.battery_saver_hibernate_view, this);
        gearImg = findViewById(R.id.battery_saver_hibernate_gear_img);
        outerRingImg = findViewById(R.id.battery_saver_hibernate_outer_ring_img);
        innerRingImg = findViewById(R.id.battery_saver_hibernate_inner_ring_img);
        maskView = findViewById(R.id.battery_saver_hibernate_mask_view);
        lineView = findViewById(R.id.battery_saver_hibernate_line_view);
        appIconImg = (ImageView) findViewById(R.id.battery_saver_hibernate_app_icon_img);
        cropView = (CircleOverlayView) findViewById(R.id.battery_saver_hibernate_crop_view);
    }

    /**
     * Shows the cached icon of the current app. If no file is cached, the image is cleared, so the
     * previous app's icon does not stay.
     */
    private void loadAppIcon() {
        File iconFile = new File(iconCache.getIconPath(getCurrentApp()));
        if (iconFile.isFile() && iconFile.exists()) {
            appIconImg.setImageBitmap(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
        } else {
            appIconImg.setImageBitmap(null);
        }
    }

    /**
     * Replaces the icon with a grayscale copy once the sweep turns back. Unlike loadAppIcon, it
     * leaves the current image in place when no cached file exists.
     */
    private void loadProcessedAppIcon() {
        File iconFile = new File(iconCache.getIconPath(getCurrentApp()));
        if (iconFile.isFile() && iconFile.exists()) {
            Bitmap appIcon = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
            appIconImg.setImageBitmap(BitmapUtils.toGrayscale(appIcon));
        }
    }

    /**
     * 创建遮罩及分割线 的属性动画
     * */
    private void buildLineAnim() {
        // These heights are read here, so this method must run after layout. startHibernating
        // ensures this by posting and by waiting for the icons.
        final int maskViewHeight = maskView.getHeight();
        final int lineHeight = lineView.getHeight();
        // The line starts one line-height above the top edge, so it is hidden until the sweep
        // begins.
        final int offset = -lineView.getHeight();
        lineView.setTranslationY(offset);
        lineView.setVisibility(VISIBLE);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) maskView.getLayoutParams();
        // The mask starts at zero height and grows as the line passes down.
        lp.height = 0;
        maskView.setLayoutParams(lp);
        maskView.setVisibility(VISIBLE);

        lineAnimSet = new AnimatorSet();
        lineAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Values run from -lineHeight to maskViewHeight + lineHeight and then back. With one
        // reverse repeat, the line goes down and up in 2 × 1200 ms.
        ValueAnimator lineAnim = ValueAnimator.ofFloat(offset, maskViewHeight + lineHeight);
        lineAnim.setDuration(1200);
        lineAnim.setRepeatCount(1);
        lineAnim.setRepeatMode(ValueAnimator.REVERSE);
        lineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                lineView.setTranslationY(y - lineHeight);

                // Outside 0..maskViewHeight the line is off the mask, so the mask height is left
                // as it was.
                if (y < 0 || y > maskViewHeight) {
                    return;
                }
                // Values within 20 px of either end snap to that end, so the mask is fully open or
                // fully closed. For example, with a 400 px mask, y = 385 becomes 400 and y = 12
                // becomes 0.
                if (y < 20) {
                    y = 0;
                }
                if (maskViewHeight - y < 20) {
                    y = maskViewHeight;
                }
                //改变遮罩的高度
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) maskView.getLayoutParams();
                lp.height = (int) y;
                maskView.setLayoutParams(lp);
            }
        });
        lineAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel by stopHibernating also ends here; the queue then stays where it is.
                if (!hibernating) {
                    return;
                }
                // Each cycle ends by expanding the rings and sliding the icon out to
                // -translationOffset with zero delay. The zero delay is what marks the slide-out
                // for the end listener in animateIconTranslation.
                expandAnimSet.start();
                animateIconTranslation(0, -translationOffset, 0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The repeat fires when the line turns back upward. 720 ms later the icon is
                // swapped for its grayscale version.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProcessedAppIcon();
                    }
                }, 720);
            }
        });

        // The rings shrink while the line sweeps, after shrinkAnimSet's own 600 ms start delay.
        // shrinkAnimSet must therefore be built before this method runs.
        lineAnimSet.playTogether(lineAnim, shrinkAnimSet);
    }

    //齿轮 外环 内环 同时设置旋转动画
    private void buildRotateAnim() {
        // The gear turns counter-clockwise and both rings turn clockwise, one turn per 25 s,
        // repeating until the set is cancelled.
        rotateAnimSet = new AnimatorSet();

        ObjectAnimator gearRotateAnim = ObjectAnimator.ofFloat(gearImg, "rotation", 0, -360).setDuration(25 * 1000);
        gearRotateAnim.setInterpolator(new LinearInterpolator());
        gearRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        gearRotateAnim.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator outerRingRotateAnim = ObjectAnimator.ofFloat(outerRingImg, "rotation", 0, 360).setDuration(25 * 1000);
        outerRingRotateAnim.setInterpolator(new LinearInterpolator());
        outerRingRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        outerRingRotateAnim.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator innerRingRotateAnim = ObjectAnimator.ofFloat(innerRingImg, "rotation", 0, 360).setDuration(25 * 1000);
        innerRingRotateAnim.setInterpolator(new LinearInterpolator());
        innerRingRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        innerRingRotateAnim.setRepeatMode(ValueAnimator.RESTART);

        rotateAnimSet.playTogether(gearRotateAnim, outerRingRotateAnim, innerRingRotateAnim);
    }

    //收缩 内环 外环
    private void buildShrinkAnim() {
        // The inner ring shrinks to 68% and the outer ring to 80%. buildExpandAnim starts from
        // exactly these values, so the rings return to full size without a jump.
        ObjectAnimator shrinkAnimator0 = ObjectAnimator.ofFloat(innerRingImg, "scaleX", 1, 0.68f);
        ObjectAnimator shrinkAnimator1 = ObjectAnimator.ofFloat(innerRingImg, "scaleY", 1, 0.68f);

        ObjectAnimator shrinkAnimator2 = ObjectAnimator.ofFloat(outerRingImg, "scaleX", 1, 0.8f);
        ObjectAnimator shrinkAnimator3 = ObjectAnimator.ofFloat(outerRingImg, "scaleY", 1, 0.8f);

        shrinkAnimSet = new AnimatorSet();
        shrinkAnimSet.setInterpolator(new DecelerateInterpolator());
        shrinkAnimSet.playTogether(shrinkAnimator0, shrinkAnimator1, shrinkAnimator2, shrinkAnimator3);
        shrinkAnimSet.setDuration(300);
        shrinkAnimSet.setStartDelay(600);
    }

    //展开 内环 外环
    private void buildExpandAnim() {
        ObjectAnimator expandAnimator0 = ObjectAnimator.ofFloat(innerRingImg, "scaleX", 0.68f, 1);
        ObjectAnimator expandAnimator1 = ObjectAnimator.ofFloat(innerRingImg, "scaleY", 0.68f, 1);

        ObjectAnimator expandAnimator2 = ObjectAnimator.ofFloat(outerRingImg, "scaleX", 0.8f, 1);
        ObjectAnimator expandAnimator3 = ObjectAnimator.ofFloat(outerRingImg, "scaleY", 0.8f, 1);
        expandAnimSet = new AnimatorSet();
        expandAnimSet.playTogether(expandAnimator0, expandAnimator1, expandAnimator2, expandAnimator3);
        expandAnimSet.setDuration(300);
        expandAnimSet.setInterpolator(new AccelerateInterpolator());
    }

    //图标的属性动画
    private void animateIconTranslation(float from, float to, final long delay) {
        // Each call creates a new animator. translateAnim holds only the latest one, so that is
        // the one stopHibernating cancels.
        translateAnim = ObjectAnimator.ofFloat(appIconImg, "translationX", from, to).setDuration(600);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setStartDelay(delay);
        translateAnim.start();
        // The end callback comes later than start(), so adding the listener after starting still
        // catches the end.
        translateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the slide-out, which has delay 0, advances the queue; slide-ins use a 304
                // ms delay and do nothing when they end. A cancel also triggers onAnimationEnd,
                // but stopHibernating has already cleared hibernating by then.
                if (delay == 0 && hibernating) {
                    if (callback != null) {
                        // currentIndex is read before it is incremented, so the first item is
                        // reported as index 0 out of hibernateItems.size().
                        BoostAppInfo item = hibernateItems.get(currentIndex);
                        callback.onItemHibernated(getCurrentApp(), currentIndex, hibernateItems.size(), item.getAppName());
                    }
                    removeCurrentApp();
                    currentIndex++;
                    // The next cycle repeats the opening: the line sweep starts, the icon slides
                    // in from the right after 304 ms, and the next app's icon is loaded.
                    if (!pendingApps.isEmpty()) {
                        lineAnimSet.start();
                        animateIconTranslation(translationOffset, 0, 304);
                        loadAppIcon();
                    } else {
                        hibernating = false;
                        if (callback != null) {
                            callback.onAllHibernated();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the queue and the list and resets currentIndex, so call it before startHibernating.
     * The entries are added to the view's own lists, so later changes to the argument list do not
     * affect the queue.
     */
    public void setHibernateItems(List<BoostAppInfo> runningProcess) {
        pendingApps.clear();
        hibernateItems.clear();
        currentIndex = 0;
        hibernateItems.addAll(runningProcess);
        pendingApps.addAll(BoostUtils.getPackageNames(hibernateItems));
    }

    public String getCurrentApp() {
        if (!pendingApps.isEmpty()) {
            return pendingApps.get(0);
        }
        return "";
    }

    public void removeCurrentApp() {
        if (!pendingApps.isEmpty()) {
            pendingApps.remove(0);
        }
    }

    public void startHibernating() {
        // Posting defers the work until the view is laid out, so the widths used for the offset
        // and the sweep are known.
        post(new Runnable() {
            @Override
            public void run() {
                // An empty queue finishes at once with no animation, and hibernating stays false.
                if (pendingApps.isEmpty()) {
                    if (callback != null) {
                        callback.onAllHibernated();
                    }
                } else {
                    hibernating = true;
                    // The animations start only in onDataReady, after the cache has been asked for
                    // every pending app's icon, so loadAppIcon can find the files.
                    iconCache.loadIcons(pendingApps, new IconCache.IconsReadyListener() {
                        @Override
                        public void onDataReady() {
                            // A stop while the icons were loading leaves everything still.
                            if (!hibernating) {
                                return;
                            }
                            // Right after this the icon is placed off to the right, ready to slide
                            // in to 0.
                            translationOffset = maskView.getWidth() / 2 + appIconImg.getWidth() / 2;
                            appIconImg.setTranslationX(translationOffset);
                            // shrinkAnimSet and expandAnimSet are built before buildLineAnim,
                            // because the line set includes the shrink set and its end listener
                            // starts the expand set.
                            buildRotateAnim();
                            buildShrinkAnim();
                            buildExpandAnim();
                            buildLineAnim();
                            rotateAnimSet.start();
                            lineAnimSet.start();
                            animateIconTranslation(translationOffset, 0, 304);
                            appIconImg.setVisibility(VISIBLE);
                            loadAppIcon();
                        }
                    });
                }
            }
        });
    }

    public void hideCropView() {
        cropView.setVisibility(GONE);
    }

    /**
     * The flag is cleared first so the end callbacks fired by the cancels below do not advance the
     * queue or start new animations. The queue and currentIndex are left as they are.
     */
    public void stopHibernating() {
        hibernating = false;
        if (rotateAnimSet != null && rotateAnimSet.isRunning()) {
            rotateAnimSet.cancel();
        }
        if (translateAnim != null && translateAnim.isRunning()) {
            translateAnim.cancel();
        }
        if (lineAnimSet != null && lineAnimSet.isRunning()) {
            lineAnimSet.cancel();
        }
        if (shrinkAnimSet != null && shrinkAnimSet.isRunning()) {
            shrinkAnimSet.cancel();
        }
        if (expandAnimSet != null && expandAnimSet.isRunning()) {
            expandAnimSet.cancel();
        }
        callback = null;
    }

    public boolean isHibernating() {
        return hibernating;
    }

    public void setBatterySaverHibernateCallback(HibernateCallback callback) {
        this.callback = callback;
    }

    /**
     * onItemHibernated receives the package, its zero-based index, the total count and the app
     * name. onAllHibernated follows the last item, or fires at once when the queue is empty.
     */
    public interface HibernateCallback {

        //当前任务完成
        void onItemHibernated(String pkgName, int index, int size, String appName);

        //所有的任务完成
        void onAllHibernated();
    }
}
