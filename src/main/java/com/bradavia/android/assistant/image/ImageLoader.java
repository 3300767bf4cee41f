/*
 * Shows remote images in ImageViews using a file cache keyed by a hash of the URL. A cache hit is
 * decoded at once on the calling thread. A miss is downloaded to the cache path by a shared,
 * lazily created FinalHttp, and ImageLoadCallback then shows it, also through decodeBitmap. Both
 * paths turn landscape images by 90 degrees.
 */
package com.bradavia.android.assistant.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.tandy.android.fw2.utils.AppUtil;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.codec.HashUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;

/**
 * ImageLoader
 * 
 */
public class ImageLoader {

    private static final String logTag = ImageLoader.class.getSimpleName();

    public static FinalHttp finalHttp;

    /**
     * 将图片旋转90度
     * 
     * @param bitmap
     * @return
     */
    private static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(90);
        // The filter flag smooths the rotated pixels, and width and height swap, so an 800x600
        // bitmap becomes 600x800.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    public static FinalHttp getFinalHttp() {
        if (CheckUtils.isNull(finalHttp)) {
            finalHttp = new FinalHttp();
        }
        return finalHttp;
    }

    /**
     * 加载并显示图片
     * 
     * @param imageView
     *            图片控件
     * @param imageUrl
     *            图片url地址
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        if (CheckUtils.isNull(imageView) || CheckUtils.isEmpty(imageUrl)) {
            Log.d(logTag, "游戏截图下载失败");
            return;
        }

        String imagePath = getCachePath(imageUrl);
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            // A cached file that cannot be decoded gives null here, which leaves the view without
            // an image.
            imageView.setImageBitmap(decodeBitmap(imagePath));
        } else {
            getFinalHttp().download(imageUrl, imagePath, new ImageLoadCallback(imageView, imagePath));
        }
    }

    private static String getCachePath(String imageUrl) {
        // The same URL always maps to the same file name, which is what lets loadImage recognize a
        // cached image.
        return AppUtil.getCacheDir().concat(HashUtil.hash(imageUrl));
    }

    /**
     * 解码BitMap
     * 
     * @param path
     * @return
     */
    static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels; the second decode
        // below loads the actual bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); /* 此时返回的bitmap为null */
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        /** 如果图片是横向的，翻转90度（文件无法解码时返回null） */
        if (CheckUtils.isNotNull(bitmap) && options.outHeight <= options.outWidth) {
            bitmap = rotateBitmap(bitmap);
        }
        return bitmap;
    }
}
