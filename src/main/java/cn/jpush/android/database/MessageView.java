/*
 * Builds a dialog-style view entirely in code: a grey frame holding a coloured title bar with an
 * asset icon, a scrolling content area, and a bottom bar with cancel and confirm buttons. The
 * content area stacks a header, three text lines beside a row of dot images, a footer, a body text
 * and a large asset image. The constructor has to load the dot bitmaps and pick patternIndex
 * before addPatternRow runs, because that row reads both. loadPage later replaces everything in
 * the scroll area with a WebView and leaves only the confirm button. A failed asset read is
 * ignored, so the matching bitmap stays null and its view stays empty.
 */
package cn.jpush.android.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.ui.JsBridge;
import cn.jpush.android.ui.MessageWebViewClient;
import cn.jpush.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class MessageView extends LinearLayout {
	private static final String[] strings;
	private Context context;
	private PushMessage message;
	private LinearLayout outerLayout, buttonLayout, imageLayout,
			contentLayout, titleBar, patternLayout;
	private ScrollView scrollView;
	ImageView iconView, imageView;
	private TextView footerText, headerText, bodyText, line1Text,
			line2Text, line3Text, titleText;
	private Button cancelButton, confirmButton;
	/**
	 * Not assigned anywhere in this class; the handler, which receives this view, may set them.
	 */
	Bitmap headerBitmap, footerBitmap;
	private int screenWidth;
	private WebView webView;
	private float density;
	private Bitmap dotBitmap = null, dotSelectedBitmap = null;
	private int patternIndex = 0;
	/**
	 * Each pair chooses the image for the last two dots in the pattern row: 0 means dotBitmap and
	 * 1 means dotSelectedBitmap.
	 */
	int[][] layoutPatterns = new int[][] { { 0, 0 }, { 1, 1 }, { 0, 1 } };
	/**
	 * Created per instance with a reference back to this view.
	 */
	Handler handler = new MessageHandler(this);

	static {
		// Decodes the string table by XOR with a five-byte key.
		String[] decoded = new String[12];
		int i = 0;
		String encoded = "";
		int j = -1;
		outer:
		do {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int index = 0;
			do {
				char ch = chars[index];
				int key;
				switch (index % 5) {
					case 0:
						key = 118;
						break;
					case 1:
						key = 121;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 25;
						break;
					default:
						key = 93;
						break;
				}
				chars[index] = (char) (key ^ ch);
				index++;
			} while (index < length);
			String s = new String(chars).intern();
			switch (j) {
				case 0:
					decoded[i] = s;
					i = 2;
					encoded = "";
					j = 1;
					break;
				case 1:
					decoded[i] = s;
					i = 3;
					encoded = "";
					j = 2;
					break;
				case 2:
					decoded[i] = s;
					i = 4;
					encoded = "";
					j = 3;
					break;
				case 3:
					decoded[i] = s;
					i = 5;
					encoded = "";
					j = 4;
					break;
				case 4:
					decoded[i] = s;
					i = 6;
					encoded = "";
					j = 5;
					break;
				case 5:
					decoded[i] = s;
					i = 7;
					encoded = "";
					j = 6;
					break;
				case 6:
					decoded[i] = s;
					i = 8;
					encoded = "";
					j = 7;
					break;
				case 7:
					decoded[i] = s;
					i = 9;
					encoded = "";
					j = 8;
					break;
				case 8:
					decoded[i] = s;
					i = 10;
					encoded = "";
					j = 9;
					break;
				case 9:
					decoded[i] = s;
					i = 11;
					encoded = "";
					j = 10;
					break;
				case 10:
					decoded[i] = s;
					strings = decoded;
					break outer;
				default:
					decoded[i] = s;
					i = 1;
					encoded = "";
					j = 0;
					break;
			}
		} while (true);
	}

	public MessageView(Context context, PushMessage message) {
		super(context, null);
		Logger.logRequest();

		this.context = context;
		this.message = message;
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		density = this.context.getResources().getDisplayMetrics().density;
		// If the first asset fails to open, the second open is skipped as well, and both dot
		// bitmaps stay null.
		try {
			InputStream in = this.context.getAssets().open(strings[10]);
			dotBitmap = BitmapFactory.decodeStream(in);
			in.close();
			in = this.context.getAssets().open(strings[11]);
			dotSelectedBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
		}
		// Picks 0, 1 or 2, so the dot row differs between instances.
		patternIndex = new Random().nextInt(layoutPatterns.length);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(5, 5, 5, 5);

		// 外层布局
		outerLayout = new LinearLayout(this.context);
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.setGravity(Gravity.CENTER);
		outerLayout.setPadding(1, 1, 1, 1);
		outerLayout.setBackgroundColor(Color.rgb(117, 117, 117));
		// Every child is added in turn with a freshly created params object; reusing one object
		// across views would give them a shared size.
		addView(outerLayout, params);

		// 标题栏
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 75);
		titleBar = new LinearLayout(this.context);
		titleBar.setBackgroundColor(Color.rgb(0, 160, 200));
		titleBar.setPadding(5, 5, 5, 5);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER);
		outerLayout.addView(titleBar, params);

		// 标题栏图标
		params = new LayoutParams(72, 72);
		iconView = new ImageView(this.context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bitmap1 = null;
		try {
			InputStream in = this.context.getAssets().open(strings[9]);
			bitmap1 = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
		}
		if (bitmap1 != null) {
			iconView.setImageBitmap(bitmap1);
		}
		titleBar.addView(iconView, params);

		// 标题文本
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleText = new TextView(this.context);
		titleText.setMaxEms(10);
		titleText.setMaxLines(1);
		titleText.setSingleLine(true);
		titleText.setTextColor(Color.BLACK);
		titleText.setPadding(15, 0, 0, 0);
		titleText.setTextSize(20.0F);
		titleBar.addView(titleText, params);

		// ScrollView
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView = new ScrollView(this.context);
		// Weight 1 lets the scroll area take the height left between the title bar and the button
		// bar.
		params.weight = 1.0F;
		outerLayout.addView(scrollView, params);

		// 内容区域
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout = new LinearLayout(this.context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout, params);

		// header View
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The same params object also lays out the footer, so changing it affects both rows.
		headerParams.setMargins(0, 1, 0, 0);
		headerText = new TextView(this.context);
		headerText.setPadding(20, 5, 0, 5);
		headerText.setBackgroundColor(Color.rgb(229, 229, 229));
		headerText.setText(strings[7]);
		headerText.setTextColor(Color.BLACK);
		headerText.setTextSize(15.0F);
		contentLayout.addView(headerText, headerParams);

		// 循环Layout
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 1, 0, 0);
		LinearLayout loopLayout = new LinearLayout(this.context);
		loopLayout.setBackgroundColor(Color.rgb(247, 248, 249));
		loopLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(loopLayout, params);
		// One wrap-content params object is shared by all three text lines.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 循环layout之一: TextView Container
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.weight = 1.0F;
		LinearLayout childLayout1 = new LinearLayout(this.context);
		childLayout1.setOrientation(LinearLayout.VERTICAL);
		loopLayout.addView(childLayout1, params1);

		// TextView
		line1Text = new TextView(this.context);
		line1Text.setPadding(20, 10, 5, 5);
		line1Text.setTextColor(Color.BLACK);
		line1Text.setTextSize(12.0F);
		childLayout1.addView(line1Text, params);

		// TextView
		line2Text = new TextView(this.context);
		line2Text.setPadding(20, 5, 5, 5);
		line2Text.setTextColor(Color.BLACK);
		line2Text.setTextSize(12.0F);
		childLayout1.addView(line2Text, params);

		// 第三个TextView
		line3Text = new TextView(this.context);
		line3Text.setPadding(20, 5, 5, 10);
		line3Text.setTextColor(Color.BLACK);
		line3Text.setTextSize(12.0F);
		childLayout1.addView(line3Text, params);

		// 另一个循环 之二
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.weight = 1.0F;
		patternLayout = new LinearLayout(this.context);
		patternLayout.setOrientation(LinearLayout.VERTICAL);
		patternLayout.setGravity(Gravity.CENTER);
		patternLayout.setPadding(0, 0, 100, 0);
		loopLayout.addView(patternLayout, params);
		// Must follow the dot bitmap loading and the patternIndex choice, since the row reads
		// both.
		addPatternRow(patternLayout);

		// 底Layout
		footerText = new TextView(this.context);
		footerText.setBackgroundColor(Color.rgb(229, 229, 229));
		footerText.setTextSize(15.0F);
		footerText.setPadding(20, 5, 5, 5);
		footerText.setTextColor(Color.BLACK);
		footerText.setText(strings[5]);
		contentLayout.addView(footerText, headerParams);

		// TextView
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 1, 0, 0);
		bodyText = new TextView(this.context);
		bodyText.setBackgroundColor(Color.rgb(247, 248, 249));
		bodyText.setTextSize(12.0F);
		bodyText.setPadding(20, 20, 20, 20);
		bodyText.setTextColor(Color.BLACK);
		contentLayout.addView(bodyText, params);

		// 图像Layout
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageLayout = new LinearLayout(this.context);
		imageLayout.setOrientation(LinearLayout.VERTICAL);
		imageLayout.setGravity(Gravity.CENTER);
		imageLayout.setPadding(0, 20, 0, 0);
		contentLayout.addView(imageLayout, params);

		// 图像
		params = new LayoutParams((int) (220.0F * density), (int) (300.0F * density));
		imageView = new ImageView(this.context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap1 = null;
		try {
			InputStream in = this.context.getAssets().open(strings[4]);
			bitmap1 = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
		}
		if (bitmap1 != null) {
			imageView.setImageBitmap(bitmap1);
		}
		imageLayout.addView(imageView, params);

		// Button容器
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayout = new LinearLayout(this.context);
		buttonLayout.setBackgroundColor(Color.rgb(0, 160, 200));
		buttonLayout.setPadding(5, 5, 5, 5);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		outerLayout.addView(buttonLayout, params);

		// 取消按钮
		params = new LayoutParams(screenWidth / 2, LayoutParams.WRAP_CONTENT);
		cancelButton = new Button(this.context);
		cancelButton.setText(strings[6]);
		buttonLayout.addView(cancelButton, params);

		// 确认按钮
		confirmButton = new Button(this.context);
		confirmButton.setText(strings[8]);
		buttonLayout.addView(confirmButton, params);
	}

	/**
	 * Adds a horizontal row of dots to the given layout, then a text label under it. Three plain
	 * dots come first, but only when dotBitmap loaded. Two more dots follow, their images chosen
	 * by the random pattern.
	 */
	private void addPatternRow(LinearLayout layout) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout patternLayout1 = new LinearLayout(context);
		patternLayout1.setOrientation(LinearLayout.HORIZONTAL);
		patternLayout1.setGravity(Gravity.CENTER);
		layout.addView(patternLayout1, params);
		if (dotBitmap != null) {
			for (int i = 0; i < 3; i++) {
				ImageView imageView1 = new ImageView(context);
				imageView1.setImageBitmap(dotBitmap);
				patternLayout1.addView(imageView1, params);
			}
		}

		int[] pattern = layoutPatterns[patternIndex];
		ImageView imageView;
		// Every entry in layoutPatterns has two values, so each pattern takes this branch.
		if (pattern.length == 2) {
			imageView = new ImageView(context);
			Bitmap image;
			if (pattern[0] == 0) {
				image = dotBitmap;
			} else {
				image = dotSelectedBitmap;
			}

			// The image may be null when its asset failed to load; the ImageView is still added,
			// but it shows nothing.
			imageView.setImageBitmap(image);
			patternLayout1.addView(imageView, params);

			imageView = new ImageView(context);
			if (pattern[1] == 0) {
				image = dotBitmap;
			} else {
				image = dotSelectedBitmap;
			}
			imageView.setImageBitmap(image);
			patternLayout1.addView(imageView, params);
		} else {
			for (int i = 0; i < 2; i++) {
				imageView = new ImageView(context);
				imageView.setImageBitmap(dotSelectedBitmap);
				patternLayout1.addView(imageView, params);
			}
		}

		Random random = new Random();
		TextView textView = new TextView(context);
		textView.setPadding(10, 5, 5, 5);
		textView.setTextSize(15.0F);
		// nextInt(2000) yields 0 to 1999, so the number shown ranges from 200 to 2199 and changes
		// with each instance.
		textView.setText(String.valueOf(random.nextInt(2000) + 200) + strings[3]);
		layout.addView(textView, params);
	}

	/**
	 * Does nothing until loadPage has created a WebView.
	 */
	public final void destroyWebView() {
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * Only the confirm button gets a listener here; this class never attaches one to the cancel
	 * button.
	 */
	public final void setConfirmListener(View.OnClickListener listener) {
		if (confirmButton != null) {
			confirmButton.setOnClickListener(listener);
		}
	}

	/**
	 * Clears the scroll area (header, text and pattern rows, footer, body and image) and the title
	 * bar, and shows the page in a new WebView. JavaScript is on, the cache is cleared, and
	 * loading skips the cache.
	 */
	public final void loadPage(String url, boolean backEnabled, boolean isConfirmEnabled) {
		new StringBuilder(strings[2]).append(url).toString();
		Logger.logRequest();

		if (contentLayout != null) {
			titleBar.setVisibility(View.GONE);
			contentLayout.removeAllViews();
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 1.0F;
			webView = new WebView(context);
			webView.clearCache(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName(strings[0]);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The JsBridge interface is registered only for file URLs; pages loaded over other
			// schemes get no bridge.
			if (URLUtil.isFileUrl(url)) {
				webView.addJavascriptInterface(new JsBridge(context, message), strings[1]);
			}
			webView.setWebViewClient(new MessageWebViewClient(message));
			webView.loadUrl(url);
			webView.requestFocus();
			contentLayout.addView(webView, params);

			// After a page loads, only the confirm button remains in the bottom bar.
			cancelButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
