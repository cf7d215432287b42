/*
 * Builds share cards for live rooms, hosts, programmes, banners, channels, topics and a
 * national-info item and hands them to the share SDK. Each public shareX method checks its bean
 * and any required server page, then loads a thumbnail bitmap in the background when an image path
 * exists. On success or failure it calls the matching private buildX with the bitmap or null;
 * buildX falls back to a bundled drawable, appends query parameters to the page URL with "?" or
 * "&" depending on whether the base already has a query, and calls shareWeb to open a platform
 * picker. shareToPlatform instead validates its input and shares straight to one chosen platform
 * through shareSingle. The user_id parameter comes from the logged-in user's number, or is empty
 * when nobody is logged in.
 */
package cn.talvavel.seefm.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.NationalShareInfoBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享工具类
 */
public class ShareHelper {
    /**
     * Passed to shareContent as the type telling which kind of share started, for the shares that
     * are recorded.
     */
    private static String hostPageTag = "hostPage";
    /**
     * Tag passed to shareContent for shares of a host's live room.
     */
    private static String hostLiveTag = "hostLive";
    /**
     * Tag passed to shareContent for shares of a programme live broadcast or its recording.
     */
    private static String programmeLiveTag = "programmeLive";

    public static void shareLive(final Activity activity) {
        // The live data comes from the gift-room manager's current room; with none, nothing is
        // shared.
        final LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            return;
        }
        // Both callbacks still build the share, so a failed image load only swaps in the default
        // logo.
        if (StringUtils.isNotEmpty(liveData.getImage())) {
            BitmapLoadTask task = new BitmapLoadTask(new BitmapLoadTask.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    buildLiveShare(activity, bitmap, liveData);

                }

                @Override
                public void onFailure() {
                    buildLiveShare(activity, null, liveData);

                }
            });
            // The share is built inside the callbacks above, so it waits for the image request to
            // end.
            task.execute(ServerConfig.imageUrl(liveData.getImage()));
        } else {
            buildLiveShare(activity, null, liveData);
        }
    }

    public static void shareToPlatform(SHARE_MEDIA md, String banner, String title) {
        // Uses MainActivity's instance rather than a passed-in activity for the install check, the
        // thumbnail and the share itself.
        UMShareAPI share_api = UMShareAPI.get(MainActivity.getInstance());
        String tip = "应用";
        // If the API is null, the install check is skipped and sharing proceeds.
        if (share_api != null) {
            if (!share_api.isInstall(MainActivity.getInstance(), md)) {
                // Other platforms keep the generic tip text.
                switch (md) {
                    case WEIXIN:
                    case WEIXIN_CIRCLE:
                        tip = "微信";
                        break;
                    case QQ:
                    case QZONE:
                        tip = "QQ";
                        break;
                    case SINA:
                        tip = "新浪微博";
                        break;
                }
                ToastUtils.showToast("您还没有安装" + tip);
                return;
            }
        }
        // Checks run in the order install, cover, title, page URL, so only the first failing one
        // is shown.
        if (TextUtils.isEmpty(banner)) {
            ToastUtils.showToast("请上传直播封面");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入直播标题");
            return;
        }
        if (TextUtils.isEmpty(ServerConfig.getLifeRoom())) {
            ToastUtils.showToast("分享地址错误");
            return;
        }
        // Without a login both values are empty, so the link carries empty live_id and user_id.
        String userName = ModuleManager.getUserManager().getLoginData() != null ?
                ModuleManager.getUserManager().getLoginData().getNickname() : "";
        String liveRoomId = ModuleManager.getUserManager().getLoginData() != null ?
                ModuleManager.getUserManager().getLoginData().getNumber() : "";
        UMImage thumb = new UMImage(MainActivity.getInstance(), banner);

        UMWeb web;
        // 加上图片 标题 描述
        if (ServerConfig.getLifeRoom().contains("?")) {
            web = new UMWeb(ServerConfig.getLifeRoom() + "&live_id=" + liveRoomId
                    + "&type=" + 2 + "&isLive=" + 1 + "&user_id=" + liveRoomId);
        } else {
            web = new UMWeb(ServerConfig.getLifeRoom() + "?live_id=" + liveRoomId
                    + "&type=" + 2 + "&isLive=" + 1 + "&user_id=" + liveRoomId);
        }
        web.setThumb(thumb); //缩略图
        web.setTitle(title);//标题
        // The description uses the logged-in nickname, or an empty name when nobody is logged in.
        web.setDescription(userName + " 正在“听见广播”直播，众多观众强势围观，你还不快来!");//描述
        shareSingle(MainActivity.getInstance(), md, web, liveRoomId);
    }


    public static void shareHost(final Activity activity, final HostBean bean) {
        if (bean == null) {
            return;
        }
        // Without a host page URL there is no link to share, so it returns silently.
        if (!StringUtils.isNotEmpty(ServerConfig.getHostPage())) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            BitmapLoadTask task = new BitmapLoadTask(new BitmapLoadTask.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    buildHostShare(activity, bean, bitmap);
                }

                @Override
                public void onFailure() {
                    buildHostShare(activity, bean, null);
                }
            });
            // Host and programme avatars go through avatarThumbUrl, while live, banner and channel
            // images use imageUrl.
            task.execute(ServerConfig.avatarThumbUrl(bean.getAvatar()));
        } else {
            buildHostShare(activity, bean, null);
        }
    }

    public static void shareProgram(final Activity activity, final ProgramBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(ServerConfig.getProgrammePage())) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            BitmapLoadTask task = new BitmapLoadTask(new BitmapLoadTask.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    buildProgramShare(activity, bean, bitmap);
                }

                @Override
                public void onFailure() {
                    buildProgramShare(activity, bean, null);
                }
            });
            task.execute(ServerConfig.avatarThumbUrl(bean.getAvatar()));
        } else {
            buildProgramShare(activity, bean, null);
        }
    }

    // 广告栏分享
    public static void shareBanner(final Activity activity, final BannerBean bean) {
        if (bean == null) {
            return;
        }
        // Banners need no server page because the link comes from the banner's own share_url.
        if (!TextUtils.isEmpty(bean.getShare_img())) {
            BitmapLoadTask task = new BitmapLoadTask(new BitmapLoadTask.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    buildBannerShare(activity, bean, bitmap);
                }

                @Override
                public void onFailure() {
                    buildBannerShare(activity, bean, null);
                }
            });
            task.execute(ServerConfig.imageUrl(bean.getShare_img()));
        } else {
            buildBannerShare(activity, bean, null);
        }
    }

    // 频道
    public static void shareChannel(final Activity activity, final ChannelInfoBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(ServerConfig.getChannelPage())) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getImg())) {
            BitmapLoadTask task = new BitmapLoadTask(new BitmapLoadTask.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    buildChannelShare(activity, bean, bitmap);
                }

                @Override
                public void onFailure() {
                    buildChannelShare(activity, bean, null);
                }
            });
            task.execute(ServerConfig.imageUrl(ServerConfig.imageUrl(bean.getImg())));
        } else {
            buildChannelShare(activity, bean, null);
        }
    }

    public static void shareNationalInfo(final Activity activity, final NationalShareInfoBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            BitmapLoadTask task = new BitmapLoadTask(new BitmapLoadTask.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    buildNationalShare(activity, bean, bitmap);
                }

                @Override
                public void onFailure() {
                    buildNationalShare(activity, bean, null);
                }
            });
            // This image URL is used as given, without a ServerConfig prefix.
            task.execute(bean.getImageUrl());
        } else {
            buildNationalShare(activity, bean, null);
        }
    }

    public static void shareTopic(final Activity activity, final TopicBean bean) {
        if (bean == null) {
            return;
        }
        // Always loads the fixed topic image, with no empty-path branch; on failure the bundled
        // topic drawable is used instead.
        BitmapLoadTask task = new BitmapLoadTask(new BitmapLoadTask.LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                buildTopicShare(activity, bean, bitmap);
            }

            @Override
            public void onFailure() {
                buildTopicShare(activity, bean, null);
            }
        });
        task.execute("https://assets.example/image/share_pic_topic.png");
    }

    private static void buildTopicShare(final Activity activity, final TopicBean bean, Bitmap bitmap) {
        UMImage image;
        if (bitmap != null) {
            // 构建图片分享内容
            image = new UMImage(activity, bitmap);
        } else {
            image = new UMImage(activity, R.drawable.share_pic_topic);
        }
        UMWeb web;
        // Topics link to the tag page keyed by tid.
        if (ServerConfig.getTagPage().contains("?")) {
            web = new UMWeb(ServerConfig.getTagPage() + "&tid=" + bean.getTid());

        } else {
            web = new UMWeb(ServerConfig.getTagPage() + "?tid=" + bean.getTid());
        }
        // 加上图片 标题 描述
        web.setTitle("可听、可看、可聊的广播里，主持人在等你来撩~");
        web.setThumb(image);
        web.setDescription("听见广播，看见美好声音");
        // Topic shares are not recorded, so liveId, tag and period are passed empty.
        shareWeb(activity, web, false, "", "", "");
    }

    private static void buildLiveShare(final Activity activity, Bitmap bitmap, final LiveData data) {
        // An empty title aborts the share after the image has already been loaded.
        if (TextUtils.isEmpty(data.getTitle())) {
            return;
        }
        String liveRoomId = "";
        if (ModuleManager.getUserManager().getLoginData() != null) {
            liveRoomId = ModuleManager.getUserManager().getLoginData().getNumber();
        }
        UMImage image;
        if (bitmap != null) {
            // 构建图片分享内容
            image = new UMImage(activity, bitmap);
        } else {
            image = new UMImage(activity, R.drawable.about_logo);
        }
        // live_type 1 goes to the programme room and 2 to the host live room; any other value
        // shares nothing.
        if (data.getLive_type() == 1) {
            shareLiveStream(activity, image, data, liveRoomId);
        } else if (data.getLive_type() == 2) {
            shareLiveRoom(activity, image, data, liveRoomId);
        }
    }

    private static void shareLiveRoom(final Activity activity, UMImage image, final LiveData data, String liveRoomId) {
        UMWeb web;
        if (TextUtils.isEmpty(ServerConfig.getLifeRoom())) {
            return;
        }
        // Only a room that is currently live is shared; otherwise the method returns without any
        // feedback.
        if (data.getIs_live() == 1) {
            // 加上图片 标题 描述
            if (ServerConfig.getLifeRoom().contains("?")) {
                web = new UMWeb(ServerConfig.getLifeRoom() + "&live_id=" + data.getNumber()
                        + "&type=" + 2 + "&isLive=" + data.getIs_live() + "&user_id=" + liveRoomId);
            } else {
                web = new UMWeb(ServerConfig.getLifeRoom() + "?live_id=" + data.getNumber()
                        + "&type=" + 2 + "&isLive=" + data.getIs_live() + "&user_id=" + liveRoomId);
            }
            web.setThumb(image);
            web.setTitle(data.getTitle());
            web.setDescription(data.getNickname() + "正在“听见广播”直播，众多观众强势围观，你还不快来!");
            // Recorded under hostLiveTag with the room number and period.
            shareWeb(activity, web, true, data.getNumber(), hostLiveTag, data.getPeriod());
        }
    }

    private static void shareLiveStream(final Activity activity, UMImage image, final LiveData data, String liveRoomId) {
        UMWeb web;
        if (TextUtils.isEmpty(ServerConfig.getProgrammeRoom())) {
            return;
        }
        boolean isLive;
        // When live, the link uses the room number as live_id; otherwise it uses play_id and the
        // title gets a recording suffix. Both links carry type 1, the is_live flag, the user's
        // number and the period.
        if (data.getIs_live() == 1) {
            if (ServerConfig.getProgrammeRoom().contains("?")) {
                web = new UMWeb(ServerConfig.getProgrammeRoom() + "&live_id=" + data.getNumber()
                        + "&type=" + 1 + "&isLive=" + data.getIs_live()
                        + "&user_id=" + liveRoomId + "&period=" + data.getPeriod());
            } else {
                web = new UMWeb(ServerConfig.getProgrammeRoom() + "?live_id=" + data.getNumber()
                        + "&type=" + 1 + "&isLive=" + data.getIs_live()
                        + "&user_id=" + liveRoomId + "&period=" + data.getPeriod());
            }
            // 加上图片 标题 描述
            web.setThumb(image);
            web.setTitle(data.getTitle());
            if (StringUtils.isNotEmpty(data.getTopic())) {
                web.setDescription(data.getTopic());
            } else {
                web.setDescription("听见广播");
            }
            isLive = true;
        } else {
            if (ServerConfig.getProgrammeRoom().contains("?")) {
                web = new UMWeb(ServerConfig.getProgrammeRoom() + "&live_id=" + data.getPlay_id()
                        + "&type=" + 1 + "&isLive=" + data.getIs_live()
                        + "&user_id=" + liveRoomId + "&period=" + data.getPeriod());
            } else {
                web = new UMWeb(ServerConfig.getProgrammeRoom() + "?live_id=" + data.getPlay_id()
                        + "&type=" + 1 + "&isLive=" + data.getIs_live()
                        + "&user_id=" + liveRoomId + "&period=" + data.getPeriod());
            }
            // 加上图片 标题 描述
            web.setThumb(image);
            web.setTitle(data.getTitle() + "的录播");
            if (StringUtils.isNotEmpty(data.getTopic())) {
                web.setDescription(data.getTopic());
            } else {
                web.setDescription("听见广播");
            }
            isLive = false;
        }
        // Passed under programmeLiveTag either way, but record is true only in the live case, so
        // recordings are not counted.
        shareWeb(activity, web, isLive, data.getNumber(), programmeLiveTag, data.getPeriod());
    }

    private static void buildHostShare(final Activity activity, final HostBean bean, Bitmap bitmap) {
        UMImage image;
        if (bitmap != null) {
            // 构建图片分享内容
            image = new UMImage(activity, bitmap);
        } else {
            image = new UMImage(activity, R.drawable.about_logo);
        }
        UMWeb web;
        String liveRoomId = "";
        if (ModuleManager.getUserManager().getLoginData() != null) {
            liveRoomId = ModuleManager.getUserManager().getLoginData().getNumber();
        }
        // Host pages carry hoster_id, type 2 and the user's number.
        if (ServerConfig.getHostPage().contains("?")) {
            web = new UMWeb(ServerConfig.getHostPage() + "&hoster_id=" + bean.getNumber()
                    + "&type=" + 2 + "&user_id=" + liveRoomId);
        } else {
            web = new UMWeb(ServerConfig.getHostPage() + "?hoster_id=" + bean.getNumber()
                    + "&type=" + 2 + "&user_id=" + liveRoomId);
        }
        // 加上图片 标题 描述
        web.setTitle(bean.getNickname() + "的主页");
        web.setThumb(image);
        web.setDescription("“" + bean.getNickname() + "”的听见广播个人主页，主持很不错，快来关注吧！");
        // Recorded with the host's number under hostPageTag and an empty period.
        shareWeb(activity, web, true, bean.getNumber(), hostPageTag, "");
    }

    private static void buildProgramShare(final Activity activity, final ProgramBean bean, Bitmap bitmap) {
        UMImage image;
        if (bitmap != null) {
            // 构建图片分享内容
            image = new UMImage(activity, bitmap);
        } else {
            image = new UMImage(activity, R.drawable.about_logo);
        }
        UMWeb web;
        String liveRoomId = "";
        if (ModuleManager.getUserManager().getLoginData() != null) {
            liveRoomId = ModuleManager.getUserManager().getLoginData().getNumber();
        }
        // Programme links carry type 1 and isendShare 0 alongside programme_id.
        if (ServerConfig.getProgrammePage().contains("?")) {
            web = new UMWeb(ServerConfig.getProgrammePage() + "&programme_id=" + bean.getNumber()
                    + "&type=" + 1 + "&isendShare=" + 0 + "&user_id=" + liveRoomId);
        } else {
            web = new UMWeb(ServerConfig.getProgrammePage() + "?programme_id=" + bean.getNumber()
                    + "&type=" + 1 + "&isendShare=" + 0 + "&user_id=" + liveRoomId);
        }

        // 加上图片 标题 描述
        web.setTitle(bean.getTitle() + "的主页");
        web.setThumb(image);
        web.setDescription(bean.getRadio_name());
        shareWeb(activity, web, false, "", "", "");
    }

    private static void buildBannerShare(final Activity activity, final BannerBean bean, Bitmap bitmap) {
        UMImage image;
        if (bitmap != null) {
            // 构建图片分享内容
            image = new UMImage(activity, bitmap);
        } else {
            image = new UMImage(activity, R.drawable.about_logo);
        }
        String share_url = bean.getShare_url();
        // With an empty share_url nothing is shared and the loaded image is dropped.
        if (StringUtils.isNotEmpty(share_url)) {
            if (!share_url.contains("http")) {
                share_url = "http://" + share_url;
            }
            UMWeb web;
            String liveRoomId = "";
            if (ModuleManager.getUserManager().getLoginData() != null) {
                liveRoomId = ModuleManager.getUserManager().getLoginData().getNumber();
            }
            if (share_url.contains("?")) {
                web = new UMWeb(share_url + "&user_id=" + liveRoomId);
            } else {
                web = new UMWeb(share_url + "?user_id=" + liveRoomId);
            }
            // 加上图片 标题 描述
            web.setTitle(bean.getShare_title());
            web.setThumb(image);
            web.setDescription(bean.getShare_content());
            shareWeb(activity, web, false, "", "", "");
        }
    }

    private static void buildChannelShare(final Activity activity, final ChannelInfoBean bean, Bitmap bitmap) {
        UMImage image;
        if (bitmap != null) {
            // 构建图片分享内容
            image = new UMImage(activity, bitmap);
        } else {
            image = new UMImage(activity, R.drawable.about_logo);
        }
        UMWeb web;
        if (ServerConfig.getChannelPage().contains("?")) {
            web = new UMWeb(ServerConfig.getChannelPage() + "&channel_id=" + bean.getChannel_id());
        } else {
            web = new UMWeb(ServerConfig.getChannelPage() + "?channel_id=" + bean.getChannel_id());
        }
        // 加上图片 标题 描述
        web.setTitle(bean.getName());
        web.setThumb(image);
        web.setDescription("聚合热点信息，纵览精彩内容");
        shareWeb(activity, web, false, "", "", "");
    }

    private static void buildNationalShare(final Activity activity, final NationalShareInfoBean bean, Bitmap bitmap) {
        UMImage image;
        if (bitmap != null) {
            // 构建图片分享内容
            image = new UMImage(activity, bitmap);
        } else {
            image = new UMImage(activity, R.drawable.icon_national_day_thumbnail);
        }
        UMWeb web;
        // The bean's URL is used unchanged, with no user_id appended.
        web = new UMWeb(bean.getUrl());
        // 加上图片 标题 描述
        web.setTitle(bean.getMainTitle());
        web.setThumb(image);
        web.setDescription(bean.getSubhead());
        shareWeb(activity, web, false, "", "", "");
    }

    /**
     * 分享,多平台选择
     */
    private static void shareWeb(Activity activity, UMWeb web, final boolean record, final String liveId, final String tag, final String period) {
        // record controls whether the share is reported to the user manager. Because shareContent
        // runs in onStart, a share the user later cancels, or one that fails, is still recorded.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // 在分享开始时记录分享
                if (record) {
                    // tag区分分享来源，period为直播期号
                    ModuleManager.getUserManager().shareContent(liveId, tag, period);
                }

                LogUtils.info("go2shareUMWeb", "---onStart--->" + share_media.getName());
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtils.info("go2shareUMWeb", "---onResult--->" + share_media.getName());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // An error whose message contains "2008" gets a not-installed toast; any other
                // error, including one with no message, gets the generic failure toast.
                if (StringUtils.isNotEmpty(throwable.getMessage()) && throwable.getMessage().contains("2008")) {
                    ToastUtils.showToast("没有安装应用");
                } else {
                    ToastUtils.showToast("分享失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtils.info("go2shareSingle", "---onCancel--->" + share_media.getName());
                // Cancels on "qq" and "qzone" are silent; every other platform shows a cancel
                // toast.
                if ("qq".equals(share_media.getName())) {
                    // QQ不提示取消
                } else if ("qzone".equals(share_media.getName())) {
                    // QQ空间不提示取消
                } else {
                    ToastUtils.showToast("取消分享");
                }
            }
        };

        // The picker offers five platforms, and the same listener handles whichever one the user
        // picks.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * 分享,指定平台
     */
    private static void shareSingle(Activity activity, SHARE_MEDIA md, UMWeb web, String
            liveRoomId) {
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.info("go2shareSingle", "---onStart--->" + platform.getName());
                //分享开始的回调
            }

            //传参数是platform平台，如需知道具体的分享平台在这里实现
            @Override
            public void onResult(SHARE_MEDIA platform) {
                LogUtils.info("go2shareSingle", "---onResult--->" + platform.getName());
                // The success toast is skipped for the two platform names checked here and shown
                // for all others.
                if (StringUtils.isEqual(platform.getName(), "wxtimeline")) {
                    // WEIXIN_CIRCLE
                } else if (StringUtils.isEqual(platform.getName(), "wxsession")) {
                    // WEIXIN
                } else {
                    ToastUtils.showToast("分享成功");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                LogUtils.info("go2shareSingle", "---onError--->" + platform.getName());
                // Any error gives the generic failure toast here, without the not-installed check
                // that shareWeb makes.
                ToastUtils.showToast("分享失败");
                //分享失败的回调
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                LogUtils.info("go2shareSingle", "---onCancel--->" + platform.getName());
                // Unlike shareWeb, this listener shows the cancel toast for every platform.
                ToastUtils.showToast("取消分享");
                //分享取消的回调
            }
        };
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(md)
                .withMedia(web)
                .setCallback(shareListener);
        // share() goes straight to the platform set above, without the picker that open() shows.
        shareAction.share();
    }
}
