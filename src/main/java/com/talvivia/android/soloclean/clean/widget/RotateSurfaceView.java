package com.talvivia.android.soloclean.clean.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;

/**
 * Spins a bitmap around its centre on its own HandlerThread, 10 degrees per frame, drawing into a
 * transparent surface above the window.
 */
public class RotateSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Marks an absent attribute for both the resource id and the size.
     */
    private static int unsetValue = -1;

    private int rotationDegrees;
    private Bitmap bitmap;
    private Paint paint = new Paint();
    private Matrix rotationMatrix;
    private HandlerThread renderThread;
    private Handler renderHandler;
    /**
     * 帧间隔
     **/
    private long frameDelayMs = 30;

    private int pivotX;
    private int pivotY;
    private boolean callbackSent;
    private RotateCallback rotateCallback;

    public RotateSurfaceView(Context context) {
        this(context, null);
    }

    public RotateSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateSurfaceView);
            // Attribute index 0 is the image resource. Index 1 is the size as a fraction of
            // ScreenUtils.getScreenSize.
            int imgRes = typedArray.getResourceId(0, unsetValue);
            float imgSize = typedArray.getFloat(1, unsetValue);
            typedArray.recycle();
            loadImage(imgRes, imgSize);
        }
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        // A transparent format with Z order on top lets the spinning image show over the window
        // without an opaque background.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);

        // Started in the constructor and quit in onDetachedFromWindow.
        renderThread = new HandlerThread("clean_img");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
        rotationMatrix = new Matrix();
    }

    public void loadImage(int imgRes, float imgSize) {
        if (imgRes == unsetValue) {
            // A missing image fails here rather than in onMeasure, which reads the bitmap.
            throw new IllegalArgumentException("img can not be null");
        }

        bitmap = BitmapFactory.decodeResource(getResources(), imgRes);
        if (imgSize != unsetValue && bitmap != null) {
            // For example, imgSize 0.3 with a screen size of 1000 gives a 300×300 bitmap.
            int size = (int) (imgSize * (ScreenUtils.getScreenSize(getContext())));
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }

        if (bitmap != null) {
            pivotX = bitmap.getWidth() / 2;
            pivotY = bitmap.getHeight() / 2;
        }
    }

    public void setDuration(long duration) {
        // 36 frames of 10 degrees make one turn, so duration is the time per turn. 1800 ms gives
        // 50 ms per frame, and under 36 ms gives 0.
        frameDelayMs = duration / 36;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized to the bitmap whatever the parent offers, so the bitmap must be loaded before the
        // first measure.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    private void drawFrame() {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas returns null while the surface is unavailable, and the frame is then skipped.
        if (canvas != null) {
            // Clears the previous frame. Without this, rotated copies pile up on the transparent
            // surface.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(bitmap, rotationMatrix, paint);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    public void startRotation(long delay) {
        renderHandler.postDelayed(rotateTask, delay);
    }

    public void stopRotation() {
        // Removes only queued frames. rotationDegrees keeps its value, so a restart continues from
        // the current angle.
        renderHandler.removeCallbacks(rotateTask);
    }

    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            rotationDegrees = rotationDegrees + 10;
            rotationMatrix = new Matrix();
            rotationMatrix.postRotate(rotationDegrees, pivotX, pivotY);
            // The next frame is queued before drawing, so the interval does not include draw time.
            renderHandler.postDelayed(rotateTask, frameDelayMs);
            drawFrame();
            // callbackSent is never reset, so onFirstFrame fires once per view instance.
            if (!callbackSent && rotateCallback != null) {
                callbackSent = true;
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        rotateCallback.onFirstFrame();
                    }
                });
            }
            // True every 36 frames, at 360, 720 and so on.
            if (rotationDegrees > 0 && rotationDegrees % 360 == 0 && rotateCallback != null) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        rotateCallback.onFullTurn();
                    }
                });
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pending frames are removed; the render thread stays for starts on a later surface.
        stopRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
        // Pending frames are removed before the render thread's looper quits.
        renderThread.quit();
    }

    public void setOnRotateCallback(RotateCallback callback) {
        rotateCallback = callback;
    }

    public int getImgRotation() {
        // rotationDegrees only grows, and this reduces it to 0 to 359.
        return rotationDegrees % 360;
    }


    public interface RotateCallback {
        void onFullTurn();

        void onFirstFrame();
    }

}
