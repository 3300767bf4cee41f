/*
 * ImageView whose four corners are cut to quarter-ellipse curves. draw renders the normal
 * ImageView output into an offscreen ARGB_8888 bitmap, erases each corner region outside its arc
 * with a DST_OUT paint, then copies the bitmap onto the real canvas and recycles it. Radii come
 * from initAttrs, which also sets the FIT_XY scale type.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bradavia.android.assistant.R;

/**
 * @Description:自定义的圆角ImageView，可以直接当普通的ImageView使用，
 */
public class RoundAngleImageView extends ImageView
{
	private Paint	cornerPaint;
	private Paint	bitmapPaint;

	private int		radiusX	= 10;
	private int		radiusY	= 10;

	public RoundAngleImageView(Context context)
	{
		super(context);
		initAttrs(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			// From XML the radii are the roundWidth and roundHeight dimensions in pixels, falling
			// back to the current 10.
			radiusX = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, radiusX);
			radiusY = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, radiusY);
			typedArray.recycle();
		} else
		{
			float density = context.getResources().getDisplayMetrics().density;
			// Without attributes the 10 is scaled by screen density and truncated to int: density
			// 2.625 gives 26.
			radiusX *= density;
			radiusY *= density;
		}

		this.cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT clears the destination wherever this paint draws, so only its opaque alpha
		// matters and the corners become transparent.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		this.bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
		setScaleType(ScaleType.FIT_XY);
	}

	private void drawTopLeftCorner(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(0, radiusY);
		path.lineTo(0, 0);
		path.lineTo(radiusX, 0);

		RectF cornerRect = new RectF(0, 0, radiusX * 2, radiusY * 2);
		// From the top of the 2rx by 2ry oval (-90 degrees) the arc sweeps -90 degrees back to its
		// left side; closing fills the corner square minus the quarter ellipse, and the other
		// three corners mirror this.
		path.arcTo(cornerRect, -90, -90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(0, getHeight() - radiusY);
		path.lineTo(0, getHeight());
		path.lineTo(radiusX, getHeight());

		RectF cornerRect = new RectF(0, getHeight() - radiusY * 2, radiusX * 2, getHeight());
		path.arcTo(cornerRect, 90, 90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomRightCorner(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(getWidth() - radiusX, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - radiusY);

		RectF cornerRect = new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight());
		path.arcTo(cornerRect, 0, 90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(getWidth(), radiusY);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - radiusX, 0);

		RectF cornerRect = new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2);
		path.arcTo(cornerRect, -90, 90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// A new bitmap is made on every draw; Bitmap.createBitmap rejects a zero width or height,
		// so the view must be laid out with a nonzero size.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		super.draw(bitmapCanvas);
		drawTopLeftCorner(bitmapCanvas);
		drawTopRightCorner(bitmapCanvas);
		drawBottomLeftCorner(bitmapCanvas);
		drawBottomRightCorner(bitmapCanvas);
		
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		bitmap.recycle();
	}



}
