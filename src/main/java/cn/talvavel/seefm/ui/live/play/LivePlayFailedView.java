/*
 * Shows the error overlay when live or on-demand playback fails. setVisibility(VISIBLE) snapshots
 * the current player: the live player when the presenter's status is 1, the VOD player when it is
 * 0. The snapshot is saved as a JPEG and shown blurred, falling back to the room's cover image or
 * a built-in drawable. showFailedState and refreshView choose which message, refresh button and
 * home frame are visible. A refresh posts event 3021 with the refreshArg stored by
 * showFailedState, whether it comes from the button, the sub-text or the clickable "刷新" span.
 */
package cn.talvavel.seefm.ui.live.play;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;

/**
 * 直播异常
 */
public class LivePlayFailedView extends LiveBaseView {


    @BindView(R.id.page_live_failed)
    View failedView;
    @BindView(R.id.failed_img)
    SimpleDraweeView failed_img;
    @BindView(R.id.def_failed_img)
    ImageView def_failed_img;
    @BindView(R.id.home_failed_fl)
    View home_failed_fl;
    @BindView(R.id.refresh_btn)
    Button refresh_btn;
    @BindView(R.id.sub_failed_tv)
    TextView sub_failed_tv;
    @BindView(R.id.failed_tv)
    TextView failed_tv;
    @BindView(R.id.failed_tv_h)
    TextView failed_tv_h;

    /**
     * Holds the value last passed to showFailedState with refresh true, and is false until then.
     */
    private boolean refreshArg;//刷新参数


    /**
     * Every snapshot overwrites this one file, which is why its cache entry is evicted before each
     * new image is loaded.
     */
    private final String snapshotPath = StorageUtils.getDirectory(5) + "live_snapshot.jpg";

    public LivePlayFailedView(View parentView, LiveRoomPresenter presenter) {
        super(parentView, presenter);
    }

    /**
     * View.isShown is true only when the view and all its ancestors are visible.
     */
    public boolean isShowing() {
        return failedView.isShown();
    }

