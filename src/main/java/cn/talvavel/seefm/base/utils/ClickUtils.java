/*
 * Static helpers used by click handlers. Throttles accept or reject an action by comparing
 * SystemClock.elapsedRealtime with the time of the last accepted call. Other helpers show and hide
 * the soft keyboard through InputMethodManager, hit-test screen coordinates, and format counts and
 * nicknames. Thin wrappers forward to Navigator, NetworkUtils and FragmentControl. Each throttle
 * keeps its own static timestamp, so a rejected toast never blocks a click, but every caller of
 * one throttle shares it across the whole app. Many public methods are aliases of one
 * implementation, so changing that implementation changes every alias.
 */
package cn.talvavel.seefm.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.user.wallet.WalletExchangeFragment;

/**
 * 点击相关的小工具：防连点、软键盘、触点判断、计数显示，以及列表点击时常用的登录判断和页面跳转。
 */
public class ClickUtils {

    /**
     * 通用防连点的间隔
     */
    private static final long CLICK_INTERVAL_MS = 500;
    /**
     * 同一提示的最短间隔
     */
    private static final long TOAST_INTERVAL_MS = 2000;
    /**
     * 同类请求的最短间隔
     */
    private static final long REQUEST_INTERVAL_MS = 1000;

    /**
     * 昵称最多显示的字数，超出部分以"..."代替
     */
    private static final int NICKNAME_MAX_LENGTH = 8;

    // 各类判断分开计时，互不影响
    private static long lastFastClickTime;
    /**
     * A timestamp of zero means no call has been accepted yet, so the first call to each throttle
     * always passes.
     */
    private static long lastClickTime;
    private static long lastToastTime;
    private static long lastRequestTime;
    private static long lastSourceChangeTime;

    //-----------------------------防连点-------------------------------

    /**
     * 距上次调用不足 intervalMs 时为 true（这次点击应忽略）；否则记下本次时间并返回 false
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        // Only an accepted call stores its time, so rejected taps do not extend the window. With
        // 500 ms, taps at t, t+300 and t+600 ms return false, true and false.
        long now = SystemClock.elapsedRealtime();
        if (lastFastClickTime > 0 && now - lastFastClickTime < intervalMs) {
            return true;
        }
        lastFastClickTime = now;
        return false;
    }

    /**
     * Same meaning as isFastClick, where true means ignore the click. It shares lastFastClickTime,
     * not the timestamp behind canClick.
     */
    public static boolean isFastDoubleClick(long intervalMs) {
        return isFastClick(intervalMs);
    }

