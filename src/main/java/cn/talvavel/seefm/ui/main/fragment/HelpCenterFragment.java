/*
 * Shows a web page in a WebView, with a progress bar that is visible while a page loads and hidden
 * once it finishes. onViewCreated calls initWebView, which turns on JavaScript, turns off zoom,
 * fits content to the screen width, picks a cache mode from connectivity, loads url and installs
 * the client. The presenter is a new SearchPresenter supplied through newPresenter.
 */
package cn.talvavel.seefm.ui.main.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;

public class HelpCenterFragment extends BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    private String url = "";
    /**
     * This client is created with the fragment, before progressBar is bound. Its callbacks reach
     * progressBar only when pages load, which starts in initWebView after binding.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This delegates to the default, which returns false, so links open inside this
            // WebView instead of being handed elsewhere.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }


    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_web, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(0);

    }

    private void initWebView(int what) {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);

        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // When online, the history and cache are cleared before loading. Because clearCache(true)
        // also deletes disk files, a later offline setup can only use pages cached since the last
        // online one.
        if (NetworkUtils.isConnected()) { // 联网
            // Clearing history here means back navigation inside the WebView cannot return to
            // pages from an earlier setup.
            webView.clearHistory();
            // 清除缓存
            webView.clearCache(true);
            //根据cache-control决定是否从网络上取数据
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，优先使用缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //加载

        webView.loadUrl(url);
        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(webViewClient);
        // 屏蔽长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never starts its own text
                // selection or context menu.
                return true;
            }
        });
    }


    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
