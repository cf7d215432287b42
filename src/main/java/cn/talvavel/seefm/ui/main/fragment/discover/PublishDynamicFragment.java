/*
 * Lets the user compose a post from text plus either pictures or one video (recorded or picked
 * from the gallery) and publish it. Almost every state change arrives through onReceiveEvent,
 * which hands each event code to a handler. In picture mode, selected photos are compressed into
 * the adapter; submitDynamic starts compressPhotos to upload them one at a time, and onPicUploaded
 * gathers the returned paths before calling uploadDynamic. In video mode, submitDynamic requests a
 * signature, onDynamicBeanReceived passes it to submitWithSignature to upload the video, and
 * onVideoUploaded stores the result and calls uploadDynamic. The shared fields picPaths, picSizes,
 * uploadedCount, isVideoMode, recordResult, localVideoPath and uploadResult carry the state
 * between these steps, and onPublishFailed clears the picture buffers after any failure.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.compress.CompressCallbacks;
import cn.talvavel.seefm.base.utils.media.GlideImageLoader;
import cn.talvavel.seefm.base.utils.media.PhotoPicker;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.LocalVideoBean;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.entity.PublishDynamicBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.txugc.videoupload.UploadTypes;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.GridSpacingDecoration;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.DynamicPicAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.tencent.ugc.TXRecordCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布动态
 */
public class PublishDynamicFragment extends BaseFragment {
    /**
     * Button row shown while no media is chosen; hidden once pictures are added or a video is
     * recorded or picked, and shown again by resetToPhotoMode.
     */
    @BindView(R.id.photo_video_ll)
    View photo_video_ll;

    /**
     * Whether this cover frame is shown is what submitDynamic uses to decide that the post is a
     * video post.
     */
    @BindView(R.id.video_cover_fl)
    View video_cover_fl;

    @BindView(R.id.video_cover_img)
    SimpleDraweeView video_cover_img;

    @BindView(R.id.local_video_cover_img)
    ImageView local_video_cover_img;

    /**
     * Set true by onLocalVideoSelected and false by onVideoRecorded; it picks which video the
     * preview and submitWithSignature use.
     */
    private boolean isLocalVideo = false;

    /**
     * Becomes visible once a batch of compressed pictures is added; submitDynamic treats its
     * visibility as picture mode.
     */
    @BindView(R.id.select_pic_rv)
    RecyclerView select_pic_rv;

    @BindView(R.id.publish_title_view)
    ZGTitleBar publish_title_view;
    @BindView(R.id.remaining_tv)
    TextView remaining_tv;
    @BindView(R.id.dyn_content_et)
    EditText dyn_content_et;

    /**
     * Set by onVideoRecorded and cleared by resetToPhotoMode; while it is non-null the publish
     * button is enabled, and it supplies the video and cover paths for the upload.
     */
    private TXRecordCommon.TXRecordResult recordResult;
    /**
     * Stored only for an upload whose retCode is 0; uploadDynamic sends its videoUrl and coverUrl.
     */
    private UploadTypes.UploadResult uploadResult;
    private String localVideoPath = "";
    private String localVideoImagePath = "";
    /**
     * Used both as the limit passed to the text watcher and as the base of the
     * remaining-characters label.
     */
    private int maxTextLength = 140;
    /**
     * picPaths joins the remote paths with commas, in the order upload responses arrive; picSizes
     * joins "width:height" entries, in the order uploads start. For example, two pictures of
     * 600x800 and 1080x720 give picSizes "600:800,1080:720". Both are cleared before each picture
     * submit and on failure.
     */
    private SpannableStringBuilder picPaths = new SpannableStringBuilder(), picSizes = new SpannableStringBuilder();
    /**
     * Recomputed on every submit from the visible views, then read by onPicUploaded and
     * uploadDynamic.
     */
    private boolean isVideoMode;

    DynamicPicAdapter picAdapter;
    /**
     * Replaced by each new batch's counter in onPicsSelected, so it always points at the most
     * recent batch.
     */
    public AtomicInteger compressedCount = new AtomicInteger(0);
    /**
     * Counts successful picture upload responses since the last submit; when it reaches the number
     * of pictures, the post is published.
     */
    private int uploadedCount = 0;
    /**
     * Stays -1 unless the arguments provide it; 7 together with a non-empty topicId switches
     * publishing to the topic call and skips the topic guide.
     */
    private int dynamicType = -1;
    private String topicId;//关联话题