    public void setVisibility(int visibility) {
        // failedView is null after unbind, and then the call does nothing.
        if (failedView != null) {
            failedView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                snapshotPlayer();
            }
        }
    }

    private void snapshotPlayer() {
        // Statuses other than 0 and 1 take no snapshot and leave the images as they were.
        if (livePresenter.getLiveStatus() == 1) {
            TXLivePlayer livePlayer = ModuleManager.getPlayerController().getPlayer();
            if (livePlayer != null) {
                // The bitmap arrives in the listener and goes to showSnapshot, which falls back to
                // the cover image when it is null.
                livePlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(Bitmap bmp) {
                        showSnapshot(bmp);
                    }
                });
            } else {
                showDefaultImage();
            }
        } else if (livePresenter.getLiveStatus() == 0) {
            TXVodPlayer vodPlayer = ModuleManager.getVodPlayerController().getPlayer();
            if (vodPlayer != null) {
                vodPlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(Bitmap bmp) {
                        showSnapshot(bmp);
                    }
                });
            } else {
                showDefaultImage();
            }
        }
    }

    private void showDefaultImage() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        String image = null;
        if (liveData != null) {
            image = liveData.getImage();
        }
        // Exactly one of the two image views is left visible: the blurred cover when the room has
        // an image, otherwise the default drawable.
        if (StringUtils.isNotEmpty(image)) {
            failed_img.setVisibility(View.VISIBLE);
            def_failed_img.setVisibility(View.GONE);
            FrescoImageLoader.blurImage(failed_img, ServerConfig.imageUrl(image), R.drawable.live_bg_failed, 5, 8);
        } else {
            failed_img.setVisibility(View.GONE);
            def_failed_img.setVisibility(View.VISIBLE);
            def_failed_img.setBackgroundResource(R.drawable.live_bg_failed);
        }
    }

    /**
     * 展示截图
     *
     * @param bitmap
     */
    private void showSnapshot(Bitmap bitmap) {
        if (bitmap != null) {
            // Without eviction, Fresco could show an earlier snapshot cached under the same file
            // URI.
            FrescoImageLoader.evictFromCache("file://" + snapshotPath);
            // A non-empty returned path is loaded; an empty or null one falls back to the cover
            // image.
            String saveAsPNG = BitmapUtils.saveAsJpeg(bitmap, 10, snapshotPath);
            if (StringUtils.isNotEmpty(saveAsPNG)) {
                failed_img.setVisibility(View.VISIBLE);
                def_failed_img.setVisibility(View.GONE);
                FrescoImageLoader.blurImage(failed_img, "file://" + saveAsPNG, R.drawable.live_bg_failed, 5, 8);
            } else {
                showDefaultImage();
            }
        } else {
            showDefaultImage();
        }
    }

    @OnClick({R.id.refresh_btn, R.id.sub_failed_tv})
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
            case R.id.sub_failed_tv:
                // Both views post the same refresh event with the stored refreshArg.
                EventBusHelper.postEvent(new EventMsg(3021, refreshArg));
                break;
        }
    }

    @Override
    protected void onStatusChanged(int oldStatus, int newStatus) {

    }

    @Override
    protected void updateLayout(int left, int top, int right, int bottom) {

    }

    @Override
    protected void onFirstLoad() {

    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 失败提示语
     *
     * @param text
     */
    public void setFailedText(String text) {
        // Empty text is ignored and the previous message stays; both text views get the text, so
        // whichever is visible shows it.
        if (StringUtils.isNotEmpty(text)) {
            failed_tv.setText(text);
            failed_tv_h.setText(text);
        }
    }

    /**
     * 失败副提示语
     *
     * @param text
     */
    public void setSubFailedText(String text) {
        if (StringUtils.isNotEmpty(text)) {
            sub_failed_tv.setText(text);
        }

    }

    /**
     * 显示点播加载失败或直播播放失败 error 为true时显示返回主页按钮
     *
     * @param refresh
     * @param refreshArg
     * @param error
     */
    public void showFailedState(boolean refresh, boolean refreshArg, boolean error) {
        // With error set, the home frame and the alternate text show, and refresh and refreshArg
        // are ignored. Otherwise the normal text shows, and refresh true stores refreshArg and
        // shows the button.
        if (error) {
            home_failed_fl.setVisibility(View.VISIBLE);
            refresh_btn.setVisibility(View.GONE);
            failed_tv.setVisibility(View.GONE);
            failed_tv_h.setVisibility(View.VISIBLE);
        } else {
            failed_tv.setVisibility(View.VISIBLE);
            failed_tv_h.setVisibility(View.GONE);
            home_failed_fl.setVisibility(View.GONE);
            if (refresh) {
                this.refreshArg = refreshArg;
                refresh_btn.setVisibility(View.VISIBLE);
            } else {
                refresh_btn.setVisibility(View.GONE);
            }
        }
    }

    public void refreshView(boolean clickable) {
        // Hides the home frame, the button and the normal text and shows the alternate text before
        // dealing with the sub-text.
        home_failed_fl.setVisibility(View.GONE);
        refresh_btn.setVisibility(View.GONE);
        failed_tv.setVisibility(View.GONE);
        failed_tv_h.setVisibility(View.VISIBLE);
        if (sub_failed_tv == null || sub_failed_tv.getText() == null) {
            return;
        }
        String text = sub_failed_tv.getText().toString();
        // Empty sub-text hides its view and stops here.
        if (!StringUtils.isNotEmpty(text)) {
            sub_failed_tv.setVisibility(View.GONE);
            return;
        } else {
            sub_failed_tv.setVisibility(View.VISIBLE);
        }
        if (clickable) {
            SpannableString spannableString = new SpannableString(text);
            // The span covers only the first "刷新": if it starts at index 4 it spans 4 to 6. Text
            // without the word is set as an unstyled SpannableString, and the view's own click
            // listener still posts a refresh.
            int start = text.indexOf("刷新");
            int end = start + 2;
            if (start >= 0) {
                RecordSpan clickSpan = new RecordSpan(new RecordSpan.OnRecordSpanClickListener() {
                    @Override
                    public void onRecordSpanClick(RecordSpan recordSpan) {
                        EventBusHelper.postEvent(new EventMsg(3021, refreshArg));
                    }
                });
                clickSpan.setColor(R.color.rgb076CC4);
                clickSpan.setData("", "刷新");
                spannableString.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sub_failed_tv.setText(spannableString);
        } else {
            sub_failed_tv.setText(text);
        }
    }
}
