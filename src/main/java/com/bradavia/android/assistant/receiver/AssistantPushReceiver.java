/*
 * Turns JPush custom messages into local notifications. onReceive acts only when the push
 * preference is on, the action is a received message and the current hour lies in the stored
 * window. It then parses the extra string into a PushEntity, picks a title with getPushTitle and a
 * tap target with createPushIntent, and hands both with the message text to NotificationHelper.
 */
package com.bradavia.android.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.response.PushEntity;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.GiftDetailFragment;
import com.bradavia.android.assistant.fragment.WebNavigationFragment;
import com.tandy.android.fw2.utils.NotificationHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.AppUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;

import java.util.Calendar;

/**
 * @Description:极光推送Receiver
 */
public class AssistantPushReceiver extends BroadcastReceiver
{

	/**
	 * @Description:获取推送标题
	 */
	private String getPushTitle(Context context, PushEntity entity)
	{
		// Starts from the app name, so a null entity or an empty title still yields a title.
		String title = context.getString(R.string.app_name);
		do
		{
			// 空对象，直接返回app_name
			if (CheckUtils.isNull(entity))
			{
				break;
			}
			// 如果接口返回了标题，则使用接口返回的标题
			if(CheckUtils.isNotEmpty(entity.getTitle()))
			{
				title = entity.getTitle();
			}
		} while (false);

		return title;
	}

	/**
	 * @Description:检查是合适的推送时间
	 */
	private boolean isInPushTime()
	{
		boolean isFit = false;
		int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The bounds are inclusive hours of the day, 8 and 23 by default: at 07:59 nowHour is 7
		// and fails, at 23:30 nowHour is 23 and passes. The window cannot wrap midnight; with
		// start 22 and end 2 no hour passes both checks.
		int startHour = PreferencesUtil.getInstance().getInt("KEY_PUSH_START_HOUR", 8);
		int endHour = PreferencesUtil.getInstance().getInt("KEY_PUSH_END_HOUR", 23);
		do
		{
			// 早
			if(nowHour < startHour)
			{
				break;
			}
			// 晚
			if(nowHour > endHour)
			{
				break;
			}
			// 合适的时间
			isFit = true;
		} while (false);
		return isFit;
	}

	/**
	 * @Description:根据不同的参数构建对应Intent
	 */
	private Intent createPushIntent(Context context, PushEntity entity)
	{
		Intent resultIntent = null;
		do
		{
			// 上传的参数为空, 跳转到首页
			if (CheckUtils.isNull(entity) || CheckUtils.isEmpty(entity.getData()) && entity.getTp() == 0)
			{
				resultIntent = new Intent(context, MainActivity.class);
				break;
			}
			Bundle bundle;
			switch (entity.getTp())
			{
			// Types 0, 1 and 2 all open DetailFragmentActivity, naming the fragment class and
			// passing a Bundle with KEY_IS_SWITCH_TO_MAIN set; data carries the game id, gift id
			// or web URL.
			case 0:// 游戏详情
				bundle = new Bundle();
				bundle.putString("KEY_GAME_ID", entity.getData());
				bundle.putInt("KEY_GAME_DETAIL_OPTION", 1);
				bundle.putBoolean("KEY_IS_SWITCH_TO_MAIN", true);
				resultIntent = new Intent(context, DetailFragmentActivity.class);
				resultIntent.putExtra("KEY_FRAGMENT_NAME", GameDetailFragment.class.getName());
				resultIntent.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			case 1:// 礼包详情
				bundle = new Bundle();
				bundle.putString("KEY_GIFT_ID", entity.getData());
				bundle.putInt("KEY_GIFT_NONE", 0);
				bundle.putBoolean("KEY_IS_SWITCH_TO_MAIN", true);
				resultIntent = new Intent(context, DetailFragmentActivity.class);
				resultIntent.putExtra("KEY_FRAGMENT_NAME", GiftDetailFragment.class.getName());
				resultIntent.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				break;
			case 2:// 网页
				bundle = new Bundle();
				bundle.putString("KEY_WEB_DETAIL_URL", entity.getData());
				bundle.putBoolean("KEY_IS_SWITCH_TO_MAIN", true);
				resultIntent = new Intent(context, DetailFragmentActivity.class);
				resultIntent.putExtra("KEY_FRAGMENT_NAME", WebNavigationFragment.class.getName());
				resultIntent.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			case 3:// 打开应用
				// Type 3 treats openSign as a package name and launches that app when installed;
				// otherwise there is no break, so control falls into case 4 and data is opened as
				// a URL.
				String packageName = entity.getOpenSign();
				// 安装了打开应用
				if (AppUtils.isAppInstalled(context, packageName))
				{
					// getLaunchIntentForPackage returns null when the package has no launcher
					// activity, so the result can still be null.
					resultIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);// 打开应用
					break;
				}
				// 未安装时用系统浏览器打开链接
			case 4:// 系统浏览器打开链接
				resultIntent = new Intent(Intent.ACTION_VIEW);
				resultIntent.setData(Uri.parse(entity.getData()));
				break;
			// Any other type leaves resultIntent null.
			default:
				break;
			}
		} while (false);
		return resultIntent;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 是否开启推送
		boolean isPushEnable = PreferencesUtil.getInstance().getBoolean("KEY_PUSH_IS_ENABLE", true);
		// Push counts as enabled when the preference was never saved; isInPushTime is evaluated
		// last, so other actions skip it.
		if (isPushEnable && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())&& isInPushTime())
		{
			String extData = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			PushEntity pushEntity = ApiBuilder.parsePushEntity(extData);
			Log.d(AssistantPushReceiver.class.getSimpleName(), String.valueOf(extData));
			String title = getPushTitle(context, pushEntity);
			String content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			// content goes into two argument positions around the title; the intent built above
			// may be null.
			NotificationHelper.showNotification(context, R.drawable.ic_launcher, content, title, content, createPushIntent(context, pushEntity));
		}
	}

}
