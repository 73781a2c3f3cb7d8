package com.talvivia.android.soloclean;

/**
 * Attribute arrays of the app's custom views. Each view reads its attributes by position, which is
 * the order the attrs are declared in res/values (aapt numbers them in that order and sorts each
 * array by number).
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleable {
        public static final int[] CircleOverlayView = R.styleable.CircleOverlayView;
        public static final int[] CommonResultImgLayout = R.styleable.CommonResultImgLayout;
        public static final int[] CropImageView = R.styleable.CropImageView;
        public static final int[] RippleBackground = R.styleable.RippleBackground;
        public static final int[] RotateSurfaceView = R.styleable.RotateSurfaceView;

        private Styleable() {
        }
    }
}
