/*
 * Converts drawables to bitmaps, saves bitmaps to files and makes grayscale copies. Saving a
 * drawable renders it at its intrinsic size through drawableToBitmap, then writes it through
 * saveBitmapWithFormat with the default PNG format. Failures are reported to the crash reporter
 * rather than thrown, so callers get no signal that a save failed.
 */
package com.talvivia.android.soloclean.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
  /**
   * PNG is lossless, so the quality of 100 passed by saveBitmap is ignored for this format.
   */
  private static final Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.PNG;

  public static void saveBitmap(Bitmap bitmap, File fileName) {
    saveBitmapWithFormat(bitmap, fileName, defaultFormat, 100);
  }

  public static void saveDrawable(Drawable drawable, File fileName) {
    Bitmap bitmap = drawableToBitmap(drawable);
    saveBitmap(bitmap, fileName);
  }

  /**
   * A null or recycled bitmap returns before any file is opened. Otherwise the file is created or
   * truncated, and the stream is flushed and closed in finally even if compress throws.
   */
  public static void saveBitmapWithFormat(Bitmap bitmap, File fileName, Bitmap.CompressFormat format, int quality) {
    if (null == bitmap) {
      return;
    }
    if (bitmap.isRecycled()) {
      return;
    }
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(fileName);
      bitmap.compress(format, quality, fos);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    } finally {
      if (fos != null) {
        try {
          fos.flush();
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
          CrashReport.postCatchedException(e);
        }
      }
    }
  }

  /**
   * Returns null for a null drawable. Non-opaque drawables get ARGB_8888 to keep alpha, and opaque
   * ones get RGB_565 at 2 bytes per pixel. A drawable with no intrinsic size reports -1, which
   * createBitmap rejects.
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable == null)
      return null;
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight(),
        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
            : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * Setting saturation to 0 strips color while drawing onto a same-size ARGB_8888 copy. Returns
   * null if creating or drawing the copy throws.
   */
  public static Bitmap toGrayscale(Bitmap bmpOriginal) {
    int width, height;
    height = bmpOriginal.getHeight();
    width = bmpOriginal.getWidth();

    Bitmap bmpGrayscale = null;
    try {
      bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(bmpGrayscale);
      Paint paint = new Paint();
      ColorMatrix cm = new ColorMatrix();
      cm.setSaturation(0);
      ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
      paint.setColorFilter(f);
      c.drawBitmap(bmpOriginal, 0, 0, paint);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
    return bmpGrayscale;
  }
}
