/*
 * Runs the bottom control bar of a live or playback room. Events reach dispatchEvent through
 * LiveBaseView.onEvent and drive button visibility by live type, stream type and screen mode, the
 * like icons and the play/pause icon. Taps arrive in OnViewClick and become presenter calls,
 * player controller calls, or new EventMsg posts through EventBusHelper. The isPlaying flag is
 * shared by the tap path and the play events. release and onDetach close the more windows.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.live.play.LivePlayMoreWindow;
import cn.talvavel.seefm.ui.live.record.LiveRecordMoreWindow;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;

/**
 * 回听或直播下面的控制栏
 */
public class LiveBottomView extends LiveBaseView {
    private static final String TAG = "LiveBottomView";
    @BindView(R.id.zan_img)
    ImageView zan_img;
    @BindView(R.id.live_zan_life_img)
    ImageView live_zan_life_img;
    @BindView(R.id.zan_anim_img)
    SimpleDraweeView zan_anim_img;
    @BindView(R.id.gift_img)
    View gift_img;
    @BindView(R.id.live_gift_life_img)
    View live_gift_life_img;
    @BindView(R.id.live_vote_life_img)
    View live_vote_life_img;
    @BindView(R.id.more_img)
    View more_img;
    @BindView(R.id.share_img)
    View share_img;
    @BindView(R.id.edit_tv)
    View edit_tv;//输入栏
    @BindView(R.id.play_or_pause_img)
    ImageView play_or_pause_img;
    @BindView(R.id.play_or_pause_img_b)
    ImageView play_or_pause_img_b;
    @BindView(R.id.live_bottom_view)
    View live_bottom_view;
    @BindView(R.id.live_bottom_top_view)
    View live_bottom_top_view;
    /**
     * Flipped by the play/pause tap, set false by 3146 and true by 3150, and set true by 3149 only
     * when live status is 0. updatePlayIcon and togglePlayback read it.
     */
    private boolean isPlaying;
    /**
     * Created lazily for stream type 2 and reused until dismissWindows clears it; stream type 1
     * uses the base class moreWindow instead.
     */
    private LiveRecordMoreWindow recordMoreWindow;
    private Bundle extras;
    //删除对话框删除数据所传递的position
    private int itemPosition, itemIndex;

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public LiveBottomView(View rootView, LiveRoomPresenter livePresenter) {
        super(rootView, livePresenter);
    }

    /**
     * Every bound clickable id comes here, and the branches are told apart by view id. Most
     * branches return early on isFastClick(500); the more, edit and share buttons are not
     * throttled here.
     */
    @OnClick({R.id.edit_tv, R.id.zan_img, R.id.gift_img, R.id.more_img, R.id.share_img, R.id.play_or_pause_img, R.id.play_or_pause_img_b, R.id.live_zan_life_img, R.id.live_gift_life_img, R.id.live_vote_life_img,R.id.live_red_packet_life_img})
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.zan_img:
            case R.id.live_zan_life_img:
                if (ClickUtils.isFastClick(500)) return;
                // The like action runs only when requireLogin returns true.
                if (Navigator.requireLogin()) {
                    stopLive();
                }
                break;
            case R.id.live_gift_life_img:
            case R.id.gift_img:
                if (ClickUtils.isFastClick(500)) return;
                EventBusHelper.postEvent(new EventMsg(3040));

                break;
            case R.id.more_img:
                showMoreWindow();
                break;
            case R.id.play_or_pause_img:
            case R.id.play_or_pause_img_b:
                //直播回听 暂停播放
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                if (ClickUtils.isAllowed()) {
                    StatisticsUtils.onEvent("Home_Pause");
                    isPlaying = !isPlaying;
                    updatePlayIcon();
                    togglePlayback();
                }
                break;
            case R.id.edit_tv:
                EventBusHelper.postEvent(new EventMsg(3038));

