/*
 * Shows the bottom part of a decoded image, as tall as the view. The bitmap is decoded once in the
 * constructor and optionally rescaled to a fraction of the screen width, and each draw copies its
 * lowest getHeight() rows. CPUScanView changes this view's height during a scan, so the visible
 * strip grows upward from the bitmap's bottom edge.
 */
package com.talvivia.android.soloclean.cpu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;

/**
 * 显示图片对应的bitmap的最下部
 */
public class CropImageView extends View {

  private Bitmap bitmap;
  private Paint paint = new Paint();
  private float widthRatio;
  private float heightRatio;
  private int imageResId;

  public CropImageView(Context context) {
    this(context, null);
  }

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView);
    // A width ratio of -1 keeps the decoded size. The height is a multiple of that width. The image
    // is required.
    widthRatio = ta.getFloat(R.styleable.CropImageView_cropWidthRatio, -1);
    heightRatio = ta.getFloat(R.styleable.CropImageView_cropHeightRatio, 1f);
    imageResId = ta.getResourceId(R.styleable.CropImageView_cropImage, -1);
    ta.recycle();

    if (imageResId == -1) {
      throw new IllegalArgumentException("img can not be null");
    }

    bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
    // Example: a 1080px screen with width ratio 0.5 and height ratio 1.2 scales the bitmap to 540
    // by 648.
    if (widthRatio != -1) {
      int width = (int) (ScreenUtils.getScreenWidth(getContext()) * widthRatio);
      int height = (int) (width * heightRatio);
      bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();

    int bottom = bitmap.getHeight();
    // With a 648px bitmap and a 200px tall view, src covers rows 448 to 648, which are drawn
    // unscaled because dst has the same size.
    Rect src = new Rect(0, bottom - getHeight(), getWidth(), bottom);
    Rect dst = new Rect(0, 0, getWidth(), getHeight());
    canvas.drawBitmap(bitmap, src, dst, paint);

    canvas.restore();
  }
}
