/*
 * Shows one web page in a WebView, with a title bar and a progress bar that follows loading.
 * initView finds the views and configures the WebView. initData then reads the URL from the intent
 * extra "webpage_data" and loads it, so initView must run first for webView to exist. The title
 * bar's left button acts as back, stepping through the WebView's history before leaving the
 * screen, and the right button reloads. On destroy the WebView is hidden at once and destroyed
 * later through the handler created in initData.
 */
package com.brivanix.kuaiya.ws.component.activity.webpage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;

public class WebPageActivity extends BaseActivity {
    private TitleView titleView;
    private WebView webView;
    private ProgressBar progressBar;
    private Handler handler;
    private String webPageUrl;


    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.activity_webpage;
    }


    @Override
    public void initView() {
        initTitleBar();
        webView = (WebView) findViewById(AppResources.IdRes.webview);
        progressBar = ((ProgressBar) findViewById(AppResources.IdRes.progressbar));
        initWebSettings();
    }

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(AppResources.IdRes.titleview);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                WebPageActivity.this.onBackPressed();
            }

            @Override
            public void onRightButtonClick() {
                // Reloads the URL from the intent, not the page currently shown, so after
                // following links this returns to the starting page.
                loadWebPage(webPageUrl);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        //去除滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //初始化webview并设置自适应和使用android插件的支持。
        WebSettings settings = webView.getSettings();
        //Webview拉伸支持缩放
        settings.setSupportZoom(true);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        // JavaScript and DOM storage are on, so pages that rely on scripts or on web storage can
        // run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.requestFocus();
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        settings.setAllowFileAccess(true);
        // Wide viewport together with overview mode lays pages out at their declared width and
        // zooms out to fit the screen on first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Every load goes to the network and ignores cached copies, so the reload button always
        // fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page resets the bar to 0 and shows it. onProgressChanged below advances
                // it, and onPageFinished or onReceivedError hides it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default result keeps link navigation inside this WebView instead of handing
                // it to another app.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });
        //进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public void initData() {
        // Created on the thread that runs initData. releaseWebView posts the delayed destroy to
        // it, so it must exist before onDestroy.
        handler = new Handler();
        webPageUrl = getIntent().getStringExtra("webpage_data");
        //初始化后立即加载网页数据
        loadWebPage(webPageUrl);
    }

    private void loadWebPage(String webPageUrl) {
        webView.loadUrl(webPageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    public void onBackPressed() {
        //当点击返回键（activity回退堆栈）并且webview还可以回退时，我们调用webview的回退方法使webview回到上一个网页。
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /*
    隐藏 webview,等缩放控件超时后再销毁并释放引用。
    */
    private void releaseWebView() {
        if (webView != null) {
            // The view is hidden now but destroyed only after the zoom-controls timeout. The field
            // stays non-null until the posted runnable clears it, so onBackPressed's null check
            // still passes in that window.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                    webView = null;
                }
            }, timeout);
        }
    }


}
