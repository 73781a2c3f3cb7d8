/*
 * Plays a black-hole cleaning animation over junk app icons. A rotating surface view spins and
 * reports each full turn back here through RotateCallback. Those turns set the pace: the first
 * frame and every ninth turn fly all junk icons in, and turns 3 and 6 of each nine fly the file
 * and folder images. scheduleFinish stops the spin and swaps in a static image at the same angle,
 * then shrinks it and scales in the finish layout with a wave. Last, it lifts that layout and
 * sizeInfoView before notifying the listener. Call setJunks before the rotation's first frame and
 * setSizeInfoView before the finish sequence reaches its lift.
 */
package com.talvivia.android.soloclean.clean.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.common.widget.CommonResultImgLayout;
import com.talvivia.android.soloclean.common.widget.WaveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlackHoleView4Deep extends FrameLayout implements RotateSurfaceView.RotateCallback {

    private RotateSurfaceView rotateSurfaceView;
    private ImageView blackHoleImage;
    private FrameLayout appsIconContainer;
    private WaveView finishWaveView;
    private RelativeLayout finishLayout;
    private FrameLayout finishSizeLayout;
    private View sizeInfoView;

    private ImageView fileImage;
    private ImageView folderImage;

    private int screenWidth;
    private int screenHeight;
    /**
     * Lower bound (81dp in px) for the random height at which icons enter, so no flight starts in
     * the top 81dp of the screen.
     */
    private int minRadius;

    /**
     * Full turns reported by onFullTurn; it is never reset, so both the mod-9 schedule and
     * scheduleFinish's delay count turns since construction.
     */
    private int roundCount;
    private AnimationEndListener animationEndListener;

    private AnimatorSet iconsAnimatorSet;
    private ValueAnimator itemAnimator;
    /**
     * Holds only the junk icons; fileImage and folderImage are animated separately through
     * itemAnimator.
     */
    private List<ImageView> iconViews = new ArrayList<>();
    private List<Animator> animators = new ArrayList<>();
    private List<BaseJunk> junks = new ArrayList<>();
    private Random random = new Random();

    public BlackHoleView4Deep(Context context) {
        this(context, null);
    }

    public BlackHoleView4Deep(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BlackHoleView4Deep(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clean_black_hole_view_deep, this);

        this.rotateSurfaceView = (RotateSurfaceView) this.findViewById(R.id.clean_black_surface_view);
        this.blackHoleImage = (ImageView) this.findViewById(R.id.clean_black_hole_img);
        this.appsIconContainer = (FrameLayout) this.findViewById(R.id.clean_apps_icon_container);
        this.finishWaveView = (WaveView) this.findViewById(R.id.clean_finish_waveview);
        this.finishLayout = (RelativeLayout) this.findViewById(R.id.clean_finish_layout);
        this.finishSizeLayout = (FrameLayout) this.findViewById(R.id.clean_finish_size_layout);
        this.fileImage = (ImageView) this.findViewById(R.id.clean_file_img);
        this.folderImage = (ImageView) this.findViewById(R.id.clean_folder_img);

        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        minRadius = ScreenUtils.dpToPx(getContext(), 81.0f);

        rotateSurfaceView.setOnRotateCallback(this);
    }

    /**
     * Adds one hidden 27dp icon per junk package, in place of the icons of an earlier call.
     */
    public void setJunks(List<BaseJunk> junks) {
        this.junks = junks;

        // removeAllViews also detaches fileImage and folderImage, which is why they are re-added
        // after the loop, placing them above the app icons.
        appsIconContainer.removeAllViews();
        iconViews.clear();

        //loop the apps size
        for (int i = 0; i < this.junks.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ScreenUtils.dpToPx(getContext(), 27.0f),
                            ScreenUtils.dpToPx(getContext(), 27.0f)));
            imageView.setImageDrawable(AppUtils.getAppIcon(getContext().getPackageManager(),
                    junks.get(i).getPackageName()));
            // Icons stay hidden until their animator starts, so staggered icons only appear when
            // their own flight begins.
            imageView.setVisibility(INVISIBLE);
            appsIconContainer.addView(imageView);
            iconViews.add(imageView);
        }

        appsIconContainer.addView(fileImage);
        appsIconContainer.addView(folderImage);
    }

    public void startRotation() {
        // The first turn runs at 2000 ms; onFullTurn shortens later turns to 1000 ms.
        rotateSurfaceView.setDuration(2000);
        rotateSurfaceView.startRotation(500);
    }

    private void startIconAnimations() {
        // Cancelling the previous set cancels its children, whose cancel listeners hide their
        // icons before the new flights are built.
        if (iconsAnimatorSet != null) {
            iconsAnimatorSet.cancel();
        }
        animators.clear();
        iconsAnimatorSet = new AnimatorSet();
        for (int i = 0; i < iconViews.size(); i++) {
            ImageView iconView = iconViews.get(i);
            ValueAnimator animator = createIconAnimator(iconView);
            // Staggers starts by 100 ms per index on top of the set's 2000 ms delay, e.g. icon 3
            // starts 2300 ms after start() and icon 0 at 2000 ms; the set's 2000 ms duration
            // replaces each child's own.
            animator.setStartDelay(i * 100);
            animators.add(animator);
        }

        iconsAnimatorSet.setDuration(2000);
        iconsAnimatorSet.setStartDelay(2000);
        iconsAnimatorSet.playTogether(animators);
        iconsAnimatorSet.start();
    }

    private void startItemAnimation(ImageView itemImage) {
        // Single flight with no start delay; the field keeps the latest one so scheduleFinish and
        // stopAnimations can cancel it.
        itemAnimator = createIconAnimator(itemImage);
        itemAnimator.setDuration(2000);
        itemAnimator.start();
    }

    private ValueAnimator createIconAnimator(ImageView icon) {
        //0 represent with start from left,
        // 1 represent with start from right
        int type = random.nextInt(2);
        // nextInt(n) returns 0..n-1, so flyY falls in [minRadius, screenHeight-1], e.g. 243..1919
        // for a 1920 px screen and 243 px radius; nextInt throws if screenHeight is not above
        // minRadius.
        int flyY = random.nextInt(screenHeight - minRadius) + minRadius;

        // Target that centers the icon in this view; integer division truncates before the float
        // conversion.
        float desX = getWidth() / 2 - icon.getWidth() / 2;
        float desY = getHeight() / 2 - icon.getWidth() / 2;

        float coverX = screenWidth / 2;
        // coverX and coverY are handed to BezierEvaluator together with the start and end points;
        // left starts use this view's Y position and right starts its height.
        float coverY = (type == 0) ? getY() : getHeight();

        // When the view has no size yet, desX or desY is not positive, so the target falls back to
        // centering a 27dp icon on the screen, e.g. 1080 px wide and 81 px icon gives 540 - 40 =
        // 500.
        float finalX = (desX > 0) ? desX : screenWidth / 2 - ScreenUtils.dpToPx(getContext(), 27.0f) / 2;
        float finalY = (desY > 0) ? desY : screenHeight / 2 - ScreenUtils.dpToPx(getContext(), 27.0f) / 2;

        // The flight starts at the left edge (x 0) or right edge (x screenWidth) depending on
        // type, at height flyY.
        ValueAnimator iconAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(
                        new PointF(coverX, coverY)),
                new PointF(type == 0 ? 0 : screenWidth, flyY),
                new PointF(finalX, finalY));

        iconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Over the flight the icon halves in size, turns once and fades out, e.g. at
                // fraction 0.5 it is scale 0.75, rotation 180 and alpha 0.5.
                PointF value = (PointF) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                icon.setX(value.x);
                icon.setY(value.y);
                icon.setScaleX(1f - 0.5f * fraction);
                icon.setScaleY(1f - 0.5f * fraction);
                icon.setRotation(fraction * 360);
                icon.setAlpha(1 - fraction);
            }
        });
        iconAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                icon.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iconAnimator.cancel();
                // Hides the icon after its flight so a later round can show it again from its
                // start.
                icon.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                icon.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return iconAnimator;
    }

    public void scheduleFinish() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateSurfaceView.stopRotation();
                rotateSurfaceView.setVisibility(GONE);
                // Copying the surface view's angle keeps the static image from jumping when it
                // replaces the spinning one.
                blackHoleImage.setRotation(rotateSurfaceView.getImgRotation());
                blackHoleImage.setVisibility(VISIBLE);
                // Shrinks the hole from full size to 20% over 1000 ms.
                ObjectAnimator animX = ObjectAnimator.ofFloat(blackHoleImage, "scaleX", 1f, 0.2f);
                ObjectAnimator animY = ObjectAnimator.ofFloat(blackHoleImage, "scaleY", 1f, 0.2f);
                AnimatorSet set = new AnimatorSet();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Cancelling on start hides any icons still in flight, since their cancel
                        // listeners make them invisible.
                        if (iconsAnimatorSet != null) {
                            iconsAnimatorSet.cancel();
                        }

                        if (itemAnimator != null) {
                            itemAnimator.cancel();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        blackHoleImage.setVisibility(GONE);
                        // stopAnimations empties iconViews and animators, so another icon round
                        // needs setJunks first.
                        stopAnimations();
                        showFinishLayout();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set.setDuration(1000);
                set.playTogether(animX, animY);
                set.start();
            }
        }, roundCount < 4 ? 5000 : 0);
    }

    /**
     * Scales finishLayout from nothing to full size over 700 ms, starting the wave when it appears
     * and the lift when it ends.
     */
    private void showFinishLayout() {
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(finishLayout, "scaleX", 0, 1);
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(finishLayout, "scaleY", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finishLayout.setVisibility(VISIBLE);

                // Wave starts slightly inside half the size layout's width, e.g. 420 px wide gives
                // a 200 px radius; the width is read at start, after layout.
                finishWaveView.setInitialRadius(finishSizeLayout.getWidth() / 2.1f);
                finishWaveView.setDuration(5000);
                finishWaveView.setStyle(Paint.Style.FILL);
                finishWaveView.setColor(Color.parseColor("#59FFFFFF"));
                finishWaveView.setInterpolator(new LinearOutSlowInInterpolator());
                finishWaveView.setAlpha(.5f);
                finishWaveView.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getUpAnim().start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(700);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(scaleXAni, scaleYAni);
        animatorSet.start();
    }

    /**
     * Lifts finishLayout and sizeInfoView by 30% of finishLayout's height while fading
     * sizeInfoView in. Example: a height of 600 moves both up 180px. The caller starts the set.
     */
    private AnimatorSet getUpAnim() {
        AnimatorSet upAnimatorSet = new AnimatorSet();

        // A single value animates from the current translation to this absolute offset, so running
        // the set again does not add to the lift.
        ObjectAnimator up = ObjectAnimator.ofFloat(
                finishLayout,
                "translationY",
                -finishLayout.getHeight() * 0.3f);
        // sizeInfoView is whatever setSizeInfoView last stored, so that call must come before the
        // finish sequence reaches here.
        ObjectAnimator up2 = ObjectAnimator.ofFloat(
                sizeInfoView,
                "translationY",
                -finishLayout.getHeight() * 0.3f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(sizeInfoView, "alpha", 0, 1);

        upAnimatorSet.setDuration(700);
        upAnimatorSet.setStartDelay(500);
        upAnimatorSet.setInterpolator(new DecelerateInterpolator());
        upAnimatorSet.playTogether(up, up2, alphaAnim);
        upAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is notified before the star animation starts.
                if (animationEndListener != null) {
                    animationEndListener.onAnimationFinished();
                }
                // finishLayout must contain a CommonResultImgLayout with this id, or the cast or
                // call fails.
                CommonResultImgLayout layout = (CommonResultImgLayout)
                        finishLayout.findViewById(R.id.clean_result_img_layout);
                layout.playStarAnimation();
            }
        });
        return upAnimatorSet;
    }

    /**
     * Safe to call repeatedly; it cancels the wave, the icon set and the item flight, and clears
     * both lists while leaving the icon views in the container.
     */
    public void stopAnimations() {
        if (finishWaveView != null) {
            finishWaveView.stop();
        }
        if (iconsAnimatorSet != null) {
            iconsAnimatorSet.cancel();
        }
        if (itemAnimator != null) {
            itemAnimator.cancel();
        }
        if (iconViews != null) {
            iconViews.clear();
        }
        if (animators != null) {
            animators.clear();
        }
    }

    public void setOnAnimationListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    @Override
    public void onFullTurn() {
        // Example schedule: turn 1 speeds the spin to 1000 ms; turns 3 and 12 fly the file image,
        // 6 and 15 the folder image, 9 and 18 all junk icons.
        roundCount++;
        if (roundCount == 1) {
            rotateSurfaceView.setDuration(1000);
        }

        if (roundCount % 9 == 0) {
            startIconAnimations();
        } else if (roundCount % 9 == 3) {
            startItemAnimation(fileImage);
        } else if (roundCount % 9 == 6) {
            startItemAnimation(folderImage);
        }

    }

    @Override
    public void onFirstFrame() {
        // Shows the icon container and starts the first icon round as soon as the rotation draws,
        // without waiting for a full turn.
        appsIconContainer.setVisibility(VISIBLE);
        startIconAnimations();
    }

    public void setSizeInfoView(View sizeInfoView) {
        this.sizeInfoView = sizeInfoView;
    }

    /**
     * Called once the lift in getUpAnim ends, after which the star animation plays.
     */
    public interface AnimationEndListener {
        void onAnimationFinished();
    }
}
