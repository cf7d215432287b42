/*
 * Feeds a RecyclerView that shows one post (the dynamic) followed by its comments or replies. When
 * a dynamic is set it takes position 0 and comment rows follow, so adapter positions are shifted
 * through toDataIndex before the list is read. When a dynamic is set and there are no comments,
 * one placeholder row is shown instead. The constructor's source value switches row behaviour and
 * picks which delete API is used. ActionClickListener routes clicks by view id to private helpers,
 * and every data change calls notifyDataSetChanged so that all rows rebind.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.ui.adapter.GridSpacingDecoration;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are returned by getItemViewType and matched in onCreateViewHolder. The
     * placeholder type has no bind step.
     */
    private final int viewTypeDynamic = 0;
    private final int viewTypeComment = 1;
    private final int viewTypeNoData = 2;
    /**
     * Starts empty, but setComments may replace it with the caller's own list or with null, so
     * every reader checks for null.
     */
    private List<CommentBean> comments = new ArrayList<>();
    private DynamicBean dynamic;
    private final int source;// 0 评论列表 1 回复列表
    /**
     * Upper bounds in pixels for a single picture, plus its top margin. They are read once from
     * dimension resources in the constructor.
     */
    private int picMaxWidth;
    private int picMaxHeight;
    private int picTopMargin;
    /**
     * Shown in the header of the first row in the reply list. It is set only through
     * setReplyCount.
     */
    private int replyCount;

    public DynamicDetailsAdapter(int source) {
        this.source = source;
        picMaxWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_173);
        picMaxHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_96);
        picTopMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_7);
    }

    /**
     * Stores the given list itself, not a copy. Later appendComments and removeComment calls
     * therefore change the caller's list too.
     */
    public void setComments( List<CommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while the list is null, so setComments must supply a list first.
     */
    public void appendComments( List<CommentBean> comments) {
        if (this.comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public  List<CommentBean> getComments() {
        return comments;
    }

    public void setDynamic(DynamicBean dynamic) {
        this.dynamic = dynamic;
        notifyDataSetChanged();
    }

    public DynamicBean getDynamic() {
        return dynamic;
    }

    // 有动态时首项为动态，评论下标需减一
    private int toDataIndex(int position) {
        return (dynamic != null) ? (position - 1) : position;
    }

    /**
     * Takes an adapter position. With a dynamic set, position 3 reads comments.get(2); without one
     * it reads comments.get(3). Returns null when the index is past the end.
     */
    public CommentBean getComment(int position) {
        int i = toDataIndex(position);
        if (comments != null && comments.size() > i) {
            return comments.get(i);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With a dynamic and no comments, position 0 is the dynamic and position 1 is the
        // placeholder. Without a dynamic, every row is a comment row.
        if (position == 0 && getDynamic() != null) {
            return viewTypeDynamic;
        }
        if (getDynamic() != null && comments != null && comments.size() == 0) {
            return viewTypeNoData;
        }
        return viewTypeComment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeDynamic) {
            return new DynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_details, parent, false));
        } else if (viewType == viewTypeNoData) {
            return new NoDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data_comment, parent, false));
        } else {
            return new CommentsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders match neither branch, because they need no data.
        if (holder instanceof DynamicViewHolder) {
            ((DynamicViewHolder) holder).bind(getDynamic(), position);
        } else if (holder instanceof CommentsViewHolder) {
            ((CommentsViewHolder) holder).bind(getComment(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the dynamic row plus either one placeholder or one row per comment. A dynamic
        // with 3 comments gives 4; a dynamic with an empty list gives 2; no dynamic with a null
        // list gives 0.
        int i = 0;
        if (getDynamic() != null) {
            i = 1;
        }
        if (getDynamic() != null && comments != null && comments.size() == 0) {
            return i + 1;
        }
        if (comments != null) {
            return i + comments.size();
        }
        return i;
    }

    class NoDataViewHolder extends RecyclerView.ViewHolder {
        NoDataViewHolder( View itemView) {
            super(itemView);
        }
    }

    class DynamicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.attention_btn)
        Button attention_btn;
        @BindView(R.id.report_btn)
        ImageView report_btn;
        @BindView(R.id.user_img)
        SimpleDraweeView user_img;
        @BindView(R.id.user_name_tv)
        TextView user_name_tv;
        @BindView(R.id.user_job_tv)
        TextView user_job_tv;
        @BindView(R.id.dynamic_content_tv)
        TextView dynamic_content_tv;
        @BindView(R.id.dynamic_time_tv)
        TextView dynamic_time_tv;
        @BindView(R.id.one_img)
        SimpleDraweeView one_img;
        @BindView(R.id.dynamic_pic_rv)
        RecyclerView dynamic_pic_rv;
        @BindView(R.id.video_cover_fl)
        View video_cover_fl;
        @BindView(R.id.video_cover_img)
        SimpleDraweeView video_cover_img;
        @BindView(R.id.comment_num_tv)
        TextView comment_num_tv;

        DynamicViewHolder( View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DynamicBean bean, int position) {
            if (bean == null) {
                return;
            }
            // The count comes from the dynamic's own comment field, not from the size of the
            // comment list.
            comment_num_tv.setText("评论 ".concat(String.valueOf(bean.getComment())));
            LoginData loginData = ModuleManager.getUserManager().getLoginData();
            // When the logged-in user's number equals the post's number, the post is the user's
            // own, so follow and report are hidden. INVISIBLE keeps their space in the layout.
            if (loginData != null && loginData.isLogin()
                    && StringUtils.isNotEmpty(loginData.getNumber())
                    && loginData.getNumber().equals(bean.getNumber())) {
                attention_btn.setVisibility(View.INVISIBLE);
                report_btn.setVisibility(View.INVISIBLE);
                report_btn.setOnClickListener(null);
            } else {
                attention_btn.setVisibility(View.VISIBLE);
                report_btn.setVisibility(View.VISIBLE);
                report_btn.setOnClickListener(new ActionClickListener(position));

                // live_type picks the label pair: 1 uses the collect wording and 2 the follow
                // wording. Any other value keeps the text from a previous bind.
                int liveType = bean.getLive_type();
                // is_follow 0 makes the button clickable, while 1 disables it and drops its
                // listener. Any other value leaves the button as the recycled row last set it.
                if (bean.getIs_follow() == 0) {
                    attention_btn.setEnabled(true);
                    if (liveType == 1) {
                        attention_btn.setText("收藏");
                    } else if (liveType == 2) {
                        attention_btn.setText("关注");
                    }
                    attention_btn.setOnClickListener(new ActionClickListener(position));
                } else if (bean.getIs_follow() == 1) {
                    attention_btn.setEnabled(false);
                    if (liveType == 1) {
                        attention_btn.setText("已收藏");
                    } else if (liveType == 2) {
                        attention_btn.setText("已关注");
                    }
                    attention_btn.setOnClickListener(null);
                }
            }

            FrescoImageLoader.loadImage(user_img, ServerConfig.avatarUrl(bean.getAvatar()));
            user_name_tv.setText(bean.getName());
            user_job_tv.setText(bean.getTitle());
            dynamic_content_tv.setText(bean.getContent());
            dynamic_time_tv.setText(DateUtils.formatSmartTime(bean.getTime(), true));
            // Avatar and name both reach openUserProfile through ActionClickListener's id switch.
            user_img.setOnClickListener(new ActionClickListener(position));
            user_name_tv.setOnClickListener(new ActionClickListener(position));

            String cover = bean.getCover();
            // A non-empty cover means a video post. The video frame takes priority and both
            // picture views are hidden.
            if (StringUtils.isNotEmpty(cover)) {
                video_cover_fl.setVisibility(View.VISIBLE);
                one_img.setVisibility(View.GONE);
                dynamic_pic_rv.setVisibility(View.GONE);
                FrescoImageLoader.loadImage(video_cover_img, cover);
                video_cover_fl.setOnClickListener(new ActionClickListener(position));
            } else {
                video_cover_fl.setVisibility(View.GONE);

                List<PhotoBean> images = bean.getImage();
                if (images != null && images.size() > 0) {
                    // A single picture is drawn alone at a fitted size and is clickable. Two or
                    // more pictures go to the grid, whose own adapter handles its items.
                    if (images.size() == 1) {
                        one_img.setVisibility(View.VISIBLE);
                        dynamic_pic_rv.setVisibility(View.GONE);
                        bindOnePic(images.get(0), one_img);
                        one_img.setOnClickListener(new ActionClickListener(position));
                    } else {
                        one_img.setVisibility(View.GONE);
                        dynamic_pic_rv.setVisibility(View.VISIBLE);
                        bindPicGrid(images, dynamic_pic_rv);
                    }
                } else {
                    one_img.setVisibility(View.GONE);
                    dynamic_pic_rv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindOnePic(PhotoBean photoBean, SimpleDraweeView photoImg) {
        if (photoBean == null) {
            return;
        }
        // computeFitSizeMin receives the picture's size and the maximum box and returns [width,
        // height], which is used as the fixed layout size.
        int[] wh = BitmapUtils.computeFitSizeMin(photoBean.width, photoBean.height, picMaxWidth, picMaxHeight);
        // New params replace the old ones on every bind, so a recycled row takes the size of its
        // current picture.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wh[0], wh[1]);
        layoutParams.topMargin = picTopMargin;
        photoImg.setLayoutParams(layoutParams);
        FrescoImageLoader.loadImage(photoImg, ServerConfig.imageUrl(photoBean.getImg()), R.drawable.icon_app_def_bg);
    }

    private void bindPicGrid( List<PhotoBean> images, RecyclerView dynamic_pic_rv) {
        // A recycled row keeps its grid adapter and layout manager. They are created, and the
        // spacing decoration added at index 0, only on first use.
        DynamicPicAdapter adapter = (DynamicPicAdapter) dynamic_pic_rv.getAdapter();
        GridLayoutManager layoutManager;
        if (adapter != null) {
            layoutManager = (GridLayoutManager) dynamic_pic_rv.getLayoutManager();
        } else {
            layoutManager = new GridLayoutManager(MainActivity.getInstance(), 3);
            adapter = new DynamicPicAdapter(1);
            dynamic_pic_rv.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, 3), 0);
            dynamic_pic_rv.setLayoutManager(layoutManager);
            dynamic_pic_rv.setAdapter(adapter);
        }

        // 四张图按两列排列，其余按三列
        if (images.size() == 4) {
            // The decoration at index 0 is built for a given column count, so it is swapped along
            // with the span count, and only when the count changes; this keeps exactly one
            // decoration. For example, 4 images give 2 columns and 5 give 3.
            if (layoutManager.getSpanCount() != 2) {
                layoutManager.setSpanCount(2);
                dynamic_pic_rv.removeItemDecorationAt(0);
                dynamic_pic_rv.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, 2), 0);
            }
        } else {
            if (layoutManager.getSpanCount() != 3) {
                layoutManager.setSpanCount(3);
                dynamic_pic_rv.removeItemDecorationAt(0);
                dynamic_pic_rv.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, 3), 0);
            }
        }
        adapter.setPhotos(images);
        adapter.notifyDataSetChanged();
    }

    class CommentsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_rl)
        View comment_rl;
        @BindView(R.id.reply_item_tv)
        TextView reply_item_tv;
        @BindView(R.id.user_img_c)
        SimpleDraweeView user_img;
        @BindView(R.id.user_name_tv_c)
        TextView user_name_tv;
        @BindView(R.id.comment_content_tv)
        TextView comment_content_tv;
        @BindView(R.id.comment_time_tv)
        TextView comment_time_tv;
        @BindView(R.id.reply_num_tv)
        TextView reply_num_tv;
        @BindView(R.id.reply_ll)
        View reply_ll;
        @BindView(R.id.live_view)
        View live_view;

        CommentsViewHolder( View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CommentBean bean, int position) {
            // In the reply list, position 0 carries the replyCount header and hides live_view,
            // while later rows hide the header. This runs before the null check so recycled rows
            // are reset even without data.
            if (source == 1) {
                if (position == 0) {
                    live_view.setVisibility(View.INVISIBLE);
                    reply_item_tv.setVisibility(View.VISIBLE);
                    reply_item_tv.setText("回复（".concat(String.valueOf(replyCount)).concat("）"));
                } else {
                    reply_item_tv.setVisibility(View.GONE);
                    live_view.setVisibility(View.VISIBLE);
                }
            }

            if (bean == null) {
                return;
            }
            FrescoImageLoader.loadImage(user_img, ServerConfig.avatarUrl(bean.getAvatar()));
            user_name_tv.setText(bean.getName());
            comment_content_tv.setText(bean.getContent());
            comment_time_tv.setText(DateUtils.formatSmartTime(bean.getCreated(), true));
            // Only the comment list shows reply info. A positive more shows "N 回复" with N = more;
            // zero or less shows reply_ll instead. Both views open the comment detail.
            if (source == 0) {
                int more = bean.getMore();
                if (more > 0) {
                    reply_num_tv.setVisibility(View.VISIBLE);
                    reply_ll.setVisibility(View.GONE);
                    reply_num_tv.setText(String.valueOf(more).concat(" 回复"));
                } else {
                    reply_num_tv.setVisibility(View.GONE);
                    reply_ll.setVisibility(View.VISIBLE);
                }
                reply_num_tv.setOnClickListener(new ActionClickListener(position));
                reply_ll.setOnClickListener(new ActionClickListener(position));
            }
            // Long-press delete is offered only when is_delete is 1. Otherwise the listener is
            // cleared so that a recycled row does not keep it.
            if (bean.getIs_delete() == 1) {
                comment_rl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // position is the adapter position at bind time. Every data change calls
                        // notifyDataSetChanged, so rows rebind with current positions.
                        showDeleteDialog(position);
                        return true;
                    }
                });
            } else {
                comment_rl.setOnLongClickListener(null);
            }
        }
    }

    /**
     * position is an adapter position, and the new count appears after the full rebind.
     */
    public void updateMoreCount(int position, int count) {
        CommentBean comment = getComment(position);
        if (comment != null) {
            comment.setMore(count);
            notifyDataSetChanged();
        }
    }

    /**
     * Source 0 asks about a comment and calls deleteComment; source 1 asks about a reply and calls
     * deleteReply. Any other source shows no message, and its OK button does nothing.
     */
    private void showDeleteDialog(final int position) {
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        dialog.setTitle("提示");
        if (source == 0) {
            dialog.setMessage("确认删除该评论");
        } else if (source == 1) {
            dialog.setMessage("确认删除该回复");
        }
        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is looked up again and is_delete is rechecked when OK is pressed, so
                // a row that changed while the dialog was open is not sent. The adapter position
                // and cid go to the API.
                CommentBean commentBean = getComment(position);
                if (commentBean != null && commentBean.getIs_delete() == 1) {
                    if (source == 0) {
                        ModuleManager.getCommunityActionApi().deleteComment(position, commentBean.getCid());
                    } else if (source == 1) {
                        ModuleManager.getCommunityActionApi().deleteReply(position, commentBean.getCid());
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Takes an adapter position, the same kind passed to the delete APIs, and converts it before
     * removing. Positions out of range are ignored.
     */
    public void removeComment(int position) {
        int i = toDataIndex(position);
        List<CommentBean> list = getComments();
        if (list != null && list.size() > i) {
            list.remove(i);
            notifyDataSetChanged();
        }
    }

    /**
     * One listener class serves every clickable view and dispatches on the clicked view's id. A
     * view bound to it with an unlisted id does nothing.
     */
    class ActionClickListener implements View.OnClickListener {
        private final int position;

        public ActionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Report, follow and profile must first pass ClickUtils.checkLogin. Pictures, video
            // and reply details open without that check.
            switch (view.getId()) {
                case R.id.report_btn:
                    if (ClickUtils.checkLogin()) {
                        showReportDialog();
                    }
                    break;
                case R.id.attention_btn:
                    if (ClickUtils.checkLogin()) {
                        followUser();
                    }
                    break;
                case R.id.user_img:
                case R.id.user_name_tv:
                    if (ClickUtils.checkLogin()) {
                        openUserProfile();
                    }
                    break;
                case R.id.one_img:
                    // For the single picture this is the dynamic row's position, which is always
                    // 0.
                    openImages(position);
                    break;
                case R.id.video_cover_fl:
                    playVideo();
                    break;
                case R.id.reply_num_tv:
                case R.id.reply_ll:
                    openCommentDetail(position);
                    break;
            }
        }
    }

    private void openCommentDetail(int position) {
        CommentBean comment = getComment(position);
        if (comment != null) {
            ClickUtils.openCommentDetail(comment, position);
        }
    }

    private void showReportDialog() {
        DynamicBean dynamic = getDynamic();
        if (dynamic == null) {
            return;
        }
        // The text of the chosen item itself is sent as the report reason.
        final String items[] = {"广告", "色情、反动", "恶意人身攻击、诽谤他人"};
        final SingleSelectDialog dialog = new SingleSelectDialog();
        View header = View.inflate(MainActivity.getInstance(), R.layout.layout_single_header_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The header title names the target by live_type. Any other value keeps the layout's own
        // title.
        if (dynamic.getLive_type() == 1) {
            ((TextView) header.findViewById(R.id.title_tv)).setText("举报：节目" + dynamic.getName());
        } else if (dynamic.getLive_type() == 2) {
            ((TextView) header.findViewById(R.id.title_tv)).setText("举报：主持人" + dynamic.getName());
        }
        header.setLayoutParams(layoutParams);
        dialog.showItemsWithHeader(header, items);
        dialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String text) {
                // Reports the post's number, the chosen text, a constant 2 and the post's mid.
                ModuleManager.getGiftRoomManager().report(dynamic.getNumber(), text, 2, dynamic.getMid());
            }
        });
        dialog.show();
    }

    private void followUser() {
        DynamicBean dynamic = getDynamic();
        if (dynamic == null) {
            return;
        }
        // Only an unfollowed post is followed. The button is not changed here; updateFollow
        // changes it when called.
        if (dynamic.getIs_follow() != 0) {
            return;
        }
        int type = 0;
        int liveType = dynamic.getLive_type();
        // Maps live_type to the follow type: 1 becomes 2, 2 becomes 1, and anything else stays 0.
        if (liveType == 1) {
            type = 2;
        } else if (liveType == 2) {
            type = 1;
        }
        ModuleManager.getUserManager().follow(dynamic.getNumber(), type);
    }

    public void updateFollow( String number, int isFollow) {
        // Returns early on an empty or null number. Otherwise is_follow is set only when the
        // number matches the current dynamic, but the list always redraws.
        if (!StringUtils.isNotEmpty(number)) {
            return;
        }
        DynamicBean dynamic = getDynamic();
        if (dynamic != null) {
            if (number.equals(dynamic.getNumber())) {
                dynamic.setIs_follow(isFollow);
            }
        }
        notifyDataSetChanged();
    }

    private void openImages(int position) {
        DynamicBean dynamic = getDynamic();
        if (dynamic != null) {
            ArrayList<PhotoBean> image = dynamic.getImage();
            if (image != null) {
                // Passes the whole picture list together with the clicked position.
                ClickUtils.showImages(1, position, image);
            }
        }
    }

    private void playVideo() {
        DynamicBean dynamic = getDynamic();
        if (dynamic != null) {
            String video = dynamic.getVideo();
            if (StringUtils.isNotEmpty(video)) {
                ClickUtils.playVideo(1, video, dynamic.getLive_type());
            }
        }
    }

    private void openUserProfile() {
        DynamicBean dynamic = getDynamic();
        if (dynamic == null) {
            return;
        }
        String userId = dynamic.getNumber();
        // live_type 1 opens a program page and 2 opens a host page. Other values do nothing.
        if (1 == dynamic.getLive_type()) {
            ClickUtils.openProgramPage(userId);
        } else if (2 == dynamic.getLive_type()) {
            ClickUtils.openHostPage(userId);
        }
    }

    /**
     * Does not notify, so the header shows the new count at the next bind. Call it before
     * setComments or setDynamic to show it at once.
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