    /**
     * 话题引导
     */
    private View guideView;
    /**
     * True while the guide overlay is displayed; dismissTopicGuide only acts when it is set.
     */
    private boolean isGuideShown;

    /**
     * Created in onViewCreated and used to load a thumbnail from a gallery video path.
     */
    private RequestManager glideManager;

    public static PublishDynamicFragment newInstance() {
        return new PublishDynamicFragment();
    }

    @Override
    protected View getTitleBar() {
        return publish_title_view;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated without a parent; attaching the view is left to the base fragment.
        return getLayoutInflater().inflate(R.layout.fragment_publish_dynamic, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs before showTopicGuideIfNeeded() because this is where dynamicType is read from the
        // arguments, and showTopicGuideIfNeeded() uses it to decide whether to show the topic guide.
        initPublishViews();
        glideManager = Glide.with(getActivity());
        showTopicGuideIfNeeded();
    }

    private void showTopicGuideIfNeeded() {
        if (dynamicType != 7) {//当前话题页面
            // The preference defaults to true, so the guide appears on the first visit.
            // dismissTopicGuide() stores false, so after it is dismissed it does not appear
            // again.
            isGuideShown = AppPrefs.getBoolean("isFirstGuideTopic", true);
            if (!isGuideShown) {
                dyn_content_et.setHint("把瞬间的美好，晒给喜欢的人~");
            } else {
                // The hint is cleared while the overlay covers the screen, and dismissTopicGuide
                // restores it.
                dyn_content_et.setHint("");
                // The guide view is inflated once and reused; its top padding equals the status
                // bar height plus dp_44, so its content starts below that offset.
                if (guideView == null) {
                    guideView = View.inflate(MainActivity.getInstance(), R.layout.layout_live_switch_guide_topic, null);
                    guideView.setPadding(0,ScreenUtils.getStatusBarHeight(MainActivity.getInstance())+ScreenUtils.getDimensionPixels(R.dimen.dp_44),0,0);
                }

                //点击关闭引导
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissTopicGuide();
                    }
                });

                guideView.setVisibility(View.VISIBLE);

                // showAboveView lays the guide over the fragment, and clearAboveView in
                // dismissTopicGuide removes it again.
                showAboveView(guideView);
            }
        }else {
            dyn_content_et.setHint("把瞬间的美好，晒给喜欢的人~");
        }


    }

    private void dismissTopicGuide() {
        // The guard makes repeated taps, or a call made before the guide was ever inflated, do
        // nothing.
        if (isGuideShown && guideView != null) {
            dyn_content_et.setHint("把瞬间的美好，晒给喜欢的人~");
            guideView.setVisibility(View.GONE);
            clearAboveView();
            isGuideShown = false;
            AppPrefs.putBoolean("isFirstGuideTopic", false);
        }
    }

    private void initPublishViews() {
        publish_title_view.setTitle("发布动态");
        publish_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // The publish button starts hidden and disabled; typing, a finished picture batch, a
        // recording or a picked gallery video makes it visible and enabled.
        publish_title_view.setRightIcon(R.drawable.selector_btn_publish);
        publish_title_view.setRightEnabled(false);
        publish_title_view.resetRight();
        publish_title_view.setRightTextColor(MainActivity.getInstance().getResources().getColorStateList(R.color.selector_text_color_red));
        publish_title_view.setRightVisible(false);
        publish_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                submitDynamic();
            }
        });

        // For each change, the watcher reports the current count and the label shows what is left,
        // for example 25 characters give "115/140".
        StringUtils.watchTextCount(dyn_content_et, maxTextLength, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int count, int maxTextLength) {
                // Below 140 the publish button is always shown and enabled. At 140 or more, its
                // state comes from updatePublishButtonState().
                if (count >= 140) {
                    updatePublishButtonState();
                } else {
                    publish_title_view.setRightVisible(true);
                    publish_title_view.setRightEnabled(true);
                }
                remaining_tv.setText(String.valueOf(PublishDynamicFragment.this.maxTextLength - count).concat("/140"));
            }
        });

        GridLayoutManager manager = new GridLayoutManager(MainActivity.getInstance(), 3);
        picAdapter = new DynamicPicAdapter(0);
        // Three-column grid with dp_8 spacing between the picture cells.
        select_pic_rv.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, 3), 0);
        select_pic_rv.setLayoutManager(manager);
        select_pic_rv.setAdapter(picAdapter);

        Bundle arguments = getArguments();
        // Without arguments, dynamicType stays -1 and topicId stays null, so the plain publish
        // call is used.
        if (arguments != null) {
            dynamicType = arguments.getInt("dynamicType", -1);
            //话题详情发布
            topicId = arguments.getString("tid", "");
            String content = arguments.getString("tContent", "");
            if (StringUtils.isNotEmpty(content)) {
                dyn_content_et.setText(content);
            }
        }
    }

    /**
     * Shows and enables the button if any one of these is present: a recording, at least one
     * picture, non-blank text or a gallery video path; otherwise hides and disables it. It is
     * called from the text watcher at 140 characters and from resetToPhotoMode.
     */
    private void updatePublishButtonState() {
        String per = dyn_content_et.getText().toString().trim();
        List<PhotoBean> pics = picAdapter.getPhotosTrimmed(false);
        if (recordResult != null || ((pics != null && pics.size() > 0) || StringUtils.isNotEmpty(per)) || StringUtils.isNotEmpty(localVideoPath)) {
            publish_title_view.setRightVisible(true);
            publish_title_view.setRightEnabled(true);
        } else {
            publish_title_view.setRightVisible(false);
            publish_title_view.setRightEnabled(false);
        }
    }

    @OnClick({R.id.photos_btn, R.id.video_btn, R.id.video_cover_fl, R.id.short_video_btn})
    public void onClickView(View view) {
        switch (view.getId()) {

            case R.id.photos_btn:
                // A tap is ignored when ClickUtils.isFastClick(500) reports a rapid repeat; the
                // keyboard is hidden before another screen opens.
                if (ClickUtils.isFastClick(500)) return;
                //选择图片
                ClickUtils.hideKeyboard(dyn_content_et);
                PhotoPicker.launchPicker(this, 9);
                break;
            case R.id.short_video_btn:
                //跳转拍摄视频页
                if (ClickUtils.isFastClick(500)) return;
                ClickUtils.hideKeyboard(dyn_content_et);
                Navigator.openVideoRecord();
                break;
            case R.id.video_btn:
                //选择视频 跳转至相册选择视频的界面
                if (ClickUtils.isFastClick(500)) return;
                ClickUtils.hideKeyboard(dyn_content_et);
                // The album is limited to one file filtered to video. A clip whose duration is
                // 16000 or more is rejected with a toast, so 15900 passes. An accepted path is
                // handed to processLocalVideo.
                com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance())
                        .setFileProviderAuthority("cn.talvavel.seefm.fileprovider.s_f_m")
                        .setCount(1)
                        .filter(new String[]{"video"})
                        .start(new com.huantansheng.easyphotos.callback.SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean isOriginal) {
                                if (resultPhotos != null && resultPhotos.size() > 0 && resultPhotos.get(0) != null) {
                                    if (resultPhotos.get(0).duration >= 16000L) {  //超过15s的视频不能分享
                                        ToastUtils.showToast("只能分享15秒内的视频，请重新选择。");
                                        return;
                                    }
                                    ModuleManager.getUserManager().processLocalVideo(resultPhotos.get(0).path);
                                }
                            }
                        });
                break;
            case R.id.video_cover_fl:
                //预览
                ClickUtils.hideKeyboard(dyn_content_et);
                // Preview prefers the picked gallery video; otherwise it uses the cached path of
                // the recording, and nothing opens when both are empty.
                if (isLocalVideo && StringUtils.isNotEmpty(localVideoPath)) {
                    Navigator.openVideoPreview(0, localVideoPath, 2);
                    return;
                }
                String cachePath = ModuleManager.getTxugcApi().getVideoPath();
                if (StringUtils.isNotEmpty(cachePath)) {
                    Navigator.openVideoPreview(0, cachePath, 2);
                }
                break;
        }
    }


    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 5031:
                onDynamicBeanReceived(msg);
                break;
            case 8001:
                onPublishResult(msg);
                break;
            case 8007:
                onVideoUploaded(msg);
                break;
            case 5004:
                onPicUploaded(msg);
                break;
            //录制完成
            case 8006:
                onVideoRecorded(msg);
                break;
            case 8000: //选取图片返回
                onPicsSelected(msg);
                break;
            case 8011:
                onVideoDeleted();
                break;
            //删除所选图片
            case 8010:
                removePhoto(msg);
                break;
            case 8009:
                openPhotoPicker();
                break;
            //本地视频返回
            case 8030:
                onLocalVideoSelected(msg);
                break;
        }
    }

    private void onVideoDeleted() {
        resetToPhotoMode();
    }

    /**
     * The message data is the index of the tapped item. getPhotoCount includes the trailing add
     * placeholder, so a count of 2 means one real picture. In that case the list is cleared and
     * the screen goes back to the media buttons; otherwise only that index is removed. An index at
     * or beyond the trimmed list size changes nothing.
     */
    private void removePhoto(EventMsg msg) {
        if (msg == null) return;
        int index = (Integer) msg.getData();
        if (picAdapter != null) {
            int count = picAdapter.getPhotoCount();
            List<PhotoBean> photos = picAdapter.getPhotosTrimmed(true);
            if (photos != null && photos.size() > index) {
                if (count <= 2) {//当前 +号+1张图  =两张
                    //所有数据置为空
                    photos.clear();
                    resetToPhotoMode();
                } else {
                    photos.remove(index);
                }
                picAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The count includes the placeholder. With 4 pictures plus the placeholder, count is 5 and the
     * picker is asked for 10 - 5 = 5, which keeps the argument plus the existing pictures at 9.
     * With a count of 1 or less, no picker opens.
     */
    private void openPhotoPicker() {
        if (ClickUtils.isFastClick(500)) return;
        int count = picAdapter.getPhotoCount();
        if (count > 1) {//因为最后一位+占用一位
            PhotoPicker.launchPicker(this, 10 - count);
        }
    }

    /**
     * 小视频上传结果回调
     *
     * @param msg
     */
    private void onVideoUploaded(EventMsg msg) {
        if (msg == null) {
            onPublishFailed();
            return;
        }
        UploadTypes.UploadResult result = (UploadTypes.UploadResult) msg.getData();
        // Only retCode 0 counts as a successful upload. Any other code, or a null result, resets
        // the publish state.
        if (result != null && result.retCode == 0) {
            // The result is kept because uploadDynamic reads its URLs when it builds the publish
            // request.
            uploadResult = result;
            uploadDynamic();
        } else {
            onPublishFailed();
        }
    }

    /**
     * 获取到服务端返回的签名
     *
     * @param msg
     */
    private void onDynamicBeanReceived(EventMsg msg) {
        // Reached after requestUploadSignature in submitDynamic; only a response whose isOk is
        // true passes its signature on, and anything else resets through onPublishFailed.
        if (msg == null) {
            onPublishFailed();
            return;
        }
        DynamicBean data = (DynamicBean) msg.getData();
        if (data != null && data.isOk()) {
            submitWithSignature(data.getSignature());
        } else {
            onPublishFailed();
        }
    }

    /**
     * 小视频录制结果回执
     *
     * @param msg
     */
    private void onVideoRecorded(EventMsg msg) {
        if (msg == null) {
            return;
        }
        TXRecordCommon.TXRecordResult result = (TXRecordCommon.TXRecordResult) msg.getData();
        // Any retCode of 0 or above is accepted. The cover is evicted from Fresco's cache first,
        // so an image cached for the same file URI is not shown in place of the new cover.
        if (result != null && result.retCode >= 0) {
            FrescoImageLoader.evictFromCache("file://".concat(result.coverPath));
            publish_title_view.setRightVisible(true);
            publish_title_view.setRightEnabled(true);
            video_cover_fl.setVisibility(View.VISIBLE);
            photo_video_ll.setVisibility(View.GONE);
            recordResult = result;
            FrescoImageLoader.loadImage(video_cover_img, "file://" + result.coverPath);
            video_cover_img.setVisibility(View.VISIBLE);
            local_video_cover_img.setVisibility(View.GONE);
            // Clearing the flag makes preview and submitWithSignature use the recording rather
            // than an earlier gallery pick.
            isLocalVideo = false;
        }
    }


    /**
     * 加载 视频发布缩略图
     *
     * @param msg
     */
    private void onLocalVideoSelected(EventMsg msg) {
        if (msg.getData() != null) {
            LocalVideoBean localVideoBean = (LocalVideoBean) msg.getData();
            if (localVideoBean != null) {
                String videoPath = localVideoBean.getVideoPath();
                // A bean with an empty video path is ignored and the screen stays as it was.
                if (!StringUtils.isNotEmpty(videoPath)) {
                    return;
                }
                // Glide loads a thumbnail directly from the video file path.
                glideManager.load(videoPath).into(local_video_cover_img);
                video_cover_fl.setVisibility(View.VISIBLE);
                photo_video_ll.setVisibility(View.GONE);
                local_video_cover_img.setVisibility(View.VISIBLE);
                video_cover_img.setVisibility(View.GONE);
                isLocalVideo = true;
                localVideoPath = videoPath;
                // The cover path is stored because submitWithSignature refuses a gallery video
                // that has no cover image.
                localVideoImagePath = localVideoBean.getImagePath();
                publish_title_view.setRightVisible(true);
                publish_title_view.setRightEnabled(true);
            }
        }
    }

    /**
     * 图片上传结果回执
     *
     * @param msg
     */
    private void onPicUploaded(EventMsg msg) {
        if (msg == null) {
            onPublishFailed();
            return;
        }
        DeviceData data = (DeviceData) msg.getData();
        // Responses whose upload-from type is not 1 are skipped; compressPhotos uploads with type
        // 1, so this keeps other uploaders' results out of picPaths.
        if (data != null && data.getUploadFromType() != 1) {
            return;
        }
        if (data == null || !data.isOk()) {
            onPublishFailed();
            return;
        }
        String[] files = data.getFile();
        // The remote path is taken from files[1], so an array with fewer than two entries counts
        // as a failure.
        if (files != null && files.length > 1) {
            String pic = files[1];
            // In video mode, picture responses are ignored. With three pictures, the third
            // response makes uploadedCount 3, which is at least 3, so uploadDynamic is posted.
            if (!isVideoMode) {
                if (picPaths.length() == 0) {
                    picPaths.append(pic);
                } else {
                    picPaths.append(",").append(pic);
                }
                ++uploadedCount;
                List<PhotoBean> photos = picAdapter.getPhotosTrimmed(false);
                if (photos != null) {
                    int count = photos.size();
                    if (uploadedCount >= count) {
                        DelayUtils.post(new DelayUtils.DelayCallback() {
                            @Override
                            public void run() {
                                uploadDynamic();
                            }
                        });
                    }
                }
            }
        } else {
            onPublishFailed();
        }
    }

    /**
     * 发布结果回调
     *
     * @param msg
     */
    private void onPublishResult(EventMsg msg) {
        // Loading is hidden before anything else, so the dialog closes even for a null message.
        hideLoading();
        if (msg == null) return;
        PublishDynamicBean result = (PublishDynamicBean) msg.getData();
        if (result != null && result.isOk()) {
            ToastUtils.showToast("发布成功");
            //清空缓存数据 回到前页面
            ModuleManager.getTxugcApi().reset();
            FragmentControl.getInstance().popFragment();
        } else {
            // On failure the error is shown from the message itself, and the chosen content stays
            // so the user can retry.
            ToastUtils.showError(msg);
        }
    }

    /**
     * 选择图片回调 压缩完成后将照片添加到adapter中
     *
     * @param msg
     */
    private void onPicsSelected(EventMsg msg) {
        if (msg == null) return;
        // Each picture is compressed with a limit of 600 * 1024. The callback finds the original
        // by path and copies the compressed path, width and height onto it.
        ArrayList<PhotoBean> photos = (ArrayList<PhotoBean>) msg.getData();
        if (photos != null && photos.size() > 0) {
            final List<PhotoBean> list = photos;
            final int size = list.size();

            // A counter is created for each batch, so separate selections count their own
            // completions.
            final AtomicInteger batchCount = new AtomicInteger(0);
            compressedCount = batchCount;
            for (int i = 0; i < size; i++) {
                PhotoBean item = list.get(i);
                if (item != null) {
                    PhotoPicker.pickBean(item, 600 * 1024, new CompressCallbacks.PhotoCallback() {
                        @Override
                        public void onSuccess(ArrayList<PhotoBean> photos) {
                            if (photos == null) {
                                onPublishFailed();
                                return;
                            }
                            PhotoBean child = photos.get(0);
                            if (child == null) {
                                onPublishFailed();
                                return;
                            }
                            for (int i = 0; i < size; i++) {
                                PhotoBean photo = list.get(i);
                                if (photo == null) continue;
                                String path = photo.path;
                                if (StringUtils.isNotEmpty(path) && path.equals(child.path)) {
                                    photo.setCompressPath(child.getCompressPath());
                                    photo.setCompressed(true);
                                    photo.compressWidth = child.compressWidth;
                                    photo.compressHeight = child.compressHeight;
                                    break;
                                }
                            }

                            // Only the callback that completes the batch updates the UI, and it
                            // posts the update through DelayUtils.
                            if (batchCount.incrementAndGet() == size) {
                                //全部压缩完成后刷新列表
                                DelayUtils.post(new DelayUtils.DelayCallback() {
                                    @Override
                                    public void run() {
                                        publish_title_view.setRightVisible(true);
                                        publish_title_view.setRightEnabled(true);


                                        select_pic_rv.setVisibility(View.VISIBLE);
                                        photo_video_ll.setVisibility(View.GONE);

                                        int photoCount = picAdapter.getPhotoCount();
                                        // The first batch gets a PhotoBean(true) add placeholder
                                        // appended at the end. Later batches are inserted before
                                        // it, for example at index 3 when the adapter holds 3
                                        // pictures plus the placeholder.
                                        if (photoCount == 0) {

                                            PhotoBean addPhotoModel = new PhotoBean(true);
                                            list.add(addPhotoModel);
                                            picAdapter.addPhotos(list);
                                        } else {
                                            picAdapter.insertPhotos(photoCount - 1, list);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(ArrayList<PhotoBean> photos, String subDir) {
                            ToastUtils.showToast("图片选择错误");
                        }
                    });
                }
            }
        } else {
            ToastUtils.showToast("图片选择错误");
        }
    }

    /**
     * 检查标签
     */
    private boolean checkTopicTags(String content) {
        //检查标签 #...#
        try {
            if (StringUtils.isNotEmpty(content)) {
                Pattern compile = Pattern.compile("#[^#]+#");
                Matcher matcher = compile.matcher(content);
                while (matcher.find()) {
                    String s = matcher.group();
                    if (StringUtils.isNotEmpty(s)) {
                        if (s.length() > 17) {
                            ToastUtils.showToast("话题标签最多允许输入15个字");
                            return false;
                        }
                        s = s.substring(1, s.length() - 1).trim();
                        if (!StringUtils.isNotEmpty(s)) {
                            ToastUtils.showToast("请输入有效话题标签");
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 提交动态
     */
    private void submitDynamic() {

        String ed_content = dyn_content_et.getText().toString().trim();
        if (!checkTopicTags(ed_content)) {
            return;
        }

        List<PhotoBean> pics = picAdapter.getPhotosTrimmed(false);
        if (select_pic_rv.isShown()) {
            isVideoMode = false;
        } else if (video_cover_fl.isShown()) {
            isVideoMode = true;
        } else {
            isVideoMode = false;
        }

        showErrorCode(R.string.loading);

        // Reset before any upload starts, so onPicUploaded counts only this submit's responses.
        uploadedCount = 0;
        if (isVideoMode && (recordResult != null || StringUtils.isNotEmpty(localVideoPath))) { //上传小视频
            ModuleManager.getUserManager().requestUploadSignature(1);
        } else if (!isVideoMode && pics != null && pics.size() > 0) {
            picPaths.clear();
            picSizes.clear();
            compressPhotos(pics);
        } else if (StringUtils.isNotEmpty(ed_content)) {
            uploadDynamic();
        } else {
            hideLoading();
            ToastUtils.showToast("发布动态不能为空");
        }
    }

    /**
     * 提交动态
     */
    private void uploadDynamic() {
        // Builds the request parameters, using empty strings for anything absent. A video post
        // sends the uploaded video URL and cover URL. Pictures are sent only if both buffers have
        // content, and a text-only post sends just the content.
        String content, pictures = "", sizes = "", fileId = "", video = "";
        String ed_content = dyn_content_et.getText().toString().trim();
        if (!StringUtils.isNotEmpty(ed_content)) {
            content = "";
        } else {
            content = ed_content;
        }
        if (isVideoMode && uploadResult != null) {
            fileId = uploadResult.videoUrl;
            video = uploadResult.coverUrl;
        } else if (picPaths.length() > 0 && picSizes.length() > 0) {
            pictures = picPaths.toString();
            sizes = picSizes.toString();
        }
        // A topic publish is used only when dynamicType is 7 and a topic id came from the
        // arguments.
        if (dynamicType == 7 && StringUtils.isNotEmpty(topicId)) {//说说+话题
            ModuleManager.getCommunityActionApi().publishDynamicWithTopic(dynamicType, content, pictures, sizes, fileId, video, topicId);

        } else {
            //视频动态传上传后的视频及封面地址 图片动态传以“,”拼接的url以及size
            ModuleManager.getCommunityActionApi().publishDynamic(dynamicType, content, pictures, sizes, fileId, video);
        }

    }

    /**
     * 按顺序上传压缩后的图片
     *
     * @param photos
     */
    private void compressPhotos(final List<PhotoBean> photos) {
        // The list is copied so that removing entries does not touch the caller's list. The timer
        // is started with 100 and the picture count; each onTick takes the next picture in order,
        // appends its size and uploads its compressed file with from-type 1. A tick that finds
        // nothing left calls onPublishFailed.
        final List<PhotoBean> pending = new ArrayList<>(photos);
        final int total = pending.size();
        final CountdownTimer timer = new CountdownTimer(new CountdownTimer.Callback() {
            @Override
            public void onTick(CountdownTimer timer) {
                if (pending.size() > 0) {
                    PhotoBean bean = pending.remove(0);
                    if (bean == null) {
                        onPublishFailed();
                        return;
                    }
                    if (picSizes.length() == 0) {
                        picSizes.append(String.valueOf(bean.compressWidth)).append(":").append(String.valueOf(bean.compressHeight));
                    } else {
                        picSizes.append(",").append(String.valueOf(bean.compressWidth)).append(":").append(String.valueOf(bean.compressHeight));
                    }
                    //上传压缩完的文件
                    ModuleManager.getUserManager().uploadFile(bean.getCompressPath(), MediaPicker.FileType.image, 1, null);
                } else {
                    onPublishFailed();
                }
            }
        });
        timer.start(100, total);
    }


    /**
     * Requires a signature and either a recording or a gallery path. A gallery video also needs
     * its cover path; otherwise the recording's video and cover paths are uploaded.
     */
    private void submitWithSignature(String signature) {
        if (StringUtils.isNotEmpty(signature) && (recordResult != null || StringUtils.isNotEmpty(localVideoPath))) {
            if (isLocalVideo && StringUtils.isNotEmpty(localVideoPath)) {
                if (StringUtils.isNotEmpty(localVideoImagePath)) {
                    LogUtils.debug("tester", "-localVideoImagePath->" + localVideoImagePath);
                    ModuleManager.getTxugcApi().publishVideo(signature, localVideoPath, localVideoImagePath);
                } else {
                    onPublishFailed();
                }
            } else {
                ModuleManager.getTxugcApi().publishVideo(signature, recordResult.videoPath, recordResult.coverPath);
            }
        } else {
            onPublishFailed();
        }
    }

    /**
     * 发布失败时所有相关变量回归初始状态
     */
    final void onPublishFailed() {
        DelayUtils.postDelayed(new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                hideLoading();
                uploadedCount = 0;
                picPaths.clear();
                picSizes.clear();
                ToastUtils.showToast("发布失败");
            }
        });
    }

    /**
     * 重置界面显示
     */
    private void resetToPhotoMode() {
        // Shows the media buttons, hides the cover and the grid, drops the recording, sets the
        // cover back to a black colour resource, then recalculates the publish button from what
        // remains.
        photo_video_ll.setVisibility(View.VISIBLE);
        video_cover_fl.setVisibility(View.GONE);
        select_pic_rv.setVisibility(View.GONE);
        recordResult = null;
        //重置封面图
        FrescoImageLoader.loadResImage(video_cover_img, R.color.comm_cl_black);
        updatePublishButtonState();
    }

    @Override
    public void onDestroyView() {
        // The cached recording is reset when the view goes away, so it does not carry over into a
        // later compose screen.
        ModuleManager.getTxugcApi().reset();
        ClickUtils.hideKeyboard(dyn_content_et);
        super.onDestroyView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code 101 reaches PhotoPicker.handleResult; any other
        // result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 101:
                        PhotoPicker.handleResult(data);
                        break;
                }
                break;
        }
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // No presenter is used; this screen works only through events and ModuleManager calls.
        return null;
    }
}
