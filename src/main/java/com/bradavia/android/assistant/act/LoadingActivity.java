/*
 * Splash screen shown at launch. It displays the saved cover full screen, starts
 * LoadingTimerThread to hand over to MainActivity after a delay, and requests the splash
 * configuration from the server. The reply goes through LoadingResponseHandler into
 * parseAndSaveConfig, which stores the ad target, the display time and the new image address in
 * preferences. The image itself is fetched later by MainActivity, so a new cover appears from the
 * next launch.
 */
package com.bradavia.android.assistant.act;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.image.AppHelper;
import com.loopj.android.http.RequestParams;
import com.tandy.android.fw2.asynchttp.RequestHelper;
import com.tandy.android.fw2.utils.PathUtil;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:<br>
 *                        加载界面<br>
 */
public class LoadingActivity extends BaseFragmentActivity {
	private LoadingTimerThread timerThread = null;

	private View.OnClickListener adClickListener = new AdClickListener(this);

	/**
	 * @Description: 请求loading页面配置项
	 * @param updatetime
	 */
	private void requestLoadingConfig(String updatetime) {
		RequestParams params = new RequestParams();
		params.put("gact", "128");
		// The update parameter is sent only when the stored time is still the default "0", meaning
		// no config has been saved yet.
		if ("0".equals(updatetime))
			params.put("update", updatetime);
		// The stored update time travels with the handler so the reply can be compared against it.
		RequestHelper.request(this, 0, AppHelper.buildUserUrl(),
				"http://dev.api.example/LBZSHandler.ashx", params, new LoadingResponseHandler(this, updatetime));
	}

	/**
	 * @Description: 保存loading页面获取的配置信息
	 */
	final void parseAndSaveConfig(String returnJson, String updatetime) {
		if(CheckUtils.isEmpty(returnJson)) 
			return ;
		
		String loadingPicUrl = null;
		String loadingPicUpdatetime = null;
		int loadingTime = 0;
		String adUrl = "";
		int adType = 0;
		// The opt methods fall back to empty strings or 0 for missing keys. So the catch is
		// reached only for malformed JSON, and then the defaults above remain.
		try {
			JSONObject jsonObject = new JSONObject(returnJson);
			loadingPicUrl = jsonObject.optString("PUrl");
			loadingPicUpdatetime = jsonObject.optString("UDate");
			loadingTime = jsonObject.optInt("timer");
			adType = jsonObject.optInt("adType");
			adUrl = jsonObject.optString("adUrl");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// A reply without UDate, or unparsable JSON, changes nothing.
		if (CheckUtils.isEmpty(loadingPicUpdatetime))
			return;
		
		//更新了服务器端的图片才保存路径
		if(!updatetime.equals(loadingPicUpdatetime)) {
			PreferencesUtil.getInstance().putString("KEY_LOADING_PIC_UPDATETIME", loadingPicUpdatetime);
			PreferencesUtil.getInstance().putBoolean("KEY_LOADING_IS_UPDATETIME_CHANGED", true);
			PreferencesUtil.getInstance().putString("KEY_LODING_AD_URL", adUrl);
			PreferencesUtil.getInstance().putInt("KEY_LODING_AD_TYPE", adType);
			PreferencesUtil.getInstance().putInt("KEY_LODING_TIME", loadingTime);
			
			// An empty picture URL keeps the previous download site.
			if (CheckUtils.isNotEmpty(loadingPicUrl)) {
				PreferencesUtil.getInstance().putString("KEY_LOADING_PIC_DOWNLOAD_SITE", loadingPicUrl);
			}
		}
	}

	private void showCover() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(adClickListener);
		String coverPath = PathUtil.getRootPath().concat("cover.jpg");
		File coverFile = new File(coverPath);
		// The bundled R.drawable.ad is used until a cover has been downloaded.
		if (coverFile.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(coverPath));
		} else {
			imageView.setBackgroundResource(R.drawable.ad);
		}
		setContentView(imageView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flags are set before super.onCreate so they are in place before any
		// content view is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		getSupportActionBar().hide();

		showCover();

		// The timer starts before the config request, so the delay it uses is the one saved by an
		// earlier launch.
		timerThread = new LoadingTimerThread(this);

		timerThread.start();

		requestLoadingConfig(PreferencesUtil.getInstance().getString(
				"KEY_LOADING_PIC_UPDATETIME", "0"));
		
		AppHelper.init();
	}

	@Override
	protected void onPause() {
		if(CheckUtils.isNotNull(timerThread)) 
			timerThread.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(CheckUtils.isNotNull(timerThread)) 
			timerThread.resumeTimer();
	}
}
