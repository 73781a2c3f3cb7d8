/*
 * Draws a gradient layer over its children with a transparent circle cut through it, so the
 * children show only inside the circle. The overlay bitmap is built lazily on the first draw at
 * the current size and reused for later draws. Every layout pass discards it, so the next draw
 * rebuilds it at the new size.
 */
package com.talvivia.android.soloclean.cpu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvivia.android.soloclean.R;

/**
 * 一个与View同样大小的覆盖层，显示有个圆形透明区域，这个透明区域显示被覆盖的View内容
 */
public class CircleOverlayView extends LinearLayout {

  private Bitmap overlayBitmap;
  private float circleRatio;

  public CircleOverlayView(Context context) {
    this(context, null);
  }

  public CircleOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleOverlayView);
    // The diameter as a fraction of the width. The default is 0.58.
    circleRatio = ta.getFloat(R.styleable.CircleOverlayView_circleRatio, 0.58f);
    ta.recycle();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children are drawn first so the overlay bitmap lands on top of them.
    super.dispatchDraw(canvas);
    if (overlayBitmap == null) {
      buildOverlay();
    }
    // 通过PortDuffMode SRC_OUT在覆盖层中挖空
    canvas.drawBitmap(overlayBitmap, 0, 0, null);
  }

  /**
   * 创建带圆形透明区域的覆盖位图
   */
  protected void buildOverlay() {
    // 创建层视图要显示的位图
    overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
    Canvas overlayCanvas = new Canvas(overlayBitmap);
    RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(getResources().getColor(R.color.colorPrimary));
    // The shader replaces the paint color, so the rectangle is filled with a vertical gradient
    // between the two parsed colors.
    paint.setShader(new LinearGradient(0, 0, 0, getHeight(),
        Color.parseColor("#2f89ff"),
        Color.parseColor("#3dc1ff"),
        Shader.TileMode.CLAMP));

    // 填充整个重叠层
    overlayCanvas.drawRect(outerRectangle, paint);
    paint.setColor(0);
    // SRC_OUT keeps the source only where the destination is transparent; over the opaque
    // rectangle the circle comes out fully transparent, which cuts the hole.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    // Example: a 1000px wide view with ratio 0.58 gets a hole of radius 290px centered in the
    // view.
    overlayCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * circleRatio / 2, paint);
  }

  /**
   * 在Editor模式下绘制
   */
  @Override
  public boolean isInEditMode() {
    return true;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // 最终的显示位置有所变化时，需要重新计算布局
    overlayBitmap = null;
  }
}
