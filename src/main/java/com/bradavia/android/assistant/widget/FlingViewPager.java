/*
 * ViewPager that passes true to AppHelper.disallowInterceptRecursive once a drag is more
 * horizontal than vertical, and false on press, release and cancel, before the normal ViewPager
 * dispatch.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bradavia.android.assistant.image.AppHelper;

/**
 * @Description:ViewPager优化类
 * 1、父容器不滑动触摸事件
 * 2、处理手势冲突
 */
public class FlingViewPager extends ViewPager 
{
	protected final static String TAG = FlingViewPager.class.getSimpleName();
	private Float startX;
	private Float startY;
	
	public FlingViewPager(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public FlingViewPager(Context context) 
	{
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		switch (ev.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			AppHelper.disallowInterceptRecursive(getParent(), false);
			break;
		case MotionEvent.ACTION_UP:
			AppHelper.disallowInterceptRecursive(getParent(), false);
			break;
		case MotionEvent.ACTION_MOVE:
			// 当手指移动时，比较横坐标方向/纵坐标方向上移动的距离
			if (Math.abs(ev.getX()-startX)>Math.abs(ev.getY()-startY))
			{
				// Nothing resets the flag during later moves, so after dx 30 and dy 10 it stays
				// true until release or cancel.
				AppHelper.disallowInterceptRecursive(getParent(), true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			AppHelper.disallowInterceptRecursive(getParent(), false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
