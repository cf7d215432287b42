/*
 * Binds a detail screen with one post row at the top followed by comments, their replies, a row
 * that toggles more replies, and a no-data row. `convert` dispatches each row by view type to a
 * bind method. Clicks go either to the shared `ClickListener` or to inline listeners, which send
 * follow, report, star, delete and reply-loading requests through `ModuleManager`. The public
 * methods `updateStar`, `updateFollow`, `deleteComment`, `refreshItem`, `addReply` and
 * `attachReplies` apply the results to the shared list from `getData()` and refresh it. State
 * shared across calls includes each `ReplyBean`'s sub-items and expanded flag, the `ReplyMoreBean`
 * status (0 not loaded, 1 loading, 2 shown, 3 hidden) and cached styled text held in `newContent`.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.CommentStarBean;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.entity.ReplyBean;
import cn.talvavel.seefm.model.entity.ReplyList;
import cn.talvavel.seefm.model.entity.ReplyMoreBean;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.GridSpacingDecoration;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Multi-type list adapter: each entity's `getItemType()` selects the layout registered in the
 * constructor. Methods acting on the post (follow, report, preview, play) find it by reading row
 * 0, so the post must sit first in the data.
 */
public class DynamicDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type ids are matched against `getItemType()` of the entities. `TYPE_NO_DATA` (2) has a
     * layout but no branch in `convert`, so such rows show their layout unbound.
     */
    public final static int TYPE_DYNAMIC = 0;
    public final static int TYPE_COMMENT = 1;
    public final static int TYPE_REPLY = 3;
    public final static int TYPE_NO_DATA = 2;
    public final static int TYPE_REPLY_MORE = 4;
    private int position;

    public DynamicDetailAdapter() {
        // No initial data is passed; rows arrive later through the library's data methods
        // (`setNewData`, `addData` and so on).
        super(null);
        addItemType(TYPE_DYNAMIC, R.layout.item_dynamic_details);
        addItemType(TYPE_COMMENT, R.layout.item_comment);
        addItemType(TYPE_REPLY, R.layout.item_reply);
        addItemType(TYPE_NO_DATA, R.layout.item_no_data_comment);
        addItemType(TYPE_REPLY_MORE, R.layout.item_reply_more_status);
    }

    /**
     * Returns row 0 only when it is a `DynamicBean`; otherwise it returns null, and every post
     * action that calls this silently does nothing.
     */
    private DynamicBean getDynamicBean() {
        MultiItemEntity item = getItem(0);
        if (null != item && item instanceof DynamicBean) {
            return (DynamicBean) item;
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The holder's view type decides the binder, so a row whose type is `TYPE_NO_DATA`, or any
        // unlisted value, is left as inflated.
        int type = helper.getItemViewType();
        if (type == TYPE_DYNAMIC) {
            bindDynamic(helper, item);
        } else if (type == TYPE_COMMENT) {
            bindComment(helper, item);
        } else if (type == TYPE_REPLY) {
            bindReply(helper, item);
        } else if (type == TYPE_REPLY_MORE) {
            bindReplyMore(helper, item);
        }
    }

    /**
     * Fills the post header. Follow and report are hidden on the user's own post, and the follow
     * button reflects `is_follow`. For media, a video cover takes precedence over photos, and
     * photos use either one sized image or a grid. Finally a host or user badge is drawn after the
     * name.
     */
    private void bindDynamic(BaseViewHolder helper, MultiItemEntity item) {
        if (null == item || null == helper) {
            return;
        }
        helper.getAdapterPosition();
        DynamicBean dynamicBean = (DynamicBean) item;
        TextView commentNumTv = helper.getView(R.id.comment_num_tv);
        View attentionBtn = helper.getView(R.id.attention_btn);
        View reportBtn = helper.getView(R.id.report_btn);
        SimpleDraweeView userImg = helper.getView(R.id.user_img);
        TextView userNameTv = helper.getView(R.id.user_name_tv);
        TextView userJobTv = helper.getView(R.id.user_job_tv);
        TextView contentTv = helper.getView(R.id.dynamic_content_tv);
        TextView timeTv = helper.getView(R.id.dynamic_time_tv);
        View videoFrameView = helper.getView(R.id.video_cover_fl);
        SimpleDraweeView onePhotoImg = helper.getView(R.id.one_img);
        RecyclerView photosRv = helper.getView(R.id.dynamic_pic_rv);
        SimpleDraweeView coverImg = helper.getView(R.id.video_cover_img);
        // comment
        commentNumTv.setText("评论 " + dynamicBean.getComment());
        // attention
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        // The post counts as the user's own only when they are logged in with a non-empty number
        // equal to the post's number. Both buttons then become invisible but keep their space in
        // the layout.
        if (null != loginData && loginData.isLogin() && StringUtils.isNotEmpty(loginData.getNumber())
                && loginData.getNumber().equals(dynamicBean.getNumber())) {
            // 自己
            attentionBtn.setVisibility(View.INVISIBLE);
            reportBtn.setVisibility(View.INVISIBLE);
            // The listener is cleared so a recycled view cannot still report the post it showed
            // before.
            reportBtn.setOnClickListener(null);
        } else {
            attentionBtn.setVisibility(View.VISIBLE);
            reportBtn.setVisibility(View.VISIBLE);
            // Each `ClickListener` keeps the holder and decides the action from the clicked view's
            // id at click time, not at bind time.
            reportBtn.setOnClickListener(new ClickListener(helper));
            // `is_follow` values other than 0 or 1 leave the button's enabled state, background
            // and listener as the previous binding set them.
            if (dynamicBean.getIs_follow() == 0) {
                attentionBtn.setEnabled(true);
                attentionBtn.setBackgroundResource(R.drawable.icon_go_2_follow);
                // 未关注
                attentionBtn.setOnClickListener(new ClickListener(helper));
            } else if (dynamicBean.getIs_follow() == 1) {
                // 已关注
                attentionBtn.setEnabled(false);
                // A followed author gets a disabled button with no listener, so no second follow
                // request can be sent from this row.
                attentionBtn.setBackgroundResource(R.drawable.icon_followed_flag);
                attentionBtn.setOnClickListener(null);
            }
        }
        FrescoImageLoader.loadImage(userImg, ServerConfig.avatarThumbUrl(dynamicBean.getAvatar()));
        userNameTv.setText(dynamicBean.getName());
        userJobTv.setText(dynamicBean.getTitle());
        // Topic markers in the text become clickable spans; see `buildContent`.
        contentTv.setText(buildContent(dynamicBean));
        timeTv.setText(DateUtils.formatSmartTime(dynamicBean.getTime(), true));
        userImg.setOnClickListener(new ClickListener(helper));
        userNameTv.setOnClickListener(new ClickListener(helper));
        // photo
        String cover = dynamicBean.getCover();
        // A non-empty cover marks a video post: only the cover frame shows, and tapping it calls
        // `playVideo`. Otherwise the frame is hidden and the photo list decides what appears.
        if (StringUtils.isNotEmpty(cover)) {
            videoFrameView.setVisibility(View.VISIBLE);
            onePhotoImg.setVisibility(View.GONE);
            photosRv.setVisibility(View.GONE);
            FrescoImageLoader.loadImage(coverImg, cover);
            videoFrameView.setOnClickListener(new ClickListener(helper));
        } else {
            videoFrameView.setVisibility(View.GONE);
            List<PhotoBean> photos = dynamicBean.getImage();
            if (photos != null && photos.size() > 0) {
                // Exactly one photo uses the single sized image, whose tap previews the list. Two
                // or more use the grid, whose items are handled by `DynamicPicAdapter`.
                if (photos.size() == 1) {
                    onePhotoImg.setVisibility(View.VISIBLE);
                    photosRv.setVisibility(View.GONE);
                    PhotoBean photoBean = photos.get(0);
                    bindPhoto(photoBean, onePhotoImg);
                    onePhotoImg.setOnClickListener(new ClickListener(helper));
                } else {
                    onePhotoImg.setVisibility(View.GONE);
                    photosRv.setVisibility(View.VISIBLE);
                    bindPhotoGrid(photos, photosRv);
                }
            } else {
                onePhotoImg.setVisibility(View.GONE);
                photosRv.setVisibility(View.GONE);
            }
        }
        if (null != dynamicBean) {
            Drawable drawable = null;
            // `is_host` "0" shows the user badge and "1" the host badge. "2", or any other value,
            // leaves `drawable` null, so no badge is shown.
            if (StringUtils.isEqual("0", dynamicBean.getIs_host())) {
                drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_user);
            } else if (StringUtils.isEqual("1", dynamicBean.getIs_host())) {
                drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_host);
            } else if (StringUtils.isEqual("2", dynamicBean.getIs_host())) {
            }
            if (null != drawable) {
                // `setCompoundDrawables` draws with the drawable's current bounds. Without
                // `setBounds` the badge would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userNameTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Clears the badge so a recycled name view does not keep the one from an earlier
                // post.
                userNameTv.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Copies the post text and, for each topic, attaches a clickable `RecordSpan` to the first
     * `#...#` run whose inner text equals that topic's content. For example, with "hi #Music# and
     * #Music#" and topic "Music", only characters 3 to 10 get the span.
     */
    private SpannableStringBuilder buildContent(DynamicBean dynamicBean) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // With empty content the builder comes back empty, even if topics are present.
        if (null == dynamicBean || !StringUtils.isNotEmpty(dynamicBean.getContent())) {
            // dynamicBean数据为空
            return spannableStringBuilder;
        }
        String title = dynamicBean.getContent();
        spannableStringBuilder.append(title);
        List<TopicBean> topicList = dynamicBean.getTopic();
        if (topicList == null) {
            // topic为空
            return spannableStringBuilder;
        }
        int len = topicList.size();
        if (len <= 0) {
            // topic长度小于等于0
            return spannableStringBuilder;
        }
        for (int i = 0; i < len; i++) {
            TopicBean topicBean = topicList.get(i);
            if (null != topicBean) {
                String topicTitle = topicBean.getContent();
                // A fresh matcher per topic starts every search at the beginning. Setting spans
                // never changes the text, so match offsets stay valid across topics.
                Matcher m = topicPattern.matcher(spannableStringBuilder);
                while (m.find()) {
                    String temp = m.group();
                    // The pattern needs at least one non-# character between the marks, so
                    // stripping the first and last character leaves the bare topic name.
                    if (StringUtils.isNotEmpty(temp) && temp.length() >= 2) {
                        temp = temp.substring(1, temp.length() - 1);
                        if (StringUtils.isNotEmpty(temp) && StringUtils.isNotEmpty(topicTitle) && topicTitle.equals(temp)) {
                            // The click handler reads the values stored by `setData` below and
                            // opens the topic page only when the stored number is non-empty.
                            RecordSpan recordSpan = new RecordSpan(new RecordSpan.OnRecordSpanClickListener() {
                                @Override
                                public void onRecordSpanClick(RecordSpan recordSpan) {
                                    if (StringUtils.isNotEmpty(recordSpan.getNumber())) {
                                        Navigator.openDiscoverTopic(recordSpan.getNumber(), recordSpan.getText());
                                    }
                                }
                            });
                            recordSpan.setColor(R.color.rgbFFC316);
                            recordSpan.setData(topicBean.getTid(), topicBean.getContent());
                            // `SPAN_EXCLUSIVE_INCLUSIVE` lets text inserted at the span's end join
                            // the span, while text inserted at its start does not.
                            spannableStringBuilder.setSpan(recordSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            // Stops after the first match, so a topic repeated in the text is
                            // linked once. Two topics with equal content would both target that
                            // same first occurrence.
                            break;
                        }
                    }
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Pixel sizes are resolved once when the adapter is built. The maximum width and height bound
     * the single-photo view in `bindPhoto`.
     */
    private int imageMaxWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_173);
    private int imageMaxHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_96);
    private int imageTopMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_7);
    private int videoCoverHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_230);
    // 匹配 #话题# 形式的文字
    private final Pattern topicPattern = Pattern.compile("#[^#]+#");

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Scales the photo's own width and height into the max box using `BitmapUtils`, reading
     * `size[0]` as width and `size[1]` as height. New `FrameLayout` params replace the view's
     * params on every bind and carry the top margin. The default background shows until the image
     * loads.
     */
    private void bindPhoto(PhotoBean photoBean, SimpleDraweeView photoImg) {
        if (null == photoBean) {
            return;
        }
        int imgWidth = photoBean.width;
        int imgHeight = photoBean.height;
        int[] size = BitmapUtils.computeFitSizeMin(imgWidth, imgHeight, imageMaxWidth, imageMaxHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size[0], size[1]);
        layoutParams.topMargin = imageTopMargin;
        photoImg.setLayoutParams(layoutParams);
        FrescoImageLoader.loadImage(photoImg, ServerConfig.imageUrl(photoBean.getImg()), R.drawable.icon_app_def_bg);
    }

    /**
     * The first bind on a `RecyclerView` creates a 3-column grid manager, a `DynamicPicAdapter`
     * and a spacing decoration at index 0. Later binds of a recycled view reuse them through
     * `getAdapter()`.
     */
    private void bindPhotoGrid(List<PhotoBean> photos, RecyclerView photoRv) {
        GridLayoutManager layoutManager = null;
        DynamicPicAdapter adapter = (DynamicPicAdapter) photoRv.getAdapter();
        if (null != adapter) {
            layoutManager = (GridLayoutManager) photoRv.getLayoutManager();
        } else {
            layoutManager = new GridLayoutManager(MainActivity.getInstance(), 3);
            adapter = new DynamicPicAdapter(1);
            photoRv.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, 3), 0);
            photoRv.setLayoutManager(layoutManager);
            photoRv.setAdapter(adapter);
        }
        // `lines` holds the column count: 4 photos give a 2x2 grid, any other count uses 3 columns
        // (for example, 5 photos form rows of 3 and 2).
        int lines = photos.size() == 4 ? 2 : 3;
        if (layoutManager.getSpanCount() != lines) {
            layoutManager.setSpanCount(lines);
            // The spacing decoration is built with a fixed column count, so it is swapped at index
            // 0, the slot the first bind reserved, whenever the count changes.
            photoRv.removeItemDecorationAt(0);
            photoRv.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, lines), 0);
        }
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
    }

    /**
     * One listener class serves the post, comment, reply and more-replies rows. The shared
     * `user_img` and `user_name_tv` ids work across layouts because `onUserClick` branches on the
     * row's entity type. Profile, follow, report and load-more actions first pass
     * `Navigator.requireLogin()`; video and photo preview do not.
     */
    class ClickListener implements View.OnClickListener {
        private BaseViewHolder viewHolder;

        public ClickListener(BaseViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_img:
                case R.id.user_name_tv:
                    if (Navigator.requireLogin()) {
                        onUserClick(viewHolder);
                    }
                    break;
                case R.id.attention_btn:
                    if (Navigator.requireLogin()) {
                        followDynamic();
                    }
                    break;
                case R.id.report_btn:
                    if (Navigator.requireLogin()) {
                        reportDynamic();
                    }
                    break;
                case R.id.video_cover_fl:
                    playVideo();
                    break;
                case R.id.one_img:
                    previewImages();
                    break;
                case R.id.reply_more_status_tv:
                    // Loading more replies also needs `ClickUtils.isValidClick()`, which guards
                    // against repeated taps while a request is starting.
                    if (Navigator.requireLogin() && ClickUtils.isValidClick()) {
                        loadMoreReplies(viewHolder);
                    }
                    break;
            }
        }
    }

    /**
     * Binds a comment: the like count and icon come from `star` and `is_star`, and the text has
     * its time appended. Long-press deletion is offered only when `is_delete` is 1.
     */
    private void bindComment(final BaseViewHolder helper, MultiItemEntity item) {
        if (null == item || null == helper) {
            return;
        }
        helper.getAdapterPosition();
        CommentBean commentBean = (CommentBean) item;
        SimpleDraweeView userImg = helper.getView(R.id.user_img);
        TextView userNameTv = helper.getView(R.id.user_name_tv);
        TextView contentTv = helper.getView(R.id.comment_content_tv);
        TextView timeTv = helper.getView(R.id.comment_time_tv);
        View commentRl = helper.getView(R.id.comment_rl);
        helper.getView(R.id.def_item_view);
        View zanLl = helper.getView(R.id.zan_ll);
        TextView zanCountTv = helper.getView(R.id.zan_count_tv);
        ImageView zanStatusImg = helper.getView(R.id.zan_status_img);
        zanCountTv.setText(ClickUtils.formatCount(commentBean.getStar()));
        if (commentBean.getIs_star() == 0) {
            zanStatusImg.setImageResource(R.drawable.icon_live_chat_bottom_zan);
        } else {
            zanStatusImg.setImageResource(R.drawable.icon_dynamic_details_zan_click);
        }
        // After the click guards (valid click, login, 500 ms fast-click) the row is looked up
        // again by its current adapter position. Only a request is sent; the icon and count change
        // when `updateStar` applies the result.
        zanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                if (!Navigator.requireLogin()) {
                    return;
                }
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                int position = helper.getAdapterPosition();
                MultiItemEntity item = getItem(position);
                if (null == item || !(item instanceof CommentBean)) {
                    return;
                }
                CommentBean comment = (CommentBean) item;
                int isStar = comment.getIs_star();
                if (isStar == 0) {
                    // The "comment" type string must match the one `updateStar` compares, or the
                    // result never reaches this row.
                    ModuleManager.getCommunityActionApi().starComment(comment.getCid(), "comment");
                } else if (isStar == 1) {
                    ModuleManager.getCommunityActionApi().unstarComment(comment.getCid(), "comment");
                }
            }
        });
        FrescoImageLoader.loadImage(userImg, ServerConfig.avatarThumbUrl(commentBean.getAvatar()));
        userNameTv.setText(commentBean.getName());
        userImg.setOnClickListener(new ClickListener(helper));
        userNameTv.setOnClickListener(new ClickListener(helper));
        // content
        String content = commentBean.getContent();
        String time = DateUtils.formatSmartTime(commentBean.getCreated(), true);
        if (StringUtils.isNotEmpty(content) && StringUtils.isNotEmpty(content)) {
            // The plain text with two trailing spaces shows until `appendTime` measures the
            // laid-out line. A cached `newContent` skips measuring on later binds, so the time
            // placement is computed once per bean.
            contentTv.setText(content + "  ");
            if (null == commentBean.getNewContent()) {
                appendTime(contentTv, timeTv, content, time, commentBean, null);
            } else {
                contentTv.setText(commentBean.getNewContent());
            }
        } else {
            contentTv.setText("");
        }
        if (commentBean.getIs_delete() == 1) {
            // `getAdapterPosition()` is read at long-press time so the dialog targets the row's
            // current index even after inserts or removals above it.
            commentRl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteDialog(helper.getAdapterPosition());
                    return true;
                }
            });
        } else {
            commentRl.setOnLongClickListener(null);
        }
    }

    /**
     * Builds a confirm dialog for a comment (kind 0, cid) or a reply (kind 1, rid). On OK, the row
     * position and id go to the matching delete call. Any other row type gets kind 0 with an empty
     * id and no message.
     */
    private void showDeleteDialog(final int position) {
        MultiItemEntity item = getItem(position);
        if (null == item) {
            return;
        }
        final int kind;
        String id = "";
        ZGDialog appDialog = new ZGDialog(MainActivity.getInstance());
        appDialog.setTitle("提示");
        if (item instanceof CommentBean) {
            kind = 0;
            appDialog.setMessage("确认删除该评论");
            id = ((CommentBean) item).getCid();
        } else if (item instanceof ReplyBean) {
            appDialog.setMessage("确认删除该回复");
            kind = 1;
            id = ((ReplyBean) item).getRid();
        } else {
            kind = 0;
        }
        appDialog.setCancelButton("取消", null);
        // The id is copied into a final local because the anonymous listener can only capture
        // final variables.
        final String finalId = id;
        appDialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kind == 0) {
                    ModuleManager.getCommunityActionApi().deleteComment(position, finalId);
                } else if (kind == 1) {
                    ModuleManager.getCommunityActionApi().deleteReply(position, finalId);
                }
            }
        });
        appDialog.show();
    }

    /**
     * Removes the comment at `position` plus the following run of reply and more-replies rows
     * whose `getCid()` equals the comment's cid; null rows are skipped without ending the run. For
     * example, with [post, C7, R7, More7, C8] and position 1, `end` becomes 4 and rows 1 to 3 are
     * removed.
     */
    public void deleteComment(int position) {
        List<MultiItemEntity> list = getData();
        MultiItemEntity item = list.get(position);
        if (null == item || !(item instanceof CommentBean)) {
            return;
        }
        String id = ((CommentBean) item).getCid();
        int len = list.size();
        int end = position;
        for (int i = position + 1; i < len; i++) {
            item = list.get(i);
            if (item == null) {
                continue;
            }
            String rid = null;
            if (item instanceof ReplyBean) {
                rid = ((ReplyBean) item).getCid();
            } else if (item instanceof ReplyMoreBean) {
                rid = ((ReplyMoreBean) item).getCid();
            }
            if (StringUtils.isNotEmpty(rid) && rid.equals(id)) {
                end = i + 1;
            } else {
                break;
            }
        }
        if (end > position && len >= end) {
            // Clearing the sublist removes the rows directly from the backing list, bypassing the
            // library, so a full refresh follows. With no matching rows the library's `remove`
            // handles the single row and notifies it.
            list.subList(position, end).clear();
            notifyDataSetChanged();
        } else {
            remove(position);
        }
    }

    public void refreshItem(int position) {
        // Delegates to the library's `remove`, which deletes the row at that index and notifies
        // the removal.
        remove(position);
    }

    // ========================reply start=============================

    public void addReply(ReplyBean replyBean) {
        // `getPosition()` is the row the reply was written from, either a comment or one of its
        // replies. The new reply is placed under that comment: flat after existing flat replies,
        // or folded into the first reply's sub-items.
        if (replyBean == null) {
            return;
        }
        int position = replyBean.getPosition();
        String cid = replyBean.getCid();
        if (!StringUtils.isNotEmpty(cid)) {
            return;
        }
        List<MultiItemEntity> list = getData();
        int len = list.size();
        MultiItemEntity item = list.get(position);
        if (null == item) {
            return;
        }
        int inserPosition = position;
        if (item instanceof CommentBean) {
            inserPosition = position + 1;
            // Scans forward from the row after the comment; null rows are stepped over. A
            // following comment means there are no replies yet, so the reply goes directly under
            // the comment.
            while (inserPosition < len) {
                item = list.get(inserPosition);
                if (item == null) {
                    inserPosition++;
                } else if (item instanceof CommentBean) {
                    // 无回复，"添加第一个回复
                    addData(inserPosition, replyBean);
                    break;
                } else if (item instanceof ReplyBean) {
                    ReplyBean firstReply = (ReplyBean) item;
                    // A first reply with `num` 0 means replies are listed flat. The scan walks
                    // past consecutive replies with the same cid and inserts after the last.
                    // Example: [post, C5, R5, R5, C6] at position 1 stops with `inserPosition` 3,
                    // then inserts at 4.
                    if (firstReply.getNum() == 0) {
                        int tempInsertPosition = inserPosition + 1;
                        while (tempInsertPosition < len) {
                            item = list.get(tempInsertPosition);
                            if (item instanceof ReplyBean && cid.equals(((ReplyBean) item).getCid())) {
                                inserPosition++;
                                tempInsertPosition++;
                                continue;
                            }
                            break;
                        }
                        inserPosition++;
                        addData(inserPosition, replyBean);
                    } else {
                        // 第一个回复有展开项
                        if (firstReply.hasSubItem()) {
                            firstReply.addSubItem(replyBean);
                            if (firstReply.isExpanded()) {
                                addData(inserPosition + firstReply.getSubItems().size(), replyBean);
                            }
                        }
                    }
                    break;
                } else {
                    break;
                }
            }
        } else if (item instanceof ReplyBean) {
            for (int i = position; i >= 0; i--) {
                MultiItemEntity temp = list.get(i - 1);
                if (temp == null || !(temp instanceof CommentBean)) {
                    continue;
                }
                MultiItemEntity firstItem = list.get(i);
                if (firstItem != null) {
                    if (firstItem instanceof ReplyBean) {
                        ReplyBean firstReply = (ReplyBean) firstItem;
                        if (firstReply.getNum() == 0) {
                            //无回复，"部分新增,就是添加第一个回复"
                            int tempInsertPosition = i + 1;
                            while (tempInsertPosition < len) {
                                item = list.get(tempInsertPosition);
                                if (item instanceof ReplyBean && cid.equals(((ReplyBean) item).getCid())) {
                                    i++;
                                    tempInsertPosition++;
                                    continue;
                                }
                                break;
                            }
                            i++;
                            addData(i, replyBean);
                        } else {
                            // 第一个回复有展开项
                            if (firstReply.hasSubItem()) {
                                firstReply.addSubItem(replyBean);
                                if (firstReply.isExpanded()) {
                                    addData(i + firstReply.getSubItems().size(), replyBean);
                                }
                            }
                        }
                    }
                    // Returning here keeps the end-of-list fallback from adding the reply a second
                    // time.
                    return;
                }
            }
        }
        // Used when the source row is the last row, where the forward scan never ran; the reply is
        // appended after it. For example, with 5 rows and position 4 it lands at index 5.
        if (position == --len) {
            position++;
            addData(position, replyBean);
        }
    }

    /**
     * Binds a reply like a comment but keys likes and deletion on `rid` with type "reply".
     */
    private void bindReply(BaseViewHolder helper, MultiItemEntity item) {
        if (null == item || null == helper) {
            return;
        }
        helper.getAdapterPosition();
        ReplyBean replyBean = (ReplyBean) item;
        SimpleDraweeView userImg = helper.getView(R.id.user_img);
        TextView userNameTv = helper.getView(R.id.user_name_tv);
        TextView contentTv = helper.getView(R.id.comment_content_tv);
        TextView timeTv = helper.getView(R.id.comment_time_tv);
        View commentRl = helper.getView(R.id.comment_rl);
        helper.getView(R.id.def_item_view);
        View zanLl = helper.getView(R.id.zan_ll);
        TextView zanCountTv = helper.getView(R.id.zan_count_tv);
        ImageView zanStatusImg = helper.getView(R.id.zan_status_img);
        zanCountTv.setText(ClickUtils.formatCount(replyBean.getStar()));
        if (replyBean.getIs_star() == 0) {
            zanStatusImg.setImageResource(R.drawable.icon_live_chat_bottom_zan);
        } else {
            zanStatusImg.setImageResource(R.drawable.icon_dynamic_details_zan_click);
        }
        zanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                if (!Navigator.requireLogin()) {
                    return;
                }
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                int position = helper.getAdapterPosition();
                MultiItemEntity item = getItem(position);
                if (null == item || !(item instanceof ReplyBean)) {
                    return;
                }
                ReplyBean replyBean = (ReplyBean) item;
                int isStar = replyBean.getIs_star();
                if (isStar == 0) {
                    ModuleManager.getCommunityActionApi().starComment(replyBean.getRid(), "reply");
                } else if (isStar == 1) {
                    ModuleManager.getCommunityActionApi().unstarComment(replyBean.getRid(), "reply");
                }
            }
        });
        FrescoImageLoader.loadImage(userImg, ServerConfig.avatarThumbUrl(replyBean.getAvatar()));
        userNameTv.setText(replyBean.getName());
        userImg.setOnClickListener(new ClickListener(helper));
        userNameTv.setOnClickListener(new ClickListener(helper));
        // content
        String content = replyBean.getContent();
        String time = DateUtils.formatSmartTime(replyBean.getCreated(), true);
        if (StringUtils.isNotEmpty(content) && StringUtils.isNotEmpty(content)) {
            contentTv.setText(content + "  ");
            if (null == replyBean.getNewContent()) {
                appendTime(contentTv, timeTv, content, time, null, replyBean);
            } else {
                contentTv.setText(replyBean.getNewContent());
            }
        } else {
            contentTv.setText("");
        }
        // The separate time view is overwritten with `formatDate` text, while the time inlined in
        // the content uses `formatSmartTime`. `appendTime` uses only this view's paint for
        // measuring, not its text.
        String temp = DateUtils.formatDate(replyBean.getCreated(), true);
        timeTv.setText(temp);
        // As for a comment, only rows with is_delete 1 get a long-press delete.
        if (replyBean.getIs_delete() == 1) {
            commentRl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteDialog(helper.getAdapterPosition());
                    return true;
                }
            });
        } else {
            commentRl.setOnLongClickListener(null);
        }
    }

    // more
    private void bindReplyMore(BaseViewHolder helper, MultiItemEntity item) {
        if (null == item || null == helper) {
            return;
        }
        helper.getAdapterPosition();
        // Renders the toggle row from its status, using `num` for the count.
        ReplyMoreBean replyMoreBean = (ReplyMoreBean) item;
        TextView replyMoreStatusTv = helper.getView(R.id.reply_more_status_tv);
        helper.getView(R.id.def_item_view);
        // Status 0 and 3 show "expand N replies" and are clickable, 1 shows loading with no
        // listener, and 2 shows collapse. `attachReplies` sets -1 for an empty result; -1 and any
        // other value match no branch, so the previous text and listener remain.
        int status = replyMoreBean.getStatus();
        String num = String.valueOf(replyMoreBean.getNum());
        if (status == 0) {
            // 未加载
            replyMoreStatusTv.setText("展开" + num + "条回复 •");
            replyMoreStatusTv.setOnClickListener(new ClickListener(helper));
        } else if (status == 1) {
            // 加载中
            replyMoreStatusTv.setText("加载中...");
            replyMoreStatusTv.setOnClickListener(null);
        } else if (status == 2) {
            // 加载完成
            replyMoreStatusTv.setText("收起");
            replyMoreStatusTv.setOnClickListener(new ClickListener(helper));
        } else if (status == 3) {
            // 加载完成
            replyMoreStatusTv.setText("展开" + num + "条回复 •");
            replyMoreStatusTv.setOnClickListener(new ClickListener(helper));
        }
    }

    /**
     * Applies loaded replies to the reply row whose `rid` matches. An adjacent more row with the
     * same `rid` is set to 2 if replies came back, or -1 if none. The list then becomes the row's
     * sub-items and is expanded, or collapsed if already expanded. For example, with R9 at 3 and
     * More9 at 4, three replies expand into rows 4 to 6 and push More9 to 7.
     */
    public void attachReplies(ReplyList replyList) {
        if (replyList == null) {
            return;
        }
        String rid = replyList.getRid();
        if (!StringUtils.isNotEmpty(rid)) {
            return;
        }
        List<MultiItemEntity> list = getData();
        int len = list.size();
        MultiItemEntity item = null;
        ReplyBean replyBean = null;
        for (int i = 0; i < len; i++) {
            item = list.get(i);
            // The item type must be `TYPE_REPLY` and the class `ReplyBean`, so sub-reply entities
            // that report another type are skipped.
            if (item == null || !(item.getItemType() == TYPE_REPLY) || !(item instanceof ReplyBean)) {
                continue;
            }
            replyBean = (ReplyBean) item;
            if (rid.equals(replyBean.getRid())) {
                // 查找到父节点
                List<ReplyBean> subList = replyList.getList();
                int next = i + 1;
                if (next < len) {
                    item = list.get(next);
                    if (item != null && item.getItemType() == TYPE_REPLY_MORE && item instanceof ReplyMoreBean) {
                        ReplyMoreBean moreReplyBean = (ReplyMoreBean) item;
                        if (rid.equals(moreReplyBean.getRid())) {
                            if (null != subList && subList.size() > 0) {
                                moreReplyBean.setStatus(2);
                            } else {
                                moreReplyBean.setStatus(-1);
                            }
                            notifyDataSetChanged();
                            // equal rid
                        }
                    }
                }
                if (null != subList && subList.size() > 0) {
                    replyBean.setSubItems(subList);
                    if (replyBean.isExpanded()) {
                        collapse(i, true);
                    } else {
                        expand(i, true);
                    }
                    // The scan stops only after a non-empty list has been attached. With an empty
                    // result it continues to any later row with the same `rid`.
                    break;
                }
            }
        }
    }

    /**
     * Applies a confirmed star result to the first comment (type "comment", cid) or reply (type
     * "reply", rid) whose id matches. Adding sets `is_star` to 1 and increments the count;
     * removing sets 0 and decrements with a floor of 0, so 0 stays 0. Results that are not ok, or
     * have an empty id or type, are ignored.
     */
    public void updateStar(CommentStarBean starBean, boolean isAdd) {
        if (null == starBean || !starBean.isOk()) {
            return;
        }
        String id = starBean.getId();
        String type = starBean.getType();
        if (!StringUtils.isNotEmpty(id) || !StringUtils.isNotEmpty(type)) {
            return;
        }
        List<MultiItemEntity> list = getData();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            MultiItemEntity item = list.get(i);
            int itemType = item.getItemType();
            if ("comment".equals(type) && itemType == TYPE_COMMENT && item instanceof CommentBean) {
                CommentBean comment = (CommentBean) item;
                if (id.equals(comment.getCid())) {
                    int star = comment.getStar();
                    if (isAdd) {
                        comment.setIs_star(1);
                        comment.setStar(star + 1);
                    } else {
                        comment.setIs_star(0);
                        int newStar = star - 1;
                        comment.setStar(newStar < 0 ? 0 : newStar);
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
            if ("reply".equals(type) && itemType == TYPE_REPLY && item instanceof ReplyBean) {
                ReplyBean reply = (ReplyBean) item;
                if (id.equals(reply.getRid())) {
                    int star = reply.getStar();
                    if (isAdd) {
                        reply.setIs_star(1);
                        reply.setStar(star + 1);
                    } else {
                        reply.setIs_star(0);
                        int newStar = star - 1;
                        reply.setStar(newStar < 0 ? 0 : newStar);
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Drives the more-replies row. Status 0 moves to 1 and requests replies by rid and cid, and
     * the answer later arrives through `attachReplies`. Status 2 hides the sub-replies and moves
     * to 3; status 3 shows them again and moves to 2. Status 1 does nothing here because its row
     * has no listener.
     */
    private void loadMoreReplies(BaseViewHolder helper) {
        if (null == helper) {
            return;
        }
        int position = helper.getAdapterPosition();
        MultiItemEntity item = getItem(position);
        if (null == item || !(item instanceof ReplyMoreBean)) {
            return;
        }
        ReplyMoreBean replyMoreBean = (ReplyMoreBean) item;
        int status = replyMoreBean.getStatus();
        if (status == 0) {
            // 未加载
            replyMoreBean.setStatus(1);
            notifyDataSetChanged();
            ModuleManager.getCommunityActionApi().loadReplies(replyMoreBean.getRid(), replyMoreBean.getCid());
        } else if (2 == status) {
            // 已展开，收起
            List<MultiItemEntity> list = getData();
            // Walks upward from the toggle row to the nearest `ReplyBean` that holds sub-items.
            // Shown sub-replies without their own sub-items are passed over. Example: [C, R with 2
            // subs at 2, sub 3, sub 4, More 5] finds row 2 and collapses rows 3 and 4.
            for (int i = position - 1; i >= 0; i--) {
                MultiItemEntity temp = list.get(i);
                if (temp != null && temp instanceof ReplyBean) {
                    ReplyBean reply = (ReplyBean) temp;
                    if (reply.hasSubItem()) {
                        replyMoreBean.setStatus(3);
                        // The status change is refreshed first, then the library's `collapse`
                        // removes the sub-rows and notifies that range.
                        notifyDataSetChanged();
                        if (reply.isExpanded()) {
                            collapse(i, true);
                        }
                        break;
                    }
                }
            }
        } else if (3 == status) {
            // 已收起，展开
            List<MultiItemEntity> list = getData();
            for (int i = position - 1; i >= 0; i--) {
                MultiItemEntity temp = list.get(i);
                if (temp != null && temp instanceof ReplyBean) {
                    ReplyBean reply = (ReplyBean) temp;
                    if (reply.hasSubItem()) {
                        replyMoreBean.setStatus(2);
                        notifyDataSetChanged();
                        if (!reply.isExpanded()) {
                            expand(i, true);
                        }
                        break;
                    }
                }
            }
        }
    }

    // ========================reply end=============================

    private void reportDynamic() {
        // Shows a report picker with three fixed reason labels under a "举报" header. The chosen
        // label text is sent with the post's number, the constant 2 and its `mid`.
        final DynamicBean dynamicBean = getDynamicBean();
        if (null == dynamicBean) {
            return;
        }
        final String[] items = new String[]{"广告", "色情、反动", "恶意人身攻击、诽谤他人"};
        final SingleSelectDialog dialog = new SingleSelectDialog();
        View headerView = View.inflate(MainActivity.getInstance(), R.layout.layout_single_header_view, null);
        // -1 and -2 are `MATCH_PARENT` and `WRAP_CONTENT`, so the header spans the dialog's width
        // at its natural height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        TextView titleTv = (TextView) headerView.findViewById(R.id.title_tv);
        titleTv.setText("举报");
        headerView.setLayoutParams(params);
        dialog.showItemsWithHeader(headerView, items);
        dialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                ModuleManager.getGiftRoomManager().report(dynamicBean.getNumber(), item, 2, dynamicBean.getMid());
            }
        });
        dialog.show();
    }

    private void followDynamic() {
        // Sends a follow only when `is_follow` is 0. `live_type` 1 maps to 2, 2 maps to 1, and
        // anything else to 0. The button changes only once `updateFollow` applies the result.
        DynamicBean dynamicBean = getDynamicBean();
        if (null == dynamicBean) {
            return;
        }
        if (dynamicBean.getIs_follow() == 0) {
            int liveType = 0;
            if (dynamicBean.getLive_type() == 1) {
                liveType = 2;
            } else if (dynamicBean.getLive_type() == 2) {
                liveType = 1;
            }
            ModuleManager.getUserManager().follow(dynamicBean.getNumber(), liveType);
        }
    }

    /**
     * Only the header post is updated, and only when its number matches. notifyDataSetChanged() still runs for any
     * non-empty number.
     */
    public void updateFollow(String number, int isFollow) {
        if (StringUtils.isNotEmpty(number)) {
            DynamicBean dynamicBean = getDynamicBean();
            if (null != dynamicBean && number.equals(dynamicBean.getNumber())) {
                dynamicBean.setIs_follow(isFollow);
            }
            notifyDataSetChanged();
        }
    }

    private void previewImages() {
        // The post's whole image list goes to the viewer, which is opened from the single-image
        // view's tap.
        DynamicBean dynamicBean = getDynamicBean();
        if (null == dynamicBean) {
            return;
        }
        List<PhotoBean> images = dynamicBean.getImage();
        if (images != null) {
            Navigator.openPhotos(1, 0, (ArrayList<PhotoBean>) images);
        }
    }

    private void playVideo() {
        // Opens the video preview only when the post has a non-empty video URL, passing its
        // `live_type` along.
        DynamicBean dynamicBean = getDynamicBean();
        if (null == dynamicBean) {
            return;
        }
        String videoUrl = dynamicBean.getVideo();
        if (StringUtils.isNotEmpty(videoUrl)) {
            Navigator.openVideoPreview(1, videoUrl, dynamicBean.getLive_type());
        }
    }

    /**
     * The post row supplies its number and `live_type`, and `live_type` 1 opens the program page.
     * Comments and replies supply their `uid` and keep `liveType` at -1, so they always open the
     * user card. An empty number does nothing.
     */
    private void onUserClick(BaseViewHolder helper) {
        if (null == helper) {
            return;
        }
        int position = helper.getAdapterPosition();
        MultiItemEntity item = getItem(position);
        if (null == item) {
            return;
        }
        String number = null;
        int liveType = -1;
        if (item instanceof DynamicBean) {
            DynamicBean dynamicBean = (DynamicBean) item;
            number = dynamicBean.getNumber();
            liveType = dynamicBean.getLive_type();
        } else if (item instanceof CommentBean) {
            number = ((CommentBean) item).getUid();
        } else if (item instanceof ReplyBean) {
            number = ((ReplyBean) item).getUid();
        }
        if (StringUtils.isNotEmpty(number)) {
            if (1 == liveType) {
                Navigator.openProgramMainPage(number);
            } else {
                Navigator.openUserCard(number, false);
            }
        }
    }

    private void appendTime(final TextView contentTv, final TextView timeTv, final String content, final String time, final CommentBean commentBean, final ReplyBean replyBean) {
        if (null == contentTv || null == timeTv) {
            return;
        }
        contentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the measurement runs once per bind rather
                // than on every frame.
                contentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = contentTv.getWidth();
                int line = contentTv.getLineCount();
                float dx = 0;
                Layout layout = contentTv.getLayout();
                // With no layout yet, returning false cancels this frame. Because the listener is
                // already removed, the plain text stays and nothing is cached, so the next bind
                // tries again.
                if (layout == null) {
                    return false;
                }
                dx = layout.getLineWidth(line - 1);
                int timeWidth = (int) (timeTv.getPaint().measureText(time));
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                if (dx + timeWidth > width) {
                    spanBuilder.append(content);
                    spanBuilder.append("  ");
                    spanBuilder.append("\r\n");
                    spanBuilder.append(time);
                } else {
                    spanBuilder.append(content);
                    spanBuilder.append("  ");
                    spanBuilder.append(time);
                }
                int end = spanBuilder.length();
                // The time is the last text appended in both branches, so the final
                // `time.length()` characters are exactly the time.
                int start = end - time.length();
                applyTimeStyle(start, end, spanBuilder);
                contentTv.setText(spanBuilder);
                if (null != commentBean) {
                    commentBean.setNewContent(spanBuilder);
                }
                if (null != replyBean) {
                    replyBean.setNewContent(spanBuilder);
                }
                return true;
            }
        });
    }

    /**
     * Colours the time range grey and sets it to the 10sp size. An `end` beyond the builder's
     * length is ignored. `SPAN_INCLUSIVE_EXCLUSIVE` extends the style to text inserted at the
     * start of the range.
     */
    private void applyTimeStyle(int start, int end, SpannableStringBuilder builder) {
        if (null == builder || builder.length() < end) {
            return;
        }
        int color = MainActivity.getInstance().getResources().getColor(R.color.rgbaaaaaa);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtils.getDimensionPixels(R.dimen.sp_10));
        builder.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