    /**
     * 距上次允许的点击超过 500 ms 时允许，并记下本次时间
     */
    public static synchronized boolean canClick() {
        // The opposite sense of isFastClick: true means the click goes ahead. The 500 ms window is
        // fixed and lastClickTime is shared by every alias below.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Every alias from here to isClickable reads and writes the same lastClickTime. A click
     * accepted through any one of them blocks all the others for 500 ms.
     */
    public static boolean isValidClick() {
        return canClick();
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isAllowed() {
        return canClick();
    }

    public static boolean isNotFastClick() {
        return canClick();
    }

    public static boolean isClickValid() {
        return canClick();
    }

    public static boolean isClickEnabled() {
        return canClick();
    }

    public static boolean isClickable() {
        return canClick();
    }

    /**
     * 切换线路/清晰度的防连点
     */
    public static synchronized boolean canChangeSource() {
        // Keeps its own timestamp, so a recent ordinary click does not block a source switch, even
        // though both use the same 500 ms interval.
        long now = SystemClock.elapsedRealtime();
        if (lastSourceChangeTime > 0 && now - lastSourceChangeTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastSourceChangeTime = now;
        return true;
    }

    /**
     * 同类提示 2 秒内只显示一次
     */
    public static synchronized boolean canShowToast() {
        // Keyed only by time, not by message text. Any two toasts guarded here within 2 seconds
        // count as the same kind.
        long now = SystemClock.elapsedRealtime();
        if (lastToastTime > 0 && now - lastToastTime < TOAST_INTERVAL_MS) {
            return false;
        }
        lastToastTime = now;
        return true;
    }

    /**
     * 同类请求 1 秒内只发一次
     */
    public static synchronized boolean canRequest() {
        // Not keyed by request type either: any two guarded requests within one second block each
        // other.
        long now = SystemClock.elapsedRealtime();
        if (lastRequestTime > 0 && now - lastRequestTime < REQUEST_INTERVAL_MS) {
            return false;
        }
        lastRequestTime = now;
        return true;
    }

    public static boolean isMainThread() {
        // True only when the calling thread's looper is the main looper. A worker thread without a
        // looper gets null, and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    //-----------------------------软键盘-------------------------------

    private static InputMethodManager imm(Context context) {
        // Falls back to the application context when none is given, so callers may pass null.
        Context c = context != null ? context : App.getInstance();
        return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean hideKeyboard(View view) {
        return hideSoftInput(view);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static boolean hideSoftInput(View view) {
        // With a null view this passes a null context, and the overload then returns false at
        // once.
        return hideSoftInput(view != null ? view.getContext() : null, view);
    }

    /**
     * 收起软键盘；键盘原本开着时返回 true
     */
    public static boolean hideSoftInput(Context context, View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = imm(context);
        if (imm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 新系统上 hideSoftInputFromWindow 只要请求发出就返回 true，键盘是否开着看窗口的输入法区域
            WindowInsets insets = view.getRootWindowInsets();
            boolean shown = insets != null && insets.isVisible(WindowInsets.Type.ime());
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return shown;
        }
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Making the view focusable first lets requestFocus succeed on views that are not
        // focusable by default, such as a plain container.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 输入框获得焦点、光标移到末尾并弹出软键盘
     */
    public static void requestInput(EditText editText) {
        if (editText == null) {
            return;
        }
        showSoftInput(editText);
        // The cursor is placed after focusing so it lands at the end of the existing text, for
        // example at index 5 for "hello".
        editText.setSelection(editText.getText().length());
    }

    /**
     * 收起软键盘并让输入框失去焦点
     */
    public static void releaseInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // The keyboard is hidden while the view still holds focus and its window token, and focus
        // is cleared only afterwards.
        hideSoftInput(context, view);
        view.clearFocus();
    }

    //-----------------------------触点-------------------------------

    /**
     * 屏幕坐标 (x, y) 是否落在可见的 view 范围内
     */
    public static boolean isPointInView(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        // Both bounds are inclusive and in screen coordinates. A view at (100, 200) that is 50
        // wide and 40 high accepts x from 100 to 150 and y from 200 to 240. Views that are not
        // VISIBLE never match.
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public static boolean isTouchInView(View view, int x, int y) {
        return isPointInView(view, x, y);
    }

    public static boolean isInViewArea(View view, int x, int y) {
        return isPointInView(view, x, y);
    }

    //-----------------------------网络-------------------------------

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    public static boolean isWifi() {
        return NetworkUtils.isWifi();
    }

    //-----------------------------显示-------------------------------

    /**
     * 计数显示：一万以下原样显示，一万及以上以"万"为单位保留一位小数，例如 12345 为 "1.2万"
     */
    public static String formatCount(long count) {
        // Values below 10000 are returned unchanged, negatives included. A one-decimal text ending
        // in .0, such as "2.0" for 20000, is cut to give "2万".
        if (count < 10000) {
            return String.valueOf(count);
        }
        String value = StringUtils.formatDecimal(count / 10000.0, 1);
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        return value.concat("万");
    }

    /**
     * 文字形式的计数；不是整数时原样返回（null 为 "0"）
     */
    public static String formatCount(String count) {
        if (count == null) {
            return "0";
        }
        try {
            // Spaces are trimmed before parsing, so " 123 " gives "123". Text that is not a whole
            // number, such as "1.5", comes back exactly as given, spaces included.
            return formatCount(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static String formatNumber(long number) {
        return formatCount(number);
    }

    public static String formatNumber(String number) {
        return formatCount(number);
    }

    /**
     * 收听人数
     */
    public static String formatSpectators(long spectators) {
        // Negative audience counts are shown as 0.
        return formatCount(Math.max(spectators, 0));
    }

    /**
     * 过长的昵称截断为前 8 个字加"..."
     */
    public static String formatNickname(String nickname) {
        if (nickname == null) {
            return "";
        }
        // Length is counted in UTF-16 chars. A nickname of exactly 8 chars is kept whole, and one
        // of 9 becomes its first 8 plus "...".
        if (nickname.length() > NICKNAME_MAX_LENGTH) {
            return nickname.substring(0, NICKNAME_MAX_LENGTH).concat("...");
        }
        return nickname;
    }

    @SuppressWarnings("deprecation")
    public static Spanned htmlToSpanned(String html) {
        // Null input becomes empty text. From API 24 the legacy mode is passed explicitly, and
        // older versions use the single-argument call.
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    //-----------------------------登录-------------------------------

    public static boolean isLoggedIn() {
        return ModuleManager.getUserManager().isLoggedIn();
    }

    /**
     * 已登录时为 true；未登录时打开登录页并返回 false
     */
    public static boolean checkLogin() {
        return Navigator.requireLogin();
    }

    //-----------------------------跳转-------------------------------

    public static void openWebPage(int from) {
        Navigator.openBlankWeb(from);
    }

    public static void openWithdrawSuccess() {
        Navigator.openWithdrawReview();
    }

    public static void openRecharge() {
        Navigator.openCharge();
    }

    public static void openRecord(int recordType) {
        Navigator.openWalletRecord(recordType);
    }

    public static void openStarRecord(int recordType) {
        Navigator.openWalletRecord(recordType);
    }

    /**
     * "gift" 为礼物收益提现，其余为余额提现
     */
    public static void openWithdraw(String type, long amount) {
        // Only the exact string "gift" selects the host route. Null and every other value,
        // including "Gift", go to the user route.
        if ("gift".equals(type)) {
            Navigator.openHostExtract(amount);
        } else {
            Navigator.openUserExtract(amount);
        }
    }

    /**
     * 打开兑换页，amount 放在参数 "withdraw" 中
     */
    public static void openExchange(int amount) {
        // Returns early when the exchange page is already on top, so quick repeated calls do not
        // stack a second copy.
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof WalletExchangeFragment) {
            return;
        }
        WalletExchangeFragment fragment = WalletExchangeFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("withdraw", amount);
        fragment.setArguments(b);
        FragmentControl.getInstance().showFragment(fragment, WalletExchangeFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public static void openCommentDetail(CommentBean comment, int position) {
        Navigator.handleComment(comment, position);
    }

    public static void showImages(int dynType, int position, ArrayList<PhotoBean> images) {
        Navigator.openPhotos(dynType, position, images);
    }

    public static void playVideo(int dynType, String videoUrl, int liveType) {
        Navigator.openVideoPreview(dynType, videoUrl, liveType);
    }

    public static void openProgramPage(String number) {
        Navigator.openProgramMainPage(number);
    }

    public static void openProgramme(String number) {
        Navigator.openProgramMainPage(number);
    }

    public static void openHostPage(String number) {
        Navigator.openHostHomePageChecked(number);
    }

    public static void openStar(String number) {
        Navigator.openHostHomePageChecked(number);
    }

    public static void openLiveRoom(String number) {
        Navigator.enterLiveRoom(number);
    }

    public static void openPlayback(String playId) {
        Navigator.playVodById(playId);
    }
}
