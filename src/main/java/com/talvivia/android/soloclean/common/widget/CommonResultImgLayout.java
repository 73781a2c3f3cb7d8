/*
 * Inflates a result layout into this FrameLayout, fills its main image and three star images from
 * XML attributes, and can fade the stars in on demand. The constructor requires the resultImg
 * attribute. When resultStarImg is absent, the stars keep whatever the layout gives them.
 */
package com.talvivia.android.soloclean.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvivia.android.soloclean.R;

public class CommonResultImgLayout extends FrameLayout {
    private ImageView starTopImage;
    private ImageView starMiddleImage;
    private ImageView starBottomImage;

    public CommonResultImgLayout(Context context) {
        this(context, null);
    }

    public CommonResultImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation has to come first so the findViewById lookups below can find the children.
        View.inflate(context, R.layout.common_result_img_layout, this);

        starTopImage = (ImageView) findViewById(R.id.common_result_star_top_img);
        starMiddleImage = (ImageView) findViewById(R.id.common_result_star_middle_img);
        starBottomImage = (ImageView) findViewById(R.id.common_result_star_bottom_img);

        ImageView imgIv = (ImageView) findViewById(R.id.common_result_img);

        //获取自定义布局的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonResultImgLayout);
        // -1 means the attribute was not set.
        int resultImg = ta.getResourceId(R.styleable.CommonResultImgLayout_resultImg, -1);
        int starImg = ta.getResourceId(R.styleable.CommonResultImgLayout_resultStarImg, -1);
        // Recycled only after both reads, because the TypedArray must not be used once recycled.
        ta.recycle();

        // Construction fails here unless the resultImg attribute was supplied.
        if (resultImg == -1) {
            throw new IllegalArgumentException("img can not be null");
        }

        imgIv.setImageResource(resultImg);

        if (starImg != -1) {
            starTopImage.setImageResource(starImg);
            starMiddleImage.setImageResource(starImg);
            starBottomImage.setImageResource(starImg);
        }
    }

    public void playStarAnimation() {
        // The top star reaches only half opacity, while the other two reach full.
        ObjectAnimator objectAnimatorTop = ObjectAnimator.ofFloat(starTopImage, "alpha", 0f, 0.5f);
        // One repeat with RESTART makes each star fade in twice, jumping back to alpha 0 between
        // the two passes.
        objectAnimatorTop.setRepeatCount(1);
        objectAnimatorTop.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator objectAnimatorMiddle = ObjectAnimator.ofFloat(starMiddleImage, "alpha", 0f, 1f);
        objectAnimatorMiddle.setRepeatCount(1);
        objectAnimatorMiddle.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator objectAnimatorBottom = ObjectAnimator.ofFloat(starBottomImage, "alpha", 0f, 1f);
        objectAnimatorBottom.setRepeatCount(1);
        objectAnimatorBottom.setRepeatMode(ObjectAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        // The duration is applied to each child, so each pass takes 800 ms and the whole effect
        // about 1600 ms. Afterwards the stars keep their final alpha.
        animatorSet.setDuration(800);
        animatorSet.playTogether(objectAnimatorTop, objectAnimatorMiddle, objectAnimatorBottom);
        animatorSet.start();
    }
}
