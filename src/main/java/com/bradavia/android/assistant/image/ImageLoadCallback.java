/*
 * Completion handler for an image download. On success it decodes the file written to imagePath
 * and shows it in the bound view; on failure it only calls the base class, leaving the view
 * unchanged.
 */
package com.bradavia.android.assistant.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * ImageLoadCallback
 * 
 */
class ImageLoadCallback extends AjaxCallBack {

    private ImageView imageView;

    private String imagePath;


    public ImageLoadCallback(ImageView imageView, String imagePath) {
        this.imageView = imageView;
        this.imagePath = imagePath;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        if (!CheckUtils.isEmpty(imagePath) && !CheckUtils.isNull(imageView)) {
            // Decodes from the saved file rather than from data, so the image is rotated the same
            // way as on a cache hit.
            Bitmap bitmap = ImageLoader.decodeBitmap(this.imagePath);
            if (!CheckUtils.isNull(bitmap)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String errorMsg) {
        super.onFailure(t, errorNo, errorMsg);
    }
}
