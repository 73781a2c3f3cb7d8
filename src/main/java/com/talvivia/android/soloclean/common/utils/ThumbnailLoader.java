/*
 * Loads an image into a Fresco SimpleDraweeView as a small thumbnail. It asks the pipeline to
 * decode the image down to about 144 pixels square and reuses the view's existing controller.
 */
package com.talvivia.android.soloclean.common.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ThumbnailLoader {

  public static void loadThumbnail(Uri imagePath, SimpleDraweeView draweeView) {
    // 96 + 48 = 144; ResizeOptions lets the pipeline decode at roughly this size instead of full
    // resolution, which saves memory.
    int size = 96 + 48;
    ImageRequest request = ImageRequestBuilder
            .newBuilderWithSource(imagePath)
            .setResizeOptions(new ResizeOptions(size, size))
            .build();

    // Passing the old controller lets Fresco reuse it instead of allocating a new one for each
    // load.
    DraweeController controller =
            Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                    .build();
    draweeView.setController(controller);
  }
}
