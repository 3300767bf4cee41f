/*
 * Toggle switch drawn from three bitmaps: an on background, an off background and a thumb. onTouch
 * tracks a drag and settles the state on release by which half of the background the finger ends
 * in, while setState changes it from code; both notify the listener only when the state flips.
 * onDraw places the thumb under the finger during a drag, otherwise at the on or off end.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bradavia.android.assistant.R;

public class SlipButton extends View implements View.OnTouchListener
{

	private boolean					checked	= false;				// 记录当前按钮是否打开,true为打开,false为关闭
	private boolean					touching	= false;				// 记录用户是否在滑动该按钮
	private float						downX;
	private Rect						onRect;							// 打开按钮状态下的Rect
	private Rect						offRect;							// 关闭按钮状态下的Rect
	/**
	 * 设置监听是否有效的标志
	 */
	private boolean					hasListener	= false;
	private OnSlipChangeListener	onChangeListener;
	/**
	 * Finger x during a drag, read by onDraw to place the thumb.
	 */
	private float						currentX;
	private Bitmap						onBitmap;						// 打开状态时的Bitmap
	private Bitmap						offBitmap;						// 关闭状态时的Bitmap
	private Bitmap						thumbBitmap;					// 游标的Bitmap	

	public SlipButton(Context context)
	{
		super(context);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initBitmaps();
	}

	/**
	 * @Description:初始化Bitmap资源
	 * 
	 */
	private void initBitmaps()
	{
		// 打开、关闭的背景图片
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_checkbox_selected);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_checkbox_unselected);
		// 拖动的游标图片
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_checkbox_slider);

		// 用于判断游标滑动的位置
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		// The thumb rests at x 0 when off and at offBitmap width minus thumb width when on, e.g.
		// 100 - 40 = 60.
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(), thumbBitmap.getHeight());

		setOnTouchListener(this);
	}

	/**
	 * 设置滑动按钮的状态
	 * 
	 * @param checked
	 */
	public void setState(boolean checked)
	{
		boolean tempChecked = this.checked;
		// Clearing touching makes onDraw use the stored state instead of a drag position.
		touching = false;
		this.checked = checked;
		invalidate();
		// 如果用户注册有监听器，并且状态发生改变，则调用监听器的方法
		if (onChangeListener != null && hasListener && tempChecked != this.checked)
		{
			onChangeListener.onSlipChanged(this.checked);
		}
	}

	/**
	 * 设置监听器，并且让设置监听是否有效的标志为true
	 * 
	 * @param listener
	 */
	public void setOnChangeListener(OnSlipChangeListener listener)
	{
		hasListener = true;
		onChangeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float thumbX;
		// 判断用户是否在滑动该按钮，改变游标的位置
		if (touching)
		{
			// During a drag the background switches at half the on bitmap's width,
			// integer-divided.
			if (currentX < (onBitmap.getWidth() / 2))
			{
				canvas.drawBitmap(offBitmap, matrix, paint);
			}
			else
			{
				canvas.drawBitmap(onBitmap, matrix, paint);
			}
			if (currentX >= onBitmap.getWidth())
			{
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			}
			else
			{
				thumbX = (currentX - thumbBitmap.getWidth() / 2);
			}
		}
		else
		{
			if (checked)
			{
				thumbX = onRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
			}
			else
			{
				thumbX = offRect.left;
				canvas.drawBitmap(offBitmap, matrix, paint);
			}
		}
		// The thumb is centred on the finger, then clamped to 0 through onBitmap width minus thumb
		// width: with widths 100 and 40, x 70 gives 50, x 90 gives 70 clamped to 60, and x 100 or
		// more gives 80 clamped to 60.
		if (thumbX < 0)
		{
			thumbX = 0;
		}
		else if (thumbX > onBitmap.getWidth() - thumbBitmap.getWidth())
		{
			thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		// 画出游标
		canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		// 滑动按钮
		case MotionEvent.ACTION_DOWN:
			// 判断是否在有效区域内进行滑动
			if (!(event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()))
			{
				// 记录用户正在拖动中
				touching = true;
				downX = event.getX();
				currentX = downX;
			}
			else
			{
				// A press right of or below the on bitmap is not consumed, and invalidate is
				// skipped.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			touching = false;
			boolean tempChecked = checked;
			// The final state depends only on where the finger lifts: with a 100 px background,
			// release at x 50 or more turns it on.
			if (event.getX() >= (onBitmap.getWidth() / 2))
			{
				// 状态发生改变
				checked = true;
			}
			else
			{
				// 状态发生改变
				checked = false;
			}

			// 如果用户注册有监听器，并且状态发生改变，则调用监听器的方法
			if (onChangeListener != null && hasListener && tempChecked != checked)
			{
				onChangeListener.onSlipChanged(checked);
			}
			break;
		// 手势被取消（如父控件拦截），不再拖动，按当前状态显示
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}
}
