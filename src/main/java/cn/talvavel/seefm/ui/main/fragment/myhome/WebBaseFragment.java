/*
 * Base for fragments whose content is one WebView page. onViewCreated hands the subclass's WebView
 * and URL to loadPage. loadPage configures the view, installs a client that reports finished pages
 * and loaded resources to onPageLoaded and onResourceLoaded, and registers a script bridge that
 * forwards to onJsCall. It then posts the load to the UI thread. callJs passes a string into the
 * page's onWebResponse function, and onDestroyView releases the WebView before the base view goes.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.MainPagerPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;

import org.json.JSONObject;

public abstract class WebBaseFragment<H extends BaseClearScreenPresenter> extends BaseFragment {
    protected final String uploadFileMethod = "uploadAFile";
    protected final String loginMethod = "goToLogin";
    protected final String sharePageMethod = "onShareNationalDayPage";
    protected final String homePageMethod = "returnHomePage";
    protected final String playMethod = "onClickPlay";
    protected final String pageNameKey = "pageName";

    protected BaseClearScreenPresenter getSwipeBackLayout() {
        return createPresenter();
    }

    /**
     * Builds a new MainPagerPresenter on each call, and getSwipeBackLayout returns it as the base
     * presenter type.
     */
    protected MainPagerPresenter createPresenter() {
        return new MainPagerPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(getLayoutResId(), null, false);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    protected abstract WebView getWebView();

    public abstract boolean isPageLoadEnabled();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getWebView must already return the inflated view here, because loadPage uses it without
        // a null check whenever the URL is non-empty.
        loadPage(getPageUrl(), getWebView());
    }

    protected abstract String getPageUrl();

    protected abstract void onJsCall(String methodName, JSONObject params);

    /**
     * A null or empty URL returns at once, leaving the WebView with no client, bridge or settings
     * applied.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url, final WebView webView) {
        if (!StringUtils.isNotEmpty(url)) {
            return;
        }
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The subclass hook runs on every finished page, including later navigations in
                // the same view.
                onPageLoaded(view, url);
                LogUtils.log("zhangsan", "--onPageFinished-完成-");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.log("zhangsan", "--onPageStarted-开始-");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                onResourceLoaded(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }
        };
        //开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //禁止缩放
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件，若为false,则该webview不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 在加载页面前禁止自动加载图片
        webSettings.setBlockNetworkImage(true);
        //将图片调整到手机屏幕的大小
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(webViewClient);

        // Page script reaches the fragment through the object named "App", and each action is
        // forwarded to onJsCall. It is added before the first load, so the first page has it.
        webView.addJavascriptInterface(new WebMessageHandler() {
            @Override
            public void onAction(String intent, JSONObject params) {
                onJsCall(intent, params);
            }
        }, "App");
        // The load is posted through the activity, so getActivity() must be non-null here.
        // JavaScript is enabled once more just before loadUrl.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(url);
            }
        });
    }

    protected abstract void onPageLoaded(WebView view, String url);

    protected abstract void onResourceLoaded(WebView view, String url);

    /**
     * The JSON is passed as a single-quoted string literal. Backslashes are doubled first, so the
     * escapes added later for quotes and line breaks are not doubled again; for example, it's
     * becomes it\'s in the script. A null json becomes the text null through string concatenation.
     */
    protected void callJs(String json) {
        WebView mWebView = getWebView();
        // escape the payload so it stays inside the single-quoted JS string
        String escaped = json == null ? null : json.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        mWebView.loadUrl("javascript:onWebResponse('" + escaped + "')");

    }

    @Override
    public void onDestroyView() {
        // clearCache(true) also deletes disk-cached files. The WebView is destroyed before
        // super.onDestroyView and must not be used after destroy.
        if (getWebView() != null) {
            getWebView().clearCache(true);
            getWebView().stopLoading();//停止加载
            getWebView().destroy();//webView使用结束,释放
        }
        super.onDestroyView();

    }

}