                break;
            case R.id.share_img:
                // The statistics event depends on live status 1 or 0. Other statuses log nothing,
                // but sharing still runs.
                if (livePresenter.getLiveStatus() == 1) {
                    StatisticsUtils.onEvent("Data_Share_Page4");
                } else if (livePresenter.getLiveStatus() == 0) {
                    StatisticsUtils.onEvent("Data_Share_Page5");
                }
                ShareHelper.shareLive(MainActivity.getInstance());
                break;
            case R.id.live_vote_life_img:
                if (ClickUtils.isFastClick(500)) return;
                if (Navigator.requireLogin()) {
                    Navigator.openVoteCenterLife();
                }
                break;
            case R.id.live_red_packet_life_img:
                // Returns early when the presenter is null, so getStreamType is never called on
                // null.
                if (ClickUtils.isFastClick(500) || livePresenter == null) return;
                EventBusHelper.postEvent(new EventMsg(3039, livePresenter.getStreamType()));
                break;
            default:
                break;
        }
    }

    /**
     * Asks the presenter to like the current live; does nothing without a presenter.
     */
    private void stopLive() {
        if (livePresenter != null) {
            livePresenter.likeCurrentLive();
        }
    }

    /**
     * An is_stars value of 0 sets the unliked icons and 1 sets the liked icons, on both like
     * buttons. Null data or any other value leaves the icons unchanged.
     */
    private void updateLikeState(LiveData data) {
        if (data == null) return;
        int is_stars = data.getIs_stars();
        if (is_stars == 0) {//无赞
            zan_img.setImageResource(R.drawable.icon_live_chat_zan);
            live_zan_life_img.setImageResource(R.drawable.icon_live_chat_zan_normal_life);
        } else if (is_stars == 1) {//有赞
            zan_img.setImageResource(R.drawable.icon_live_chat_zan_click);
            live_zan_life_img.setImageResource(R.drawable.icon_live_chat_zan_life);
        }
    }

    /**
     * Both play buttons always get the same drawable, so they stay in step.
     */
    private void updatePlayIcon() {
        if (isPlaying) {
            play_or_pause_img.setImageResource(R.drawable.live_icon_play_w);
            play_or_pause_img_b.setImageResource(R.drawable.live_icon_play_w);
        } else {
            play_or_pause_img.setImageResource(R.drawable.live_icon_pause_w);
            play_or_pause_img_b.setImageResource(R.drawable.live_icon_pause_w);
        }

    }


    /**
     * Runs after the tap has flipped isPlaying. When the flag is now false, it unmutes the live
     * player (status 1) or resumes the playback player (status 0). When the flag is true, it mutes
     * or pauses. For example, true becomes false on tap, the pause icon is shown, and status 1
     * unmutes. Statuses other than 0 and 1 do nothing.
     */
    private void togglePlayback() {
        //播放或暂停声音
        if (!isPlaying) {//开始播放
            //判断是直播或者回听
            if (livePresenter.getLiveStatus() == 1) {
                //直播关闭静音
                ModuleManager.getPlayerController().unmute();
            } else if (livePresenter.getLiveStatus() == 0) {
                ModuleManager.getVodPlayerController().resume();
                //回听播放
            }
        } else {
            if (livePresenter.getLiveStatus() == 1) {
                ModuleManager.getPlayerController().mute();
            } else if (livePresenter.getLiveStatus() == 0) {
                ModuleManager.getVodPlayerController().pause();
            }
        }
    }

    /**
     * Acts only for live type 2. Stream type 1 shows a LivePlayMoreWindow anchored to rootView
     * with the play source and current source type. Stream type 2 passes the play source to a
     * LiveRecordMoreWindow.
     */
    private void showMoreWindow() {
        if (livePresenter.getLiveType() == 2) {
            if (livePresenter.getStreamType() == 1) {
                if (moreWindow == null) {
                    moreWindow = new LivePlayMoreWindow(rootView);
                }
                moreWindow.showForMode(livePresenter.getPlaySource(), livePresenter.getCurSourceType());
            } else if (livePresenter.getStreamType() == 2) {
                if (recordMoreWindow == null) {
                    recordMoreWindow = new LiveRecordMoreWindow(rootView);
                }
                recordMoreWindow.setMode(livePresenter.getPlaySource());
            }


        }
    }


    /**
     * The OK button deletes only when the gift room manager has live data and the presenter's
     * number and play id are non-empty, passing itemPosition and itemIndex. Otherwise it shows a
     * failure toast.
     */
    private void showDeleteDialog() {
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        dialog.setMessage("确认删除此视频?\n删除后将不可恢复");
        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除  视频数据

                if (ModuleManager.getGiftRoomManager().getLiveData() != null && StringUtils.isNotEmpty(livePresenter.getNumber()) && StringUtils.isNotEmpty(livePresenter.getPlayId())) {
                    ModuleManager.getGiftRoomManager().deleteVideo(livePresenter.getNumber(), livePresenter.getPlayId(), itemPosition, itemIndex);
                } else {
                    ToastUtils.showToast("删除失败,请稍后重试");
                }
            }
        });
        dialog.show();
    }

    /**
     * super runs first, so codes 3003 and 3019 refresh the layout before onLiveInfoUpdated updates
     * the like icons. Codes 1002, 1005 and 3001 are handled only by the base class.
     */
    @Override
    public void dispatchEvent(EventMsg msg) {
        super.dispatchEvent(msg);
        switch (msg.getCode()) {
            case 3019:
            case 3003:
                onLiveInfoUpdated(msg);
                break;
            case 3013:
                // The data must be an Integer. refreshLayout reapplies updateLayout from the
                // presenter's current state.
                refreshLayout((Integer) msg.getData());
                break;
            case 3041:
                toggleLiveState();
                break;
            case 3146:
                onLivePause();
                break;
            case 3150:
                onLivePlay();
                break;
            case 3048://更新图标
                onLikeStatusChanged(msg);
                break;
            case 3149:
                onPlayStarted();
        }
    }
    //在两种播放源类型(0/4)之间切换
    private void toggleLiveState() {
        if (livePresenter.getLiveType() == 1) return;
        StatisticsUtils.onEvent("Home_Vidio");
        if (!livePresenter.isLinkMicActive()) {
            ToastUtils.showToast("主持人下班啦");
            return;
        }
        if (!ClickUtils.isAllowed()) return;
        if (livePresenter.getCurSourceType() == 4) {
            livePresenter.changeSourceType(0);
            EventBusHelper.postEvent(new EventMsg(3008, 0));
        } else {
            livePresenter.changeSourceType(4);
            EventBusHelper.postEvent(new EventMsg(3008, 4));
        }

    }

    /**
     * The data must be a StatusBean. Only an ok status plays the animation, and the icons are
     * refreshed from the gift room manager's live data, not from the message.
     */
    private void onLikeStatusChanged(EventMsg msg) {
        if (msg == null) return;
        StatusBean b = (StatusBean) msg.getData();

        if (b != null && b.isOk()) {
            showZanAnimation();
            updateLikeState(ModuleManager.getGiftRoomManager().getLiveData());
        }

    }

    /**
     * The onLiveDataLoaded hook gets only non-null data, while updateLikeState checks for null
     * itself.
     */
    private void onLiveInfoUpdated(EventMsg msg) {
        if (msg == null) return;
        LiveData liveData = (LiveData) msg.getData();
        if (liveData != null) {
            onLiveDataLoaded(liveData);
        }
        updateLikeState(liveData);
    }

    private void onLivePlay() {
        isPlaying = true;
        updatePlayIcon();
    }

    private void onLivePause() {
        isPlaying = false;
        updatePlayIcon();
    }

    /**
     * Marks the view as playing only for live status 0.
     */
    private void onPlayStarted() {
        if (livePresenter.getLiveStatus() == 0) {
            isPlaying = true;
            updatePlayIcon();
        }
    }

    private void refreshLayout(int screenMode) {
        updateLayout(livePresenter.getLiveStatus(), livePresenter.getLiveType(), livePresenter.getPlaySource(), livePresenter.getStreamType());
    }

    /**
     * The base class drops rootView, and then the windows are dismissed and nulled so the next tap
     * builds new ones.
     */
    @Override
    public void release() {
        super.release();
        dismissWindows();
    }

    private void dismissWindows() {
        if (moreWindow != null) {
            moreWindow.dismiss();
            moreWindow = null;
        }
        if (recordMoreWindow != null) {
            recordMoreWindow.dismiss();
            recordMoreWindow = null;
        }
    }

    /**
     * Empty hook for subclasses, called with non-null data from codes 3003 and 3019.
     */
    public void onLiveDataLoaded(LiveData data) {
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    @Override
    protected void onFirstLoad() {
    }

    /**
     * zan_img and gift_img are hidden on every pass; onStatusChanged, which runs after this in
     * refreshView, may show them again. Live type 1 hides both bars and the more and share
     * buttons. Live type 2 shows both bars and sets more and share to match stream type 1 or 2.
     * Stream type 1 shows the gift and like icons and hides vote, and stream type 2 does the
     * reverse. Other stream types leave more and share hidden.
     */
    @Override
    protected void updateLayout(int liveStatus,
                                int liveType,
                                int playSource,
                                int streamType) {
        zan_img.setVisibility(View.GONE);
        gift_img.setVisibility(View.GONE);
        if (liveType == 1) {
            live_bottom_view.setVisibility(View.GONE);
            live_bottom_top_view.setVisibility(View.GONE);
            edit_tv.setVisibility(View.VISIBLE);
            more_img.setVisibility(View.GONE);
            share_img.setVisibility(View.GONE);
        } else if (liveType == 2) {
            live_bottom_view.setVisibility(View.VISIBLE);
            live_bottom_top_view.setVisibility(View.VISIBLE);
            edit_tv.setVisibility(View.VISIBLE);
            more_img.setVisibility(View.GONE);

            share_img.setVisibility(View.GONE);
            if (streamType == 1) {
                more_img.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.VISIBLE);
                live_gift_life_img.setVisibility(View.VISIBLE);
                live_zan_life_img.setVisibility(View.VISIBLE);
                live_vote_life_img.setVisibility(View.GONE);
            } else if (streamType == 2) {
                more_img.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.VISIBLE);
                live_gift_life_img.setVisibility(View.GONE);
                live_zan_life_img.setVisibility(View.GONE);
                live_vote_life_img.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Acts only when the presenter's live type is 1. In screen mode 2, the bottom view shows for
     * status 1 and hides for status 0, and gift and like show for stream type 1 and hide for
     * stream type 2. Mode 1 hides all three, and other modes change nothing.
     */
    @Override
    protected void onStatusChanged(int screenMode, int liveType) {
        if (livePresenter.getLiveType() == 1) {
            if (screenMode == 2) {//处于横屏状态
                if (livePresenter.getLiveStatus() == 1) {
                    live_bottom_view.setVisibility(View.VISIBLE);
                } else if (livePresenter.getLiveStatus() == 0) {
                    live_bottom_view.setVisibility(View.GONE);
                }
                if (livePresenter.getStreamType() == 1) {
                    gift_img.setVisibility(View.VISIBLE);
                    zan_img.setVisibility(View.VISIBLE);
                } else if (livePresenter.getStreamType() == 2) {
                    gift_img.setVisibility(View.GONE);
                    zan_img.setVisibility(View.GONE);
                }

            } else if (screenMode == 1) {
                live_bottom_view.setVisibility(View.GONE);
                zan_img.setVisibility(View.GONE);
                gift_img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the windows but keeps rootView, unlike release.
     */
    public void onDetach() {
        dismissWindows();
    }

    /**
     * Returns if either view has been cleared, and animates only for live type 1. zan_img is
     * swapped for zan_anim_img, which loads the animated drawable at the dp_45 size in both
     * dimensions.
     */
    private void showZanAnimation() {
        if (zan_img == null || zan_anim_img == null) return;
        if (livePresenter.getLiveType() == 1) {
            zan_img.setVisibility(View.INVISIBLE);
            zan_anim_img.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadResImage(zan_anim_img,
                    R.drawable.icon_live_chat_bottom_zan_anim,
                    ScreenUtils.getDimensionPixels(R.dimen.dp_45),
                    ScreenUtils.getDimensionPixels(R.dimen.dp_45),
                    new FrescoImageLoader.ControllerListenerAdapter() {

                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            // Casts the Object to ImageInfo and hands it to the typed callback.
                            notifyFinalImageSet(id, (ImageInfo) imageInfo, animatable);
                        }

                        @Override
                        public void notifyFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            try {
                                Field mLoopCount = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                                mLoopCount.setAccessible(true);
                                // Uses reflection on AbstractAnimatedDrawable to set the loop
                                // count to 1. It then reads mDurationMs and swaps the static icon
                                // back after that many milliseconds.
                                mLoopCount.set(animatable, 1);

                                Field mDurationMs = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
                                mDurationMs.setAccessible(true);
                                int durationMs = (int) mDurationMs.get(animatable);
                                DelayUtils.postDelayed(durationMs, new DelayUtils.DelayCallback() {
                                    @Override
                                    public void run() {
                                        zan_img.setVisibility(View.VISIBLE);
                                        zan_anim_img.setVisibility(View.INVISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                // If a field lookup or the cast of animatable fails, the error is
                                // printed and no swap back is scheduled, so zan_anim_img stays
                                // visible.
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }
}
