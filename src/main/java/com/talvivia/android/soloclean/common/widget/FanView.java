/*
 * Runs a cooling effect: a spinning fan image, wave rings from WaveView, snowflake images that fly
 * from the view's center to random points inside the wave view, and a shrink-out exit.
 * startAnimation starts the endless rotation. The rotation's start callback posts the snow and
 * wave animations, and its repeats relaunch a five-flake burst. hide shrinks the fan, stops the
 * snow and waves at once, and reports through OnFanHideListener when done; release cancels
 * whatever is still active. These callbacks share the running and hiding flags and the snowflake
 * lists, and both hide and release set the lists to null.
 */
package com.talvivia.android.soloclean.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.clean.widget.BezierEvaluator;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fan animation.
 *
 */
public class FanView extends FrameLayout {
    private ImageView fanImage;

    private OnFanHideListener hideListener;

    private ImageView snow1;
    private ImageView snow2;
    private ImageView snow3;
    private FrameLayout snowContainer;

    private WaveView waveView;

    /**
     * Counts fan rotations over the view's lifetime. Nothing resets it, including a second
     * startAnimation.
     */
    private int repeatCount;
    private int screenWidth;
    private int screenHeight;
    private Random random;

    private boolean running;
    private boolean hiding;

    private List<ImageView> snowflakes = new ArrayList<>();
    private List<Animator> snowAnimators = new ArrayList<>();

    private ObjectAnimator fanRotator;
    private ValueAnimator snow1Animator;
    private ValueAnimator snow2Animator;
    private ValueAnimator snow3Animator;
    private AnimatorSet snowAnimatorSet;
    private AnimatorSet hideAnimatorSet;

    public FanView(Context context) {
        this(context, null);
    }

