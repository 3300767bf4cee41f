/*
 * ScrollView that, on each touch event, calls AppHelper.disallowInterceptRecursive on its parent
 * with a flag chosen from its scroll position and the drag direction, then always runs the normal
 * ScrollView dispatch.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.bradavia.android.assistant.image.AppHelper;

/**
 * @Description:自定义ScrollView， 响应垂直方向的触摸事件
 */
public class DispatchScrollView extends ScrollView
{
	
	/**
	 * 按下时的X坐标
	 */
	private float	downX;
	/**
	 * 按下时的Y坐标
	 */
	private float	downY;

	public DispatchScrollView(Context context)
	{
		super(context);
	}

	public DispatchScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DispatchScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// On press the flag is true only when already scrolled away from the top; at scrollY 0
			// it is false.
			AppHelper.disallowInterceptRecursive(getParent(), getScrollY() != 0);
			downX = ev.getX();
			downY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			AppHelper.disallowInterceptRecursive(getParent(), false);
			downX = 0.0f;
			downY = 0.0f;
			break;

		case MotionEvent.ACTION_MOVE:
			// True only for a mainly vertical downward drag away from the top: pressing at y 300
			// and moving to 340 with x shifting 10 gives -40 < 0 and 40 > 10, so with scrollY 120
			// it is true; any other move passes false.
			if (downY - ev.getY() < 0.0f && getScrollY() != 0 && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX))
			{
				AppHelper.disallowInterceptRecursive(getParent(), true);
				break;
			} else
			{
				AppHelper.disallowInterceptRecursive(getParent(), false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
