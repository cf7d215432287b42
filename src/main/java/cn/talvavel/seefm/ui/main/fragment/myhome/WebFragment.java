/*
 * Shows a web page inside the app's fragment stack and links it to native features. The address
 * comes from a webType argument or a raw webUrl. Overrides of the base class supply the page URL,
 * the WebView and title bar, and react to page loads, JavaScript actions and key events. Page
 * actions arrive as JSON in onJsCall, and app events arrive in onReceiveEvent. A video upload
 * spans both: the uploadAFile action opens a one-video picker, event handlers then store file
 * paths, get a signature, publish the video and track progress, and the result goes back to the
 * page through callJs. The submitSuccess flag and the upload progress row both change how back
 * navigation behaves.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.media.GlideImageLoader;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.prefs.PrefKeys;
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.model.entity.CommonStrings;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.LocalVideoBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.NationalShareInfoBean;
import cn.talvavel.seefm.model.entity.ProgressBean;
import cn.talvavel.seefm.model.entity.WebInteractionBean;
import cn.talvavel.seefm.model.entity.WebInteractionBeanContent;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.txugc.videoupload.UploadTypes;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebFragment extends WebBaseFragment<BaseClearScreenPresenter> {
    /**
     * Raw address from the arguments; getPageUrl returns it for any webType that has no case of
     * its own.
     */
    private String webUrl;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    /**
     * When this is 1, a share icon is added after each page load; it is -1 when the argument is
     * absent. TYPE_NATIONAL_DAY forces it to 1 inside getPageUrl.
     */
    private int isShare;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.ll_progressbar_upload)
    LinearLayout ll_progressbar_upload;
    @BindView(R.id.progressbar_upload)
    ProgressBar progressbar_upload;
    @BindView(R.id.full_video)
    FrameLayout fullVideo;

    /**
     * Selects a fixed address in getPageUrl. It is -1 when the argument is missing, and -1,
     * TYPE_NONE, TYPE_PROGRAMME_HELP and TYPE_WEB_LINK all fall through to webUrl.
     */
    private int webType;
    private Bundle arguments;
    public final static int TYPE_NONE = 0;
    public final static int TYPE_WITHDRAW_AGREEMENT = 1;
    public final static int TYPE_REGISTER_AGREEMENT = 2;
    public final static int TYPE_BUY_AGREEMENT = 3;
    public final static int TYPE_COMMON_PROBLEMS = 4;
    public final static int TYPE_PRIVACY_POLICY = 5;
    public final static int TYPE_PROGRAMME_HELP = 6;
    public final static int TYPE_HELP_FEEDBACK = 7;
    public final static int TYPE_SERVICE_AGREEMENT = 8;
    public final static int TYPE_HOME_SITE = 9;
    public final static int TYPE_WEB_LINK = 10;
    public final static int TYPE_HOST_PROBLEMS = 11;
    public final static int TYPE_PROGRAMME_PROBLEMS = 12;
    public final static int TYPE_PAY_AGREEMENT = 13;
    public final static int TYPE_NATIONAL_DAY = 14;
    /**
     * Full-screen view handed over by onShowCustomView, kept so onHideCustomView removes that same
     * instance.
     */
    private View customView;
    /**
     * Set together with videoPath by onLocalVideoSelected and cleared when a new pick starts;
     * uploadVideo publishes only when both are non-empty.
     */
    private String imagePath;
    private String videoPath;
    /**
     * Set when the page reports pageName submitSuccess. The next back press then reloads the page
     * URL instead of walking history, and clears the flag.
     */
    private boolean submitSuccess = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onViewCreated, so webUrl and webType are already set if
        // the base class asks getPageUrl for its address during that call.
        arguments = getArguments();
        if (arguments != null) {
            webUrl = arguments.getString("webUrl");
            webType = arguments.getInt("webType", -1);
            isShare = arguments.getInt("isShare", -1);
            shareUrl = arguments.getString("shareUrl");
            shareTitle = arguments.getString("shareTitle");
            shareContent = arguments.getString("shareContent");
            shareImg = arguments.getString("shareImg");
        }
        // Any value that lacks the substring http gets an http scheme prefix; a value that
        // contains it anywhere is kept as given.
        if (StringUtils.isNotEmpty(webUrl) && !webUrl.contains("http")) {
            webUrl = "http://" + webUrl;
        }
        super.onViewCreated(view, savedInstanceState);

        // The title bar's back arrow follows the same order as the hardware back key in
        // onKeyEvent.
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                goBack2(webView);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && title_view != null) {
                    // Titles that are part of the current URL are skipped, so the bar is never set
                    // to a piece of the address.
                    if (!view.getUrl().contains(title)) {
                        title_view.setTitle(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    // At 100 the bar hides and network images are allowed; any image blocking set
                    // elsewhere on these settings is lifted only here.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        webView.getSettings().setBlockNetworkImage(false);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Keeps the view so onHideCustomView can remove it; bringing the container to the
                // front makes it cover the page.
                customView = view;
                fullVideo.setVisibility(View.VISIBLE);
                fullVideo.addView(customView);
                fullVideo.bringToFront();
                // full-screen video: landscape without status bar
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Without a stored view there is nothing to remove, and the orientation and window
                // flags are left unchanged.
                if (customView == null) {
                    return;
                }
                fullVideo.removeView(customView);
                fullVideo.setVisibility(View.GONE);
                // back to portrait with status bar
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ScreenUtils.showStatusBar(MainActivity.getInstance(), decorView);

            }
        });

    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected void onResourceLoaded(WebView view, String url) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Starts from webUrl so unlisted types load the raw address. Example: TYPE_HELP_FEEDBACK
     * builds URL_USER_HELP_FEEDBACK followed by version, os=Android, device, userIdentity and
     * os_version as query parameters, with userIdentity 0 when there is no login data.
     */
    @Override
    protected String getPageUrl() {
        String url = webUrl;
        switch (webType) {
            case TYPE_WITHDRAW_AGREEMENT:
                url = CommonStrings.URL_USER_WITHDRAW_AGREEMENT;
                break;
            case TYPE_REGISTER_AGREEMENT:
                url = CommonStrings.URL_USER_REGISTER_AGREEMENT;
                break;
            case TYPE_BUY_AGREEMENT:
                url = CommonStrings.URL_USER_BUY_AGREEMENT;
                break;
            case TYPE_COMMON_PROBLEMS:
                String number = "?number=" + DeviceInfo.number;
                url = CommonStrings.URL_USER_COMMON_PROBLEMS + number;
                break;
            case TYPE_PRIVACY_POLICY:
                url = CommonStrings.URL_USER_PRIVACY_POLICY;
                break;
            case TYPE_HELP_FEEDBACK:
                String version = "?version=" + DeviceInfo.getAppVersionName();
                String os_version = "&os_version=" + DeviceInfo.getOsRelease();
                String device = "&device=" + DeviceInfo.getModel();
                String userIdentity = "&userIdentity=" + (ModuleManager.getUserManager().getLoginData() != null
                        ? ModuleManager.getUserManager().getLoginData().getStar() : 0);
                url = CommonStrings.URL_USER_HELP_FEEDBACK + version + "&os=Android" + device +
                        userIdentity + os_version;
                break;
            case TYPE_SERVICE_AGREEMENT:
                url = CommonStrings.URL_USER_SERVICE_AGREEMENT;
                break;
            case TYPE_HOME_SITE:
                url = CommonStrings.WEB_HOST;
                break;
            case TYPE_HOST_PROBLEMS:
                url = CommonStrings.URL_RANK_HOST_PROBLEMS;
                break;
            case TYPE_PROGRAMME_PROBLEMS:
                url = CommonStrings.URL_RANK_PROGRAMME_PROBLEMS;
                break;
            case TYPE_PAY_AGREEMENT:
                url = CommonStrings.URL_USER_PAY_AGREEMENT;
                break;
            case TYPE_NATIONAL_DAY:
                url = CommonStrings.URL_NATIONAL_DAY_ACTIVITY + "?from=app";
                // Side effect: every call for this type turns sharing on, so onPageLoaded, which
                // calls getPageUrl first, always adds the share icon for it.
                isShare = 1;
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        // sendUserInfo pushes tokens only when the page host matches WEB_HOST. It runs on every
        // load, so pages reached by navigating inside the WebView receive them too.
        sendUserInfo();
        // When the start address finishes loading, earlier history is dropped, so back from that
        // page leaves the fragment. The same happens after the reloads triggered by submitSuccess
        // or returnHomePage.
        if (StringUtils.isEqual(getPageUrl(), url))
            webView.clearHistory();

        // The right-click listener is replaced on each load. It shares the fields taken from the
        // arguments, except for TYPE_NATIONAL_DAY, which shares fixed text and the activity URL.
        if (isShare == 1) {
            title_view.setRightIcon(R.drawable.icon_share_white);
            title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    StatisticsUtils.onEvent("Data_Share_Page2");
                    if (webType == TYPE_NATIONAL_DAY) {
                        ShareHelper.shareNationalInfo(getActivity(), new NationalShareInfoBean(
                                "\u542c\u89c1-\u6211\u7231\u4f60\u4e2d\u56fd",
                                "\u542c\u89c1\u5e7f\u64ad\u56fd\u5e8670\u5468\u5e74\u4e13\u9898\u6d3b\u52a8",
                                "", CommonStrings.URL_NATIONAL_DAY_ACTIVITY));
                    } else {
                        ShareHelper.shareBanner(getActivity(), new BannerBean(shareTitle, shareContent, shareImg, shareUrl));
                    }
                }
            });
        }
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    /**
     * Returns false while the upload progress row is visible, after showing a confirm dialog whose
     * OK button pops the fragment. Callers treat true as permission to leave.
     */
    @Override
    public boolean isPageLoadEnabled() {
        if (ll_progressbar_upload != null && ll_progressbar_upload.isShown()) {
            showExitDialog();
            return false;
        }
        return true;
    }

    private void showExitDialog() {
        ZGDialog zgDialog = new ZGDialog(getActivity());
        zgDialog.setTitle("\u63d0\u793a");
        zgDialog.setMessage("\u6b63\u5728\u4e0a\u4f20\u89c6\u9891\uff0c\u786e\u5b9a\u9000\u51fa\u4e48\uff1f");
        zgDialog.setCancelButton("\u53d6\u6d88", null);
        zgDialog.setOkButton("\u786e\u5b9a", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentControl.getInstance().popFragment();
            }
        });
        zgDialog.show();
    }

    /**
     * Order matters: a pending submitSuccess reload comes before history, and history comes before
     * leaving. A null wv skips straight to the exit check.
     */
    protected void goBack2(WebView wv) {
        if (submitSuccess) {
            submitSuccess = false;
            wv.loadUrl(getPageUrl());
        } else if (wv != null) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else if (isPageLoadEnabled()) {
                FragmentControl.getInstance().popFragment();
            }
        } else if (isPageLoadEnabled()) {
            FragmentControl.getInstance().popFragment();
        }
    }

    /**
     * Returning true consumes the key. Back is handled here when a submitSuccess reload is pending
     * or history exists. Any other key, or back with no history, reaches isPageLoadEnabled, which
     * consumes it only while an upload row is shown and the dialog has been opened.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && getWebView() != null) {
            if (submitSuccess) {
                submitSuccess = false;
                webView.loadUrl(getPageUrl());
                return true;
            } else if (getWebView().canGoBack()) {
                getWebView().goBack();
                return true;
            }
        }
        return !isPageLoadEnabled();
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Codes 8030, 5031, 8031 and 8007 form the upload sequence: the stored paths lead to
        // requestUploadSignature, the signature leads to publishVideo, then come progress updates
        // and the final result. Code 4002 with a successful LoginData resends the tokens to the
        // page.
        switch (msg.getCode()) {
            case 4002:
                LoginData data = (LoginData) msg.getData();
                if (data != null && data.isOk()) {
                    sendUserInfo();
                }
                break;
            case 8030:
                onLocalVideoSelected(msg);
                break;
            case 5031:
                onUploadSignature(msg);
                break;
            case 8031:
                updateUploadProgress(msg);
                break;
            case 8007:
                onUploadFinished(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onJsCall(String action, JSONObject content) {
        // An empty action is ignored, and unknown actions fall through to default without effect.
        if (TextUtils.isEmpty(action))
            return;

        switch (action) {
            case "goToLogin":
                Navigator.openLogin();
                break;
            case "pageName":
                if (content != null) {
                    String pageName = content.optString("name");
                    if (!TextUtils.isEmpty(pageName)) {
                        switch (pageName) {
                            case "submitSuccess":
                                // Only the name submitSuccess changes state; all other page names
                                // are ignored.
                                submitSuccess = true;
                                break;
                        }
                    }
                }
                break;
            case "returnHomePage":
                // Reloads the resolved start address; onPageLoaded then clears history once it
                // finishes.
                webView.loadUrl(getPageUrl());
                break;
            case "uploadAFile":
                // Clears paths left from an earlier upload so a failed pick cannot reuse them. The
                // album allows one item, filtered to video.
                imagePath = "";
                videoPath = "";
                com.huantansheng.easyphotos.EasyPhotos.createAlbum(MainActivity.getInstance(), true, GlideImageLoader.getInstance())
                        .setFileProviderAuthority("cn.talvavel.seefm.fileprovider.s_f_m")
                        .setCount(1)
                        .filter(new String[]{"video"})
                        .start(new com.huantansheng.easyphotos.callback.SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean isOriginal) {
                                // An empty result list leaves both paths empty, and nothing is
                                // processed.
                                if (resultPhotos == null) return;
                                if (resultPhotos.size() > 0 && resultPhotos.get(0) != null) {
                                    // at most 3 minutes and under 300 MB
                                    if (resultPhotos.get(0).duration < 60 * 3 * 1000 + 1000 && resultPhotos.get(0).size < 300 * 1024 * 1024) {
                                        ModuleManager.getUserManager().processLocalVideo(resultPhotos.get(0).path);
                                    } else {
                                        ToastUtils.showToast("\u8bf7\u4e0a\u4f203\u5206\u949f\u4ee5\u5185\uff0c\u5c0f\u4e8e300M\u7684\u89c6\u9891");
                                    }
                                }
                            }
                        });


                break;
            case "onClickPlay":
                // Forwards the play click as app event 3049 with no payload.
                EventBusHelper.postEvent(new EventMsg(3049));
                break;
            case "onShareNationalDayPage":
                // optString turns missing keys into empty strings, so a partial object still leads
                // to a share.
                if (content != null) {
                    String mainTitle = content.optString("mainTitle");
                    String subhead = content.optString("subhead");
                    String imageUrl = content.optString("imageUrl");
                    String url = content.optString("url");
                    ShareHelper.shareNationalInfo(MainActivity.getInstance(),
                            new NationalShareInfoBean(mainTitle, subhead, imageUrl, url));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: current 512 and total 2048 set the maximum to 2048 and the progress to 512, a
     * quarter of the bar. Null data leaves the bar unchanged.
     */
    private void updateUploadProgress(EventMsg msg) {
        ProgressBean data = (ProgressBean) msg.getData();
        if (data == null) return;
        int current = (int) data.getCurrent();
        int total = (int) data.getTotal();
        progressbar_upload.setMax(total);
        progressbar_upload.setProgress(current);
    }

    private void onUploadFinished(EventMsg msg) {
        // The row is hidden before the result is checked, so isPageLoadEnabled stops blocking exit
        // whether the upload succeeded or failed.
        ll_progressbar_upload.setVisibility(View.GONE);
        UploadTypes.UploadResult result = (UploadTypes.UploadResult) msg.getData();
        // Only retCode 0 counts as success, and only then does the page receive videoUrl and
        // videoId through an onUploadVideoSuccess message.
        if (result != null && result.retCode == 0) {
            notifyUploadSuccess(result.videoUrl, result.videoId);
            ToastUtils.showToast("\u4e0a\u4f20\u6210\u529f");
        } else {
            if (ClickUtils.canShowToast()) {
                ToastUtils.showToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
            }
        }
    }

    private void onLocalVideoSelected(EventMsg msg) {
        if (msg.getData() != null) {
            LocalVideoBean data = (LocalVideoBean) msg.getData();
            if (data != null) {
                videoPath = data.getVideoPath();
                imagePath = data.getImagePath();

                // Both a video path and a cover image path are needed before a signature is
                // requested; requestUploadSignature is called with 1.
                if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
                    return;
                }

                ModuleManager.getUserManager().requestUploadSignature(1);
            }
        } else {
            ToastUtils.showToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
        }
    }

    private void onUploadSignature(EventMsg msg) {
        DynamicBean data = (DynamicBean) msg.getData();
        // A missing or not-ok response ends the sequence with at most one rate-limited toast.
        if (data != null && data.isOk()) {
            uploadVideo(data.getSignature());
        } else {
            if (ClickUtils.canShowToast()) {
                ToastUtils.showToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
            }
        }
    }

    private void uploadVideo(String signature) {
        if (TextUtils.isEmpty(signature) && ClickUtils.canShowToast()) {
            ToastUtils.showToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
            return;
        }

        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
        } else {
            // The visible row is what makes isPageLoadEnabled ask before leaving; it stays up
            // until the finish event hides it.
            ll_progressbar_upload.setVisibility(View.VISIBLE);
            ModuleManager.getTxugcApi().publishVideo(signature, videoPath, imagePath);
        }
    }


    /**
     * Sets no arguments; webUrl, webType and the share fields come from a Bundle the caller
     * attaches to the fragment.
     */
    public static WebFragment newInstance() {
        return new WebFragment();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_national_web;
    }

    /**
     * Compares the current page with CommonStrings.WEB_HOST. The schemes must be equal, and the
     * host must equal the WEB_HOST host or end with a dot followed by it, ignoring case. A null
     * URL becomes the string "null", which has no host and yields false.
     */
    private boolean isTrustedPage() {
        if (webView == null) return false;
        Uri page = Uri.parse(String.valueOf(webView.getUrl()));
        Uri trusted = Uri.parse(CommonStrings.WEB_HOST);
        String host = page.getHost();
        String trustedHost = trusted.getHost();
        return host != null && trustedHost != null && StringUtils.isEqual(page.getScheme(), trusted.getScheme())
                && (host.equalsIgnoreCase(trustedHost) || host.toLowerCase().endsWith("." + trustedHost.toLowerCase()));
    }

    private void sendUserInfo() {
        if (!isTrustedPage()) return;
        // The values are read fresh on each call, so a login between loads is picked up on the
        // next load or on event 4002.
        String deviceToken = AppPrefs.getString(PrefKeys.DEVICE_TOKEN);
        String userToken = AppPrefs.getString("user_token");
        String userSlt = AppPrefs.getString("user_slt");

        WebInteractionBeanContent webInfos = new WebInteractionBeanContent(deviceToken, userToken, userSlt);
        WebInteractionBean interactionBean = new WebInteractionBean("setUserInfo", webInfos);
        // Serialized as a JSON envelope with action setUserInfo and the three values as content,
        // the same shape notifyUploadSuccess uses.
        String message = new Gson().toJson(interactionBean);
        callJs(message);
    }

    private void notifyUploadSuccess(String url, String fileId) {
        // Sends the upload result in the same envelope as sendUserInfo, with action
        // onUploadVideoSuccess and the video URL and id as content.
        WebInteractionBeanContent webInfos = new WebInteractionBeanContent(url, fileId);
        WebInteractionBean interactionBean = new WebInteractionBean("onUploadVideoSuccess", webInfos);
        String message = new Gson().toJson(interactionBean);
        callJs(message);
    }

    /**
     * The view binding wires this to clicks on the upload row, which arrive debounced.
     */
    @OnClick(R.id.ll_progressbar_upload)
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