    public FanView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.random = new Random();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cpu_colder_fan_view, this);

        fanImage = (ImageView) findViewById(R.id.cpu_colder_fan_img);
        snow1 = (ImageView) findViewById(R.id.cpu_colder_snow1);
        snow2 = (ImageView) findViewById(R.id.cpu_colder_snow2);
        snow3 = (ImageView) findViewById(R.id.cpu_colder_snow3);
        snowContainer = (FrameLayout) findViewById(R.id.cpu_colder_snow_container);

        waveView = (WaveView) findViewById(R.id.cpu_colder_waveview);

        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        addSnowflakes();
    }

    /**
     * 初始化雪花
     */
    private void addSnowflakes() {
        // The container is cleared before the five burst flakes are created. These flakes are
        // tracked in snowflakes and stay INVISIBLE until their animator starts.
        snowContainer.removeAllViews();

        for (int i = 0; i < 5; ++i) {
            ImageView snowflake = new ImageView(getContext());

            // A size from 15 to 25 dp.
            float snowSize = randomInRange(15, 25);

            snowflake.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(
                    getContext(), snowSize), ScreenUtils.dpToPx(getContext(), snowSize)));
            snowflake.setBackgroundResource(R.mipmap.cpu_snow_ic);
            snowflake.setVisibility(View.INVISIBLE);
            snowContainer.addView(snowflake);
            snowflakes.add(snowflake);
        }

        // Added after the burst flakes, so the three looping flakes draw above them.
        snowContainer.addView(snow1);
        snowContainer.addView(snow2);
        snowContainer.addView(snow3);
    }

    public void startAnimation() {
        running = true;

        // One full turn every 400 ms, repeating until hide or release cancels it.
        fanRotator = ObjectAnimator.ofFloat(fanImage, "rotation", 0, 359);
        fanRotator.setDuration(400);
        fanRotator.setRepeatCount(-1);
        fanRotator.setInterpolator(new LinearInterpolator());
        fanRotator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                snowContainer.setVisibility(View.VISIBLE);
                // Posted, so the snow and wave animators are built on a later message-loop pass
                // rather than inside this callback, and they read positions and sizes at that
                // time.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startSnowflakeFall();
                        startWaveAnimation();
                        startWaveSnowAnimations();
                    }
                });

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Every 7th repeat, starting with the first (repeats 1, 8, 15, ...), relaunches
                // the burst, which is once every 2.8 s. A burst takes 2000 ms plus up to 400 ms of
                // delay, so it ends before the next one starts.
                repeatCount++;

                if (!hiding && repeatCount % 7 == 1) {
                    startSnowflakeFall();
                }

            }
        });
        fanRotator.start();
    }

    private void startWaveSnowAnimations() {
        // The three looping flakes are staggered by 200 ms. Each animator picks its end point
        // once, so every repeat follows the same path.
        snow1Animator = createSnowflakeAnimator(snow1);
        snow1Animator.setDuration(1000);
        snow1Animator.setRepeatCount(-1);
        snow1Animator.start();

        snow2Animator = createSnowflakeAnimator(snow2);
        snow2Animator.setDuration(1000);
        snow2Animator.setRepeatCount(-1);
        snow2Animator.setStartDelay(200);
        snow2Animator.start();

        snow3Animator = createSnowflakeAnimator(snow3);
        snow3Animator.setDuration(1000);
        snow3Animator.setRepeatCount(-1);
        snow3Animator.setStartDelay(400);
        snow3Animator.start();
    }

    /**
     * 启动雪花播放
     */
    private void startSnowflakeFall() {

        // Cancelling the previous burst hides its flakes through their cancel callbacks before new
        // animators are built.
        if (snowAnimatorSet != null) {
            snowAnimatorSet.cancel();
        }
        if (snowAnimators != null) {
            snowAnimators.clear();
        }

        snowAnimatorSet = new AnimatorSet();
        for (int i = 0; i < 5; ++i) {

            // Skips building when hide or release has cleared snowflakes or set it to null.
            if (snowflakes != null && snowflakes.size() >= 5) {
                ValueAnimator animator = createSnowflakeAnimator(snowflakes.get(i));
                // Flakes leave 100 ms apart, from 0 to 400 ms.
                animator.setStartDelay(i * 100);
                snowAnimators.add(animator);
            }
        }

        // Overrides each child's duration, so every flake takes 2000 ms.
        snowAnimatorSet.setDuration(2000);
        snowAnimatorSet.playTogether(snowAnimators);
        snowAnimatorSet.start();
    }

    /**
     * 启动声波动画
     */
    private void startWaveAnimation() {
        // Depends on the fan image's laid-out width, which is 0 before layout.
        waveView.setInitialRadius(fanImage.getWidth() / 2.3f);
        waveView.setDuration(5000);
        waveView.setSpeed(600);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setStrokeWidth(3.0f);
        waveView.setColor(Color.parseColor("#59FFFFFF"));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.setAlpha(0.5f);
        waveView.start();
    }

    /**
     * 返回 start 到 end 之间的随机数
     */
    private int randomInRange(int start, int end) {
        // nextInt(end) gives 0..end-1, and the remainder keeps the result within start..end. For
        // example, randomInRange(15, 25) is nextInt(25) % 11 + 15. end must be positive or nextInt
        // throws IllegalArgumentException.
        return random.nextInt(end) % (end - start + 1) + start;
    }

    private ValueAnimator createSnowflakeAnimator(final ImageView snowflake) {
        // The target region is the wave view's rectangle in this layout's coordinates; getX and
        // getY include any translation.
        int validRangeTop = (int) waveView.getY();
        int validRangeLeft = (int) waveView.getX();
        int validRangeBottom = validRangeTop + waveView.getHeight();
        int validRangeRight = validRangeLeft + waveView.getWidth();

        // When the wave view has no height yet, the vertical limit falls back to 90% of the screen
        // width, the same fallback the horizontal limit uses below.
        int maxY = validRangeBottom <= validRangeTop ? (int) (screenWidth * 0.9) : validRangeBottom;
        int endY = randomInRange(validRangeTop, maxY);

        int maxX = validRangeRight <= validRangeLeft ?
                (int) (screenWidth * 0.9) : validRangeRight;
        int endX = randomInRange(validRangeLeft, maxX);

        // Centers the flake on this view, using its width for both axes; the five burst flakes are
        // square. The integer divisions happen before the conversion to float.
        float startX = getWidth() / 2 - snowflake.getWidth() / 2;

        float startY = getHeight() / 2 - snowflake.getWidth() / 2;

        // Before this view is laid out, the start falls back to the screen center offset by half
        // of 28 dp.
        if (startX <= 0) {
            startX = screenWidth / 2 - ScreenUtils.dpToPx(getContext(), 28) / 2;
        }
        if (startY <= 0) {
            startY = screenHeight / 2 - ScreenUtils.dpToPx(getContext(), 28) / 2;
        }

        // The end point also serves as the control point passed to BezierEvaluator.
        final ValueAnimator animator = ValueAnimator.ofObject(
                new BezierEvaluator(new PointF(endX, endY)),
                new PointF(startX, startY),
                new PointF(endX, endY)
        );

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();

                // As the fraction goes from 0 to 1, the flake grows from nothing to full size,
                // fades in and turns once, so it appears to come out of the fan.
                float rate = animation.getAnimatedFraction();

                snowflake.setX(point.x);
                snowflake.setY(point.y);
                snowflake.setScaleX(rate);
                snowflake.setScaleY(rate);
                snowflake.setRotation(360 * rate);
                snowflake.setAlpha(rate);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                snowflake.setVisibility(View.VISIBLE);
            }

            // Cancel also delivers this callback, so a flake is hidden both on arrival and when
            // its animator is cancelled.
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.cancel();
                snowflake.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                snowflake.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The flake moves fast at first and slows as it nears the end point.
        animator.setInterpolator(new DecelerateInterpolator());

        return animator;
    }

    public void hide() {
        // The fan shrinks to 20% over the set's 1000 ms while still spinning, because hide cancels
        // the rotator only when the set ends.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fanImage, "scaleX", 1f, 0.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fanImage, "scaleY", 1f, 0.2f);

        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // when hiding starts, stop the wave and snow animations
                hiding = true;


                // With hiding set, later rotator repeats no longer launch bursts. Nulling the
                // lists below also leaves startSnowflakeFall with no flakes to animate.
                if (waveView != null) {
                    waveView.stop();
                }
                if (snowflakes != null) {
                    snowflakes.clear();
                    snowflakes = null;
                }

                if (snowAnimators != null) {
                    snowAnimators.clear();
                    snowAnimators = null;
                }

                if (snowAnimatorSet != null && snowAnimatorSet.isRunning()) {
                    snowAnimatorSet.cancel();
                }

                if (snow1Animator != null && snow1Animator.isRunning()) {
                    snow1Animator.cancel();
                }

                if (snow2Animator != null && snow2Animator.isRunning()) {
                    snow2Animator.cancel();
                }

                if (snow3Animator != null && snow3Animator.isRunning()) {
                    snow3Animator.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after both scale animators finish, or when the set is cancelled, since
                // cancel also delivers onAnimationEnd. The listener is notified before running
                // turns false.
                fanImage.setVisibility(GONE);
                if (fanRotator != null) {
                    fanRotator.cancel();
                }
                if (hideListener != null) {
                    hideListener.onFanHidden();
                }

                running = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimatorSet.setDuration(1000);
        hideAnimatorSet.playTogether(scaleX, scaleY);
        hideAnimatorSet.start();
    }

    public boolean isRunning() {
        // True from startAnimation until the hide set ends.
        return running;
    }

    /**
     * Stops everything without the shrink. Cancelling a running hide set still runs its end
     * callback, so the fan is hidden and the hide listener is notified.
     */
    public void release() {
        if (waveView != null) {
            waveView.stop();
        }

        if (snowflakes != null) {
            snowflakes.clear();
            snowflakes = null;
        }

        if (snowAnimators != null) {
            snowAnimators.clear();
            snowAnimators = null;
        }

        if (fanRotator != null && fanRotator.isRunning()) {
            fanRotator.cancel();
        }

        if (snowAnimatorSet != null && snowAnimatorSet.isRunning()) {
            snowAnimatorSet.cancel();
        }

        if (snow1Animator != null && snow1Animator.isRunning()) {
            snow1Animator.cancel();
        }

        if (snow2Animator != null && snow2Animator.isRunning()) {
            snow2Animator.cancel();
        }

        if (snow3Animator != null && snow3Animator.isRunning()) {
            snow3Animator.cancel();
        }

        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.cancel();
        }

    }

    public void setFanHideCallback(OnFanHideListener listener) {
        this.hideListener = listener;
    }

    public interface OnFanHideListener {
        void onFanHidden();
    }
}
