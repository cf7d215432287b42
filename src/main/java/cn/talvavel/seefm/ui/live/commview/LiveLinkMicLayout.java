/*
 * Lays out the live room's main, sub and link-mic video views and drives the link-mic player and
 * pusher as link state changes. The constructor finds the views under a root view and builds
 * reusable layout params sized from the screen width. onLinkEvent then sends each LinkState to
 * resetLayout, updateLinkLayout or the waiting hint. bindPlayer and bindPusher hand container and
 * video views to the link-mic player and pusher from ModuleManager before starting them. When a
 * link starts in live type 2, the host stream is stopped and its last frame is saved as a JPEG and
 * shown in hostLinkLoadingView until SUCCESS or a reset hides it.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.LinkMicBeanInit;
import cn.talvavel.seefm.model.entity.LinkMsgBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.RecordSpan;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveLinkMicLayout {

    private View subVideoLayout;
    private View linkVideoLayout;
    /**
     * Container handed to the link-mic pusher in live type 1.
     */
    private View canMoveView;
    /**
     * Host video view; its layout params switch between fullLayoutParams and subLayoutParams, and
     * layout changes are posted through it.
     */
    private TXCloudVideoView playVideoView;
    /**
     * Video view used by the link-mic player and, in live type 2, by the pusher.
     */
    private TXCloudVideoView playSubVideoView;
    private TXCloudVideoView linkVideoView;
    private SimpleDraweeView loadingImage;
    private SimpleDraweeView subLoadingImage;
    private View switchCameraImage;
    private View switchLifeCameraImage;
    private View lifeHostLabel;

    private View linkStartView;
    private TextView linkStartText;
    private SimpleDraweeView linkOuterLifeStart;
    /**
     * Shows the saved snapshot of the host's frame where the shrunk host video sits, while the
     * link connects.
     */
    private SimpleDraweeView hostLinkLoadingView;

    private LiveRoomPresenter presenter;
    /**
     * The three FrameLayout params are built once in initViews and reused on every layout switch.
     */
    private LayoutParams fullLayoutParams;
    private LayoutParams subLayoutParams;
    private LayoutParams subRightLayoutParams;
    /**
     * RelativeLayout params for linkVideoLayout: a tiny corner box or a box 0.4 of the screen
     * width.
     */
    private RelativeLayout.LayoutParams smallLinkLayoutParams;
    private RelativeLayout.LayoutParams linkLayoutParams;

    /**
     * Fixed file path, so each new snapshot overwrites the previous one.
     */
    private final String snapshotPath = StorageUtils.getDirectory(5) + "live_link_snapshot.jpg";

    /**
     * Both arguments must be non-null, and initViews must run here because every other method
     * reads the fields it sets.
     */
    LiveLinkMicLayout(View view, LiveRoomPresenter presenter) {
        Preconditions.check(view != null);
        Preconditions.check(presenter != null);
        this.presenter = presenter;
        initViews(view);
    }

    /**
     * Finds the views, then creates each shared params object only if it is still null, so a
     * second call keeps the first instances.
     */
    private void initViews(View view) {
        if (view != null) {
            subVideoLayout = view.findViewById(R.id.sub_video_rl);
            linkVideoLayout = view.findViewById(R.id.link_video_rl);
            canMoveView = view.findViewById(R.id.can_move_view);
            playVideoView = view.findViewById(R.id.play_video_view);
            playSubVideoView = view.findViewById(R.id.play_sub_video_view);
            linkVideoView = view.findViewById(R.id.link_video_view);
            loadingImage = view.findViewById(R.id.iv_loading);
            subLoadingImage = view.findViewById(R.id.iv_sub_loading);
            switchCameraImage = view.findViewById(R.id.switch_link_camera_img);
            switchLifeCameraImage = view.findViewById(R.id.switch_link_camera_life_img);
            lifeHostLabel = view.findViewById(R.id.live_link_life_host_label);
            linkStartView = view.findViewById(R.id.link_start_view);
            linkStartText = view.findViewById(R.id.link_start_tv);
            linkOuterLifeStart = view.findViewById(R.id.link_outer_life_start);
            hostLinkLoadingView = view.findViewById(R.id.host_link_loading_view);
        }
        int screenWidth = ScreenUtils.screenWidth;
        // Sub video areas are half the screen wide and dp_261 tall, offset dp_105 from the top;
        // e.g. a 1080 px wide screen gives 540 px wide areas.
        int width = screenWidth / 2;
        int height = ScreenUtils.getDimensionPixels(R.dimen.dp_261);
        if (fullLayoutParams == null) {
            fullLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (subLayoutParams == null) {
            subLayoutParams = new LayoutParams(width, height);
            subLayoutParams.gravity = Gravity.START | Gravity.TOP;
            subLayoutParams.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_105), 0, 0);
        }
        if (subRightLayoutParams == null) {
            subRightLayoutParams = new LayoutParams(width, height);
            subRightLayoutParams.gravity = Gravity.END | Gravity.TOP;
            subRightLayoutParams.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_105), 0, 0);
        }
        if (smallLinkLayoutParams == null) {
            int smallSize = ScreenUtils.getDimensionPixels(R.dimen.dp_0_5);
            smallLinkLayoutParams = new RelativeLayout.LayoutParams(smallSize, smallSize);
            // -1 equals RelativeLayout.TRUE, which turns the rule on.
            smallLinkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            smallLinkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        }
        if (linkLayoutParams == null) {
            // Truncated to int; e.g. a 1080 px wide screen gives a 432 px square link box.
            int linkSize = (int) (0.4 * screenWidth);
            linkLayoutParams = new RelativeLayout.LayoutParams(linkSize, linkSize);
            linkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            linkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            linkLayoutParams.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_90), 0, 0);
        }

        if (switchLifeCameraImage != null) {
            int cameraSize = ScreenUtils.getDimensionPixels(R.dimen.dp_31);
            LayoutParams params = new LayoutParams(cameraSize, cameraSize);
            params.gravity = Gravity.END | Gravity.TOP;
            // The top margin dp_105 + height - cameraSize puts the button's bottom edge on the
            // bottom of the right sub area.
            params.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_105) + height - cameraSize, 0, 0);
            switchLifeCameraImage.setLayoutParams(params);
        }

        if (lifeHostLabel != null) {
            int labelWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_78);
            int labelHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_19);
            int labelMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_6);
            LayoutParams params = new LayoutParams(labelWidth, labelHeight);
            params.gravity = Gravity.START | Gravity.TOP;
            // Places the label labelMargin above the bottom edge of the left sub area.
            params.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_105) + height - labelHeight - labelMargin, 0, 0);
            lifeHostLabel.setLayoutParams(params);
        }

        if (hostLinkLoadingView != null) {
            // Same size and position as subLayoutParams, so the snapshot covers the spot where the
            // shrunk host video is drawn.
            LayoutParams params = new LayoutParams(width, height);
            params.gravity = Gravity.START | Gravity.TOP;
            params.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_105), 0, 0);
            hostLinkLoadingView.setLayoutParams(params);
        }

        if (linkStartView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.getDimensionPixels(R.dimen.dp_29));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            params.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_283), 0, 0);
            linkStartView.setLayoutParams(params);
        }
    }

    public void resetLayout() {
        // The snapshot is hidden even when the early return below skips the layout restore.
        hideSnapshot();
        if (linkVideoLayout == null || playVideoView == null || presenter == null) {
            return;
        }
        // Restores the full-screen host video, the right sub area and the full link box, and hides
        // both left-side extras, all inside a post so it runs on the view's message queue.
        playVideoView.post(new Runnable() {
            @Override
            public void run() {
                playVideoView.setLayoutParams(fullLayoutParams);
                subVideoLayout.setLayoutParams(subRightLayoutParams);
                linkVideoLayout.setLayoutParams(linkLayoutParams);
                if (lifeHostLabel != null) {
                    lifeHostLabel.setVisibility(View.GONE);
                }
                if (switchLifeCameraImage != null) {
                    switchLifeCameraImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 请求连线提示
     */
    private void showWaitingHint(boolean anim, LinkMsgBean bean) {
        // The hint is only shown in live type 2; anim true builds the text, shows the bar and
        // loads the waiting icon, while false hides the bar and loads a transparent drawable.
        if (linkStartView == null || linkOuterLifeStart == null || presenter.getLiveType() != 2) {
            return;
        }
        if (anim) {
            String uid = "";
            // Defaults used when bean is null; otherwise the bean's uid and nickname replace them.
            String userName = "\u7528\u6237";
            if (bean != null) {
                uid = bean.getUid();
                userName = bean.getNickname();
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Stream type 1 gets fixed text, stream type 2 embeds a clickable name span, and any
            // other stream type leaves the builder empty, so the bar shows blank text.
            if (presenter.getStreamType() == 1) {
                builder.append("\u63a5\u901a\u4e2d\uff0c\u8bf7\u51c6\u5907\u4e0e\u4e3b\u6301\u4eba\u4e92\u52a8\u5466");
            } else if (presenter.getStreamType() == 2) {
                if (StringUtils.isNotEmpty(userName)) {
                    // Long names are cut; e.g. a 6-character nickname keeps its first 4 characters
                    // plus "...".
                    if (userName.length() > 4) {
                        userName = userName.substring(0, 4) + "...";
                    }
                }
                RecordSpan recordSpan = new RecordSpan(new RecordSpan.OnRecordSpanClickListener() {
                    @Override
                    public void onRecordSpanClick(RecordSpan bean) {
                        // Tapping the name opens that user's card by the number held in the span;
                        // nothing happens if it is empty.
                        if (StringUtils.isNotEmpty(bean.getNumber())) {
                            Navigator.openUserCardByNumber(bean.getNumber());
                        }
                    }
                });
                recordSpan.setData(uid, userName);
                recordSpan.setColor(R.color.rgb44CDE1);
                builder.append("\u63a5\u901a\u4e2d\uff0c\u8bf7\u51c6\u5907\u4e0e").append(recordSpan.buildText()).append("\u4e92\u52a8\u5466");
            }
            linkStartText.setText(builder);
            linkStartView.setVisibility(View.VISIBLE);

            FrescoImageLoader.loadResImage(linkOuterLifeStart, R.drawable.icon_live_wait_link);
        } else {
            linkStartView.setVisibility(View.GONE);
            FrescoImageLoader.loadResImage(linkOuterLifeStart, R.drawable.transparent);
        }
    }

    public void updateLinkLayout(final LinkMsgBean bean) {
        // Only runs while live status is 1; the layout change itself is posted to the host view's
        // queue.
        if (playVideoView == null || presenter.getLiveStatus() != 1) {
            return;
        }
        playVideoView.post(new Runnable() {
            @Override
            public void run() {
                if (presenter.getLiveType() == 2) {
                    // Live type 2: the host stream is stopped, its frame is captured, and the host
                    // video shrinks into the left half.
                    ModuleManager.getPlayerController().setFillMode(true);
                    TXLivePlayer player = ModuleManager.getPlayerController().getPlayer();
                    if (player != null) {
                        player.stopPlay(false);
                    }
                    snapshotPlayer();
                    playVideoView.setLayoutParams(subLayoutParams);
                    // Play source 0 puts the sub area on the right and shows the host label; the
                    // camera switch appears only if the bean names the current user.
                    if (presenter.getPlaySource() == 0) {
                        subVideoLayout.setLayoutParams(subRightLayoutParams);
                        if (lifeHostLabel != null) {
                            lifeHostLabel.setVisibility(View.VISIBLE);
                        }
                        if (switchLifeCameraImage != null && isCurrentUserLinked(bean)) {
                            switchLifeCameraImage.setVisibility(View.VISIBLE);
                        }
                    } else if (presenter.getPlaySource() == 4) {
                        // Play source 4 shrinks the sub area to 1x1 px rather than removing it.
                        subVideoLayout.setLayoutParams(new LayoutParams(1, 1));
                        if (lifeHostLabel != null) {
                            lifeHostLabel.setVisibility(View.GONE);
                        }
                    }
                } else if (presenter.getLiveType() == 1) {
                    // Live type 1 keeps the host video full screen; the link box is full size for
                    // play source 0 and a dp_0_5 corner box for play source 4.
                    playVideoView.setLayoutParams(fullLayoutParams);
                    lifeHostLabel.setVisibility(View.GONE);
                    if (presenter.getPlaySource() == 0) {
                        linkVideoLayout.setLayoutParams(linkLayoutParams);
                    } else if (presenter.getPlaySource() == 4) {
                        linkVideoLayout.setLayoutParams(smallLinkLayoutParams);
                    }
                }
            }
        });
    }

    public void onLinkEvent(LiveLinkMicView.LinkState state, LinkMsgBean bean) {
        if (state == null ||
                linkVideoView == null ||
                playVideoView == null || presenter == null) {
            return;
        }
        // Hides the hint first so every state starts without it; START shows it again after the
        // layout update.
        showWaitingHint(false, bean);
        // NONE resets the layout, START and STREAM re-lay out only while live status is 1, SUCCESS
        // removes the snapshot, and other states do nothing.
        switch (state) {
            case NONE:
                resetLayout();
                break;
            case START:
                if (presenter.getLiveStatus() == 1) {
                    updateLinkLayout(bean);
                    showWaitingHint(true, bean);
                }
                break;
            case STREAM:
                if (presenter.getLiveStatus() == 1) {
                    updateLinkLayout(bean);
                }
                break;
            case SUCCESS:
                hideSnapshot();
                break;
            default:
                break;
        }
    }

    public void bindPlayer(LinkMicBeanInit linkInfo) {
        // Does nothing without link info or a sub layout; otherwise hands the player its
        // container, video and loading views, then starts it with the play source and pull URL.
        if (linkInfo == null || subVideoLayout == null) {
            return;
        }
        ModuleManager.getLinkMicPlayer().setContainerView(subVideoLayout);
        ModuleManager.getLinkMicPlayer().setVideoView(playSubVideoView);
        ModuleManager.getLinkMicPlayer().setLoadingView(subLoadingImage);
        ModuleManager.getLinkMicPlayer().startPlay(presenter.getPlaySource(), linkInfo.getPullUrl());
    }

    public void bindPusher(LinkMicBeanInit linkInfo) {
        if (linkInfo == null) {
            return;
        }
        // Container and video view depend on the live type; for other live types no views are set
        // here, but the push still starts.
        if (presenter.getLiveType() == 1) {
            ModuleManager.getLinkMicPusher().setContainerView(canMoveView);
            ModuleManager.getLinkMicPusher().setVideoView(linkVideoView);
        } else if (presenter.getLiveType() == 2) {
            ModuleManager.getLinkMicPusher().setContainerView(subVideoLayout);
            ModuleManager.getLinkMicPusher().setVideoView(playSubVideoView);
        }
        ModuleManager.getLinkMicPusher().startPush(presenter.getPlaySource(), linkInfo.getPushUrl());

        // The camera switch button matching the live type is shown only for stream type 1; any
        // other stream type hides both buttons.
        if (presenter.getStreamType() == 1) {
            if (presenter.getLiveType() == 1) {
                if (switchCameraImage != null) {
                    switchCameraImage.setVisibility(View.VISIBLE);
                    switchCameraImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks that isFastClick(500) reports as too quick are dropped, so
                            // rapid taps do not switch the camera repeatedly.
                            if (ClickUtils.isFastClick(500)) {
                                return;
                            }
                            ModuleManager.getLinkMicPusher().switchCamera();
                        }
                    });
                }
            } else if (presenter.getLiveType() == 2) {
                if (switchLifeCameraImage != null) {
                    switchLifeCameraImage.setVisibility(View.VISIBLE);
                    switchLifeCameraImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick(500)) {
                                return;
                            }
                            ModuleManager.getLinkMicPusher().switchCamera();
                        }
                    });
                }
            }
        } else {
            if (switchCameraImage != null) {
                switchCameraImage.setVisibility(View.GONE);
            }
            if (switchLifeCameraImage != null) {
                switchLifeCameraImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当前用户是否需要连线标识
     */
    private boolean isCurrentUserLinked(LinkMsgBean bean) {
        // Returns true only when the bean's uid is non-empty and equals the current user's number;
        // a null bean gives false.
        if (bean == null) {
            return false;
        }
        String uid = bean.getUid();
        String currentUid = ModuleManager.getUserManager().getUserNumber();
        if (StringUtils.isNotEmpty(uid) && uid.equals(currentUid)) {
            return true;
        }
        return false;
    }

    private void snapshotPlayer() {
        // Acts only when the loading view exists and live status is 1; with no player the snapshot
        // is hidden instead, and the captured bitmap goes to showSnapshot.
        if (hostLinkLoadingView == null) {
            return;
        }
        if (presenter.getLiveStatus() == 1) {
            TXLivePlayer player = ModuleManager.getPlayerController().getPlayer();
            if (player != null) {
                player.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(Bitmap bitmap) {
                        showSnapshot(bitmap);
                    }
                });
            } else {
                hideSnapshot();
            }
        }
    }

    public void hideSnapshot() {
        if (hostLinkLoadingView != null) {
            // Swaps in a transparent drawable before hiding, so the old snapshot is not what shows
            // the next time the view becomes visible.
            FrescoImageLoader.loadResImage(hostLinkLoadingView, R.drawable.bg_transparent);
            hostLinkLoadingView.setVisibility(View.GONE);
        }
    }

    private void showSnapshot(Bitmap bitmap) {
        if (hostLinkLoadingView == null) {
            return;

        }
        if (bitmap != null) {
            // The path never changes, so its cached image is evicted first; otherwise loading the
            // same file URI could show the previous snapshot.
            FrescoImageLoader.evictFromCache("file://" + snapshotPath);
            String path = BitmapUtils.saveAsJpeg(bitmap, 10, snapshotPath);
            // An empty path from saveAsJpeg or a null bitmap hides the view instead of showing it.
            if (StringUtils.isNotEmpty(path)) {
                hostLinkLoadingView.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadImage(hostLinkLoadingView, "file://" + path, R.color.comm_cl_black, 5, 8);
            } else {
                hideSnapshot();
            }
        } else {
            hideSnapshot();
        }
    }


}
