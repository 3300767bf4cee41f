/*
 * Lists images from a fixed array of URLs, one image view per row at a fixed 140 by 210 dp size.
 * Each bind first shows a decoded placeholder, then asks ImageLoader to load the row's URL into
 * that view. Rows are reused through the ImageHolder stored in their tag.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.image.ImageLoader;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * 含网络图片的适配器
 */

public class ImageUrlAdapter extends BaseAdapter {
    private Context     context;
    private String[]    urls;
    private FinalBitmap bitmapUtil;
    private int         imageWidth  = 0;
    private int         imageHeight = 0;

    public ImageUrlAdapter(Context context, String[] urls,
            FinalBitmap bitmapUtil) {
        this.context = context;
        this.urls = urls;
        this.bitmapUtil = bitmapUtil;

        // Both sizes are converted from dp to pixels once. At density 1.5, for example, they
        // become 210 by 315 px.
        this.imageWidth = (int) (140 * context.getResources()
                .getDisplayMetrics().density);
        this.imageHeight = (int) (210 * context.getResources()
                .getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return this.urls.length;
    }

    @Override
    public Object getItem(int position) {
        return this.urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnConvertView = null;
        ImageHolder imageHolder = null;
        if (CheckUtils.isNull(convertView)) {
            rtnConvertView = LayoutInflater.from(this.context).inflate(
                    R.layout.image_item, null);
            imageHolder = new ImageHolder();
            imageHolder.image = (ImageView) rtnConvertView
                    .findViewById(R.id.iv_image);
            // The size is set only when a row is first inflated, and recycled rows keep it.
            imageHolder.image.setLayoutParams(new AbsListView.LayoutParams(imageWidth,
                    imageHeight));

            rtnConvertView.setTag(imageHolder);
        } else {
            rtnConvertView = convertView;
            imageHolder = (ImageHolder) rtnConvertView.getTag();
        }
        // Resetting to the placeholder before loading keeps a recycled row from showing the
        // previous URL's image while the new one arrives.
        imageHolder.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_image_vertical));

        ImageLoader.loadImage(imageHolder.image,
                (String) this.getItem(position));

        return rtnConvertView;
    }
}
