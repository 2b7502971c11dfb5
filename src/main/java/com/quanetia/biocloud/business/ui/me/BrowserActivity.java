package com.quanetia.biocloud.business.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AboutBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;

/**
 * 条款显示.
 *
 */
public class BrowserActivity extends BaseActivity {

	private ImageView ivBack, ivTitleRight;
	private LinearLayout llTitleRight;
	private TextView tvHeadTitle, tvTitleRight;

	private WebView webview;
	private LinearLayout llView;
	private ProgressBar progressBar;

	private int type = 1;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
	}

	@Override
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
		ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
		webview = (WebView) findViewById(R.id.webview);
		llView = (LinearLayout) findViewById(R.id.ll_view);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		ivBack.setOnClickListener(this);
		initWebView();

		// The default is 1. A type outside 1 to 4 leaves url as "" and the title unchanged.
		type = getIntent().getIntExtra("type", 1);
		switch (type) {
			case 1:
				changeTitle(getResources().getString(R.string.about_terms));
				// The saved login country fills the path segment. With no saved value the default
				// "" leaves an empty segment.
				url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/about/%s/termsOfUse",
						SpUtils.getData(mContext, "login_country", ""));
				break;
			case 2:
				changeTitle(getResources().getString(R.string.about_privacy));
				url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/about/%s/privacyNotice",
						SpUtils.getData(mContext, "login_country", ""));
				break;
			// Type 3 sets only the URL and does not change the title.
			case 3:
				url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/about/%s/security",
						SpUtils.getData(mContext, "login_country", ""));
				break;
			case 4:
				changeTitle(getResources().getString(R.string.about_Help));
				url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/about/help";
				break;
		}
	}

	@Override
	public void initData() {
		httpAbout();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**
	 * 获取数据.
	 *
	 */
	private void httpAbout() {
		// The loading view stays visible until one of the callbacks below hides it.
		llView.setVisibility(View.VISIBLE);
		mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
		CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AboutBean>(true, AboutBean.class) {

			@Override
			public void doWork(AboutBean aboutBean, String codeList) {
				llView.setVisibility(View.GONE);
				AboutBean.PayloadBean.ResultsBean results = aboutBean.getPayload().getResults();
				// The text is rendered as HTML with no base URL, so relative links inside it have
				// nothing to resolve against.
				webview.loadDataWithBaseURL(null, results.getText(), "text/html", "utf-8", null);
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				super.onSucceed(what, response);
				llView.setVisibility(View.GONE);

			}

			@Override
			public void onFailed(int what, Response<String> response) {
				super.onFailed(what, response);
				llView.setVisibility(View.GONE);
			}

			@Override
			public void doError(String showCode, String codeInfo) {
				llView.setVisibility(View.GONE);
			}
		}, true, false);
	}

	/**
	 * 初始化 webview 设置。
	 */
	public void initWebView() {
		// 启用 JavaScript
		webview.getSettings().setJavaScriptEnabled(true);

		// 设置自动加载图片
		webview.getSettings().setLoadsImagesAutomatically(true);

		// 设置是否允许 WebView 缩放
		webview.getSettings().setSupportZoom(false);

		// 设置是否显示缩放按钮
		webview.getSettings().setBuiltInZoomControls(false);

		webview.getSettings().setUseWideViewPort(true); // 关键点
		webview.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕
		webview.getSettings().setAllowFileAccess(true); // 设置可以访问文件
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置WebView的缓存模式

		// 设置 WebViewClient 类
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// tel: links go to the system dialer/viewer. Everything else loads inside this
				// WebView. Returning true marks the URL as handled.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	/**
	 * 监听 Back 键按下事件:
	 * 网页可后退时后退,否则关闭页面.
	 * 返回 true,表示已处理该事件.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's own history first and closes the page only when there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the WebView together with the activity stops its page activity while the screen
		// is hidden.
		webview.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webview.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed at the end of the lifecycle, so it must not be used after this
		// point.
		webview.destroy();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
