/*
 * Static helpers shared by the app's screens. They open detail screens, report game actions to the
 * server, build the user-specific request URL from UserSession, send local broadcasts, relax touch
 * interception up a view tree and read the channel number. Every detail screen goes through
 * DetailFragmentActivity, which receives a fragment class name and an argument bundle under fixed
 * extra keys. The channel number is looked up once, then cached in preferences for later calls.
 */
package com.bradavia.android.assistant.image;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ViewParent;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.request.OperateGameReportReqEntity;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.GiftDetailFragment;
import com.loopj.android.http.RequestParams;
import com.tandy.android.fw2.asynchttp.CustomUrlBuilder;
import com.tandy.android.fw2.asynchttp.RequestHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;

/**
 * AppHelper
 * 
 */
public class AppHelper {

    /**
     * Restores the saved user session, so requests built from buildUserUrl carry the user.
     */
    public static void init() {
        // The return value is ignored; if nothing is restored, the session simply stays empty.
        UserSession.getInstance().restore();
    }

    /**
     * Get Umeng Channel Id.
     * 
     * @return
     */
    public static int getUmengChannel() {
        // Uses the application instance as context, so no caller context is needed; see
        // loadUmengChannel for the lookup order and fallbacks.
        return AppHelper.loadUmengChannel(AssistantApplication.getInstance(), "UMENG_CHANNEL");
    }

    public static void sendLocalBroadcast(Context context, String action) {
        // A null context sends nothing, and the intent carries only the action, with no extras.
        if (!CheckUtils.isNull(context)) {
            Intent intent = new Intent(action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void reportGameOperation(Context context, String gameId, int operation) {
        if (CheckUtils.isNull(context)) {
            Log.d(AppHelper.class.getSimpleName(), "游戏下载或打开报道缺失上下文");
            return;
        }
        // The entity is serialized to JSON and sent as form parameter "p". Action code 110 serves
        // both as the request id and in the URL, and the null callback means the reply is not
        // handled.
        OperateGameReportReqEntity gameReportReqEntity = new OperateGameReportReqEntity(gameId, operation);
        String reportStr = ApiBuilder.serializeOperateGameReport(gameReportReqEntity);
        RequestParams params = new RequestParams();
        params.put("p", reportStr);
        RequestHelper.request(context, 110, AppHelper.buildUserUrl(), ApiBuilder.buildUrl(110), params,
            null);
    }

    /**
     * 开启详情页
     * 
     * @param context
     * @param fragmentName
     * @param bundle
     */
    public static void startDetailFragment(Context context, String fragmentName, Bundle bundle) {
        // A null bundle is still put into the intent; only a missing context or fragment name
        // stops the launch.
        if (CheckUtils.isNull(context) || CheckUtils.isEmpty(fragmentName)) {
            return;
        }
        Intent intent = new Intent(context, DetailFragmentActivity.class);
        intent.putExtra("KEY_FRAGMENT_NAME", fragmentName);
        intent.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
        context.startActivity(intent);
    }

    /**
     * parent 不拦截onTouch事件
     * 
     * @param parent
     * @param disallowIntercept
     */
    public static void disallowInterceptRecursive(ViewParent parent, boolean disallowIntercept) {
        // Stops once the current parent has no parent of its own, so the topmost view is never
        // asked. For a chain A under B under root R, A and B receive the request and R does not.
        if (CheckUtils.isNull(parent) || CheckUtils.isNull(parent.getParent())) {
            return;
        }
        parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        disallowInterceptRecursive(parent.getParent(), disallowIntercept);
    }

    /**
     * CreateCustomUrl
     * 
     * @return
     */
    public static String buildUserUrl() {
        // Reads the current session on each call, so before login, or after clear, the user id,
        // login key and nickname passed are null.
        return CustomUrlBuilder.build(0, UserSession.getInstance().getUserId(), UserSession.getInstance().getLoginKey(), UserSession.getInstance().getNickName(), null, null, null,
                null);
    }

    public static void openGameDetail(Context context, String gameId) {
        // Option 1 is the default for game detail, while openGiftDetail below defaults to 0.
        openGameDetailWithOption(context, gameId, 1);
    }

    /**
     * openGameDetailWithOption
     * 
     * @param context
     * @param gameId
     * @param option
     */
    public static void openGameDetailWithOption(Context context, String gameId, int option) {
        if (!CheckUtils.isNull(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_GAME_ID", gameId);
            bundle.putInt("KEY_GAME_DETAIL_OPTION", option);
            Intent intent = new Intent(context, DetailFragmentActivity.class);
            intent.putExtra("KEY_FRAGMENT_NAME", GameDetailFragment.class.getName());
            intent.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
            context.startActivity(intent); /* 进入游戏详情页 */
        }
    }

    public static void openGiftDetail(Context context, String giftId) {
        openGiftDetailWithOption(context, giftId, 0);
    }

    /**
     * openGiftDetailWithOption
     * 
     * @param context
     * @param giftId
     * @param option
     */
    public static void openGiftDetailWithOption(Context context, String giftId, int option) {
        if (!CheckUtils.isNull(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_GIFT_ID", giftId);
            // The option is stored under the key KEY_GIFT_NONE, so the receiving fragment has to
            // read it under that same key.
            bundle.putInt("KEY_GIFT_NONE", option);
            Intent intent = new Intent(context, DetailFragmentActivity.class);
            intent.putExtra("KEY_FRAGMENT_NAME", GiftDetailFragment.class.getName());
            intent.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
            context.startActivity(intent);
        }
    }


    /**
     * 读取Meta－Data.
     * 
     * @param context
     * @param key
     * @return
     */
    public static Object readMetaData(Context context, String key) {
        Object value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing package, an application with no meta-data (a null metaData bundle) or a
            // null context all end in a caught exception and a null return.
            value = applicationInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 加载友盟渠道号
     * 
     * @param context
     * @return
     */
    public static int loadUmengChannel(Context context, String key) {
        if (CheckUtils.isNull(context)) {
            // A null context returns 1 without reading or writing the cache.
            return 1;
        }
        // -1 means not cached yet. On the first call, meta-data is read; if it is absent, the
        // umeng_channel string resource is parsed, and an unparsable resource gives 1. The result
        // is stored, so later calls return it directly.
        int channel = PreferencesUtil.getInstance().getInt("KEY_UMENG_CHANNEL", -1);
        if (channel == -1) {
            Object value = AppHelper.readMetaData(context, key);
            if (CheckUtils.isNull(value)) {
                try {
                    channel = Integer.parseInt(context.getString(R.string.umeng_channel));
                } catch (NumberFormatException e) {
                    channel = 1;
                    e.printStackTrace();
                }
            } else {
                try {
                    // A meta-data value that is not an Integer fails this cast and yields 1.
                    channel = (Integer) value;
                } catch (Exception e) {
                    channel = 1;
                    e.printStackTrace();
                }
            }
            PreferencesUtil.getInstance().putInt("KEY_UMENG_CHANNEL", channel);
        }
        return channel;
    }
}
