/*
 * Plays a cleaning animation: a spinning black-hole image pulls app icons, a file icon and a
 * folder icon along curved paths to its centre, then shrinks away and gives way to a result
 * layout. Callers set the junks, the size info view and the listener, then start the spin. Each
 * completed turn advances a shared counter that schedules icon bursts and single flights. finish
 * either waits and shrinks the hole or shows the result at once; the result then rises, the size
 * info fades in and the listener is told. cancelAnimations stops any stage.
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
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.AppUtils;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.common.widget.CommonResultImgLayout;
import com.talvivia.android.soloclean.common.widget.WaveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class BlackHoleView extends FrameLayout {

    private ImageView blackHoleImageView;
    private FrameLayout appsIconContainer;
    private WaveView finishWaveView;
    private RelativeLayout finishLayout;
    private FrameLayout finishSizeLayout;
    // 文件图标
    private ImageView fileImageView;
    // 文件夹图标
    private ImageView folderImageView;
    // 应用图标
    private List<ImageView> junkIconViews;
    // 黑洞旋转动画
    private ObjectAnimator rotateAnimator;
    // 应用垃圾
    private List<BaseJunk> junks;
    // 应用图标动画
    private AnimatorSet appsAnimatorSet;
    // 飞行动画集合
    private List<Animator> animators;
    // 缩小动画
    private AnimatorSet scaleAnimatorSet;
    // 结束动画
    private AnimatorSet finishAnimatorSet;
    // 文件飞行动画
    private ValueAnimator flyAnimator;
    // 屏幕尺寸
    private int screenWidth;
    private int screenHeight;
    // 最小轨道半径
    private int minOrbitRadius;
    // 重复次数
    private int repeatCount;
    // 随机生成器
    private Random random;
    /**
     * Holds the pending delay started by finish, so cancelAnimations can unsubscribe it before the
     * shrink begins.
     */
    private Subscription timerSubscription;
    // 尺寸显示View
    private View sizeInfoView;
    /**
     * Told when the result layout has finished rising; while null, nothing is notified.
     */
    private OnAnimationListener animationListener;

    public BlackHoleView(Context context) {
        this(context, null);
    }

    public BlackHoleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The lists and the random source exist before initViews runs, so cancelAnimations and
     * startIconsAnimation find non-null collections even if setJunks is never called.
     */
    public BlackHoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        junkIconViews = new ArrayList<>();
        animators = new ArrayList<>();
        junks = new ArrayList<>();
        random = new Random();
        initViews();
    }

    /**
     * Besides finding the children, this caches the screen size and a minimum orbit radius of 81dp
     * in pixels, which createFlyAnimator uses for its random start heights.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clean_black_hole_view, this);
        blackHoleImageView = (ImageView) findViewById(R.id.clean_black_hole_img);
        appsIconContainer = (FrameLayout) findViewById(R.id.clean_apps_icon_container);
        finishWaveView = (WaveView) findViewById(R.id.clean_finish_waveview);
        finishLayout = (RelativeLayout) findViewById(R.id.clean_finish_layout);
        finishSizeLayout = (FrameLayout) findViewById(R.id.clean_finish_size_layout);
        fileImageView = (ImageView) findViewById(R.id.clean_file_img);
        folderImageView = (ImageView) findViewById(R.id.clean_folder_img);

        // 获取屏幕尺寸
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        // 获取最小轨道半径
        minOrbitRadius = ScreenUtils.dpToPx(getContext(), 81.0F);
    }

    /**
     * 设置应用垃圾
     *
     * @param junks 应用垃圾
     */
    public void setJunks(List<BaseJunk> junks) {
        // The caller's list is kept as given, and each call rebuilds the icons: old children are
        // removed and one hidden 28dp ImageView is created per junk, showing the app icon of that
        // junk's package.
        this.junks = junks;
        appsIconContainer.removeAllViews();
        junkIconViews.clear();
        for (int i = 0; i < this.junks.size(); i++) {
            // 添加应用垃圾的图标
            ImageView iconView = new ImageView(getContext());
            iconView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(getContext(), 28.0F), ScreenUtils.dpToPx(getContext(), 28.0F)));
            iconView.setImageDrawable(AppUtils.getAppIcon(getContext().getPackageManager(), this.junks.get(i).getPackageName()));
            iconView.setVisibility(View.INVISIBLE);
            appsIconContainer.addView(iconView);
            junkIconViews.add(iconView);
        }
        // 把文件和文件夹图标加入icon容器
        appsIconContainer.addView(fileImageView);
        appsIconContainer.addView(folderImageView);
    }

    /**
     * 黑洞旋转动画
     */
    public void startRotateAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(blackHoleImageView, "rotation", 0, 359);
        // The first turn lasts 2000 ms after a one-time 500 ms start delay; onAnimationRepeat
        // shortens every later turn to 1000 ms.
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                appsIconContainer.setVisibility(View.VISIBLE);
                startIconsAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // repeatCount counts completed turns, is never reset here, and is also read by
                // finish. The nine-turn cycle gives, for example, a file flight at turn 3, a
                // folder flight at 6, a new icon burst at 9 and a file flight again at 12.
                repeatCount++;
                if (repeatCount == 1) {
                    rotateAnimator.setDuration(1000);
                }
                if (repeatCount % 9 == 0) {
                    startIconsAnimation();
                } else if (repeatCount % 9 == 3) {
                    // 播放文件飞行动画
                    startFlyAnimation(fileImageView);
                } else if (repeatCount % 9 == 6) {
                    // 播放文件夹飞行动画
                    startFlyAnimation(folderImageView);
                }
            }
        });
        rotateAnimator.setStartDelay(500);
        rotateAnimator.start();
    }

    /**
     * 应用图标动画
     */
    private void startIconsAnimation() {
        // The previous set is cancelled and its animators dropped first so two bursts never move
        // the same icons at once.
        if (appsAnimatorSet != null) {
            appsAnimatorSet.cancel();
        }
        // The animators list is shared with cancelAnimations and the shrink's end step, which both
        // clear it; here it is refilled with one flight per icon.
        animators.clear();
        appsAnimatorSet = new AnimatorSet();
        for (int i = 0; i < junkIconViews.size(); i++) {
            ValueAnimator flyAnimator = createFlyAnimator(junkIconViews.get(i));
            // Flights are staggered by 100 ms each: with the set's own 2000 ms delay, icons 0, 1
            // and 2 start 2000, 2100 and 2200 ms after this call.
            flyAnimator.setStartDelay(i * 100);
            animators.add(flyAnimator);
        }
        // A duration set on an AnimatorSet applies to every child, so each icon flight lasts 2000
        // ms.
        appsAnimatorSet.setDuration(2000);
        appsAnimatorSet.setStartDelay(2000);
        appsAnimatorSet.playTogether(animators);
        appsAnimatorSet.start();
    }

    /**
     * 文件夹、文件飞行动画
     * 黑洞缩小动画进行中时不执行
     *
     * @param flyView 动画图标
     */
    private void startFlyAnimation(ImageView flyView) {
        // Only the latest flight is kept in flyAnimator, so a cancel stops just that one; file and
        // folder flights are three 1000 ms turns apart and each lasts 2000 ms.
        if (scaleAnimatorSet == null || !scaleAnimatorSet.isRunning()) {
            flyAnimator = createFlyAnimator(flyView);
            flyAnimator.setDuration(2000);
            flyAnimator.start();
        }
    }

    /**
     * 飞行动画
     *
     * @param flyView 飞行图标
     */
    private ValueAnimator createFlyAnimator(final ImageView flyView) {
        // 飞行的方向，0代表左边出发，1右边出发
        int direction = random.nextInt(2);
        // 起始点Y坐标
        int startY = random.nextInt(screenHeight - minOrbitRadius) + minOrbitRadius;
        // 终点X坐标
        float endX = getWidth() / 2 - flyView.getWidth() / 2;
        // 终点Y坐标
        float endY = getHeight() / 2 - flyView.getWidth() / 2;
        // 控制点坐标
        PointF p2 = new PointF(screenWidth / 2, direction == 0 ? getY() : getHeight());
        // The start height is random from minOrbitRadius up to but not including screenHeight:
        // with 1920 and 243 px, nextInt(1677) + 243 gives 243 to 1919, and nextInt throws
        // IllegalArgumentException unless the height exceeds the radius. The control point's y is
        // this view's top offset for a left start and its height for a right start. Before layout
        // the widths are 0, so the end falls back to screen centre minus half a 28dp icon, for
        // example 540 - 42 = 498 on a 1080 px screen.
        if (endX <= 0) {
            endX = screenWidth / 2 - ScreenUtils.dpToPx(getContext(), 28.0F) / 2;
        }
        if (endY <= 0) {
            endY = screenHeight / 2 - ScreenUtils.dpToPx(getContext(), 28.0F) / 2;
        }
        // 飞行终点坐标
        PointF p3 = new PointF(endX, endY);
        // 起始点X坐标
        float startX = direction == 0 ? 0 : screenWidth;
        // 起始点坐标
        PointF p1 = new PointF(startX, startY);
        // BezierEvaluator, given p2, yields a point between p1 and p3 for each animation fraction,
        // and the update listener places the icon there.
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(p2), p1, p3);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                float value = valueAnimator.getAnimatedFraction();
                flyView.setX(pointF.x);
                flyView.setY(pointF.y);
                // Over the flight the icon halves in size, turns once and fades out: at fraction
                // 0.5 it has scale 0.75, rotation 180 and alpha 0.5.
                flyView.setScaleX(1 - value * 0.5f);
                flyView.setScaleY(1 - value * 0.5f);
                flyView.setRotation(value * 360);
                flyView.setAlpha(1 - value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Icons stay invisible except while their own flight runs.
                flyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                valueAnimator.cancel();
                flyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancelling hides the icon, so the shrink and cancelAnimations leave no icon
                // stopped mid-path.
                flyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return valueAnimator;
    }

    /**
     * 结束动画，若时间不大于0则直接显示结果界面
     * 黑洞已旋转4次及以上时不再等待延迟
     *
     * @param delayTime 延迟时间
     */
    public void finish(final long delayTime) {
        // A delay of zero or less skips the shrink. The hole is hidden, its spin and flights
        // stopped, and the result layout is posted to run after this call returns.
        if (delayTime <= 0) {
            blackHoleImageView.setVisibility(GONE);
            cancelAnimations();
            post(new Runnable() {
                @Override
                public void run() {
                    showFinishLayout();
                }
            });
        } else {
            // 已旋转4次及以上则立即开始缩小动画
            timerSubscription = Observable.timer(repeatCount >= 4 ? 0 : delayTime, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            // The hole shrinks to 20 percent of its size over 1000 ms.
                            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(blackHoleImageView, "scaleX", 1f, 0.2f);
                            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(blackHoleImageView, "scaleY", 1f, 0.2f);
                            scaleAnimatorSet = new AnimatorSet();
                            scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    // While the hole shrinks the spin keeps running but switches
                                    // to an accelerating interpolator, and the icon burst and any
                                    // file or folder flight are cancelled.
                                    if (rotateAnimator != null) {
                                        rotateAnimator.setInterpolator(new AccelerateInterpolator());
                                    }
                                    if (appsAnimatorSet != null) {
                                        appsAnimatorSet.cancel();
                                    }
                                    if (flyAnimator != null) {
                                        flyAnimator.cancel();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Once shrunk, the hole is hidden, the spin is cancelled and
                                    // the icon lists are emptied, so a later startIconsAnimation
                                    // has no icons until setJunks runs again.
                                    blackHoleImageView.setVisibility(GONE);
                                    if (rotateAnimator != null) {
                                        rotateAnimator.cancel();
                                    }
                                    if (junkIconViews != null) {
                                        junkIconViews.clear();
                                    }
                                    if (animators != null) {
                                        animators.clear();
                                    }
                                    showFinishLayout();
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                            scaleAnimatorSet.setDuration(1000);
                            scaleAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                            scaleAnimatorSet.start();
                            return null;
                        }
                    }).subscribe();
        }
    }

    private void showFinishLayout() {
        // The result layout scales in from nothing over 700 ms; its start step shows it and starts
        // the wave ring.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(finishLayout, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(finishLayout, "scaleY", 0f, 1f);
        finishAnimatorSet = new AnimatorSet();
        finishAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                finishLayout.setVisibility(VISIBLE);
                // The wave starts at the size box's width divided by 2.1, so a 420 px box gives a
                // 200 px radius.
                finishWaveView.setInitialRadius(finishSizeLayout.getWidth() / 2.1f);
                finishWaveView.setDuration(5000);
                finishWaveView.setStyle(Paint.Style.FILL);
                finishWaveView.setColor(Color.parseColor("#59FFFFFF"));
                finishWaveView.setInterpolator(new LinearOutSlowInInterpolator());
                finishWaveView.setAlpha(0.5f);
                finishWaveView.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The rise is built only now, so it reads finishLayout's height after the layout
                // is visible and fully scaled in.
                getUpAnim().start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        finishAnimatorSet.setDuration(700);
        finishAnimatorSet.setInterpolator(new DecelerateInterpolator());
        finishAnimatorSet.playTogether(scaleX, scaleY);
        finishAnimatorSet.start();
    }

    /**
     * 返回结果界面上移并显示尺寸信息的动画
     *
     * @return AnimatorSet
     */
    private AnimatorSet getUpAnim() {
        AnimatorSet set = new AnimatorSet();
        // The result layout and the size info view both move up by 30 percent of the layout's
        // height, for example 300 px for a 1000 px layout, while the size info fades in from
        // transparent.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(finishLayout, "translationY", -finishLayout.getHeight() * 0.3f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(sizeInfoView, "translationY", -finishLayout.getHeight() * 0.3f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(sizeInfoView, "alpha", 0f, 1f);
        set.setDuration(700);
        set.setStartDelay(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is told first, then the star animation of the result image layout
                // plays.
                if (animationListener != null) {
                    animationListener.onAnimationFinished();
                }
                final CommonResultImgLayout finishImgLayout = (CommonResultImgLayout) finishLayout.findViewById(R.id.clean_result_img_layout);
                finishImgLayout.playStarAnimation();
            }
        });
        return set;
    }

    /**
     * 停止动画
     */
    public void cancelAnimations() {
        // Every member is null-checked, so this can be called at any stage, including before any
        // animation has started. The shrink and scale-in lose their listeners before the cancel,
        // which would otherwise run their end steps and go on to the result.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (finishWaveView != null) {
            finishWaveView.stop();
        }
        if (appsAnimatorSet != null) {
            appsAnimatorSet.cancel();
        }
        if (flyAnimator != null) {
            flyAnimator.cancel();
        }
        // After this clear a new spin has no app icons to fly until setJunks is called again.
        if (junkIconViews != null) {
            junkIconViews.clear();
        }
        if (animators != null) {
            animators.clear();
        }
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.removeAllListeners();
            scaleAnimatorSet.cancel();
        }
        if (finishAnimatorSet != null) {
            finishAnimatorSet.removeAllListeners();
            finishAnimatorSet.cancel();
        }
        // Unsubscribing keeps a delayed shrink from starting after the cancel.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * 添加需要上移的尺寸信息控件
     *
     * @param sizeInfoView 尺寸信息view
     */
    public void setSizeInfoView(View sizeInfoView) {
        this.sizeInfoView = sizeInfoView;
    }

    /**
     * 设置动画监听器
     *
     * @param animationListener 动画监听器
     */
    public void setOnAnimationListener(OnAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Implemented by callers that need to know when the result animation has finished rising.
     */
    public interface OnAnimationListener {
        void onAnimationFinished();
    }
}
