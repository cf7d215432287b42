/*
 * Binds a list of DynamicBean posts into item_discover rows. Each row gets an author header,
 * follow and report buttons, a collapsible text with clickable #topic# spans, like and comment
 * counts, and either a video cover, one sized image or a 2- or 3-column image grid. The mode given
 * at construction picks which header controls show, and it goes along with every navigation and
 * community request. Taps reach private actions through ClickListener, which switches on the view
 * id. Like, follow and delete only send requests through ModuleManager. Public methods such as
 * updateStarState, updateFollowState and removeItem then change the stored beans and call
 * notifyDataSetChanged.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.entity.PublishDynamicBean;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.GridSpacingDecoration;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.view.DiscoverContentTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description：发现页adapter
 */

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.DiscoverViewHolder> {
    /**
     * Starts as an empty list, but setBeans may replace it with the caller's own list or with
     * null; every reader checks for null. addBeans, clear, removeItem and prependDynamic change
     * this list in place, so they also change the list that was passed to setBeans.
     */
    private List<DynamicBean> beans = new ArrayList<>();

    /**
     * Default column count of the image grid; bindPhotoGrid drops to 2 only for 2 or 4 photos.
     */
    private final int maxPicSpan = 3;
    private final int modeNormal = 0, modeSingle = 1, modeDouble = 2, modeTriple = 3;

    // 列表来源类型
    private final int mode;

    private int imageWidth;
    private int imageHeight;
    private int imageMargin;

    private Drawable praiseIcon;
    private Drawable praiseSelectedIcon;

    private final Pattern hashtagPattern;

    /**
     * Mode values this class tests: 5 and 6 hide the author header, 2 hides the follow button, 5
     * makes a like tap open the detail page, and 7 blocks delete. Dimensions and praise drawables
     * are read once here. MainActivity.getInstance() must return an activity before construction.
     */
    public DiscoverAdapter(int mode) {
        this.mode = mode;
        // 单图最大宽高
        imageWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_173);
        // imageWidth by imageHeight is the box that a single photo is fitted into, and also the
        // size passed to the loader.
        imageHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_96);
        imageMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_7);

        praiseIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_find_praise);
        praiseSelectedIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_find_praise_selected);

        // Matches a run of non-hash characters between two hash marks: "#music#" matches, "##"
        // does not, and in "#a#b#" the first match is "#a#".
        hashtagPattern = Pattern.compile("#[^#]+#");
    }

    /**
     * Keeps the reference rather than copying it. A null list makes getItemCount return 0.
     */
    public void setBeans(List<DynamicBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while the current list is null. A null argument makes addAll throw
     * NullPointerException.
     */
    public void addBeans(List<DynamicBean> beans) {
        if (this.beans != null) {
            this.beans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    public List<DynamicBean> getBeans() {
        return beans;
    }

    /**
     * Returns null for an index at or past the end. A negative index still passes the size check,
     * and get then throws IndexOutOfBoundsException.
     */
    public DynamicBean getBean(int index) {
        if (beans != null && beans.size() > index) {
            return beans.get(index);
        }
        return null;
    }

    @Override
    @NonNull
    public DiscoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new DiscoverViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover, parent, false));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull final DiscoverViewHolder holder, final int position) {
        // A null entry returns before any view is touched.
        DynamicBean bean = beans.get(position);
        if (bean == null) {
            return;
        }
        // Modes 5 and 6 show no author header, follow, report or job views. A long press is
        // offered only when the post is deletable.
        if (mode == 5 || mode == 6) {
            holder.attention_btn.setVisibility(View.GONE);
            holder.report_btn.setVisibility(View.GONE);
            holder.user_job_fl.setVisibility(View.GONE);
            holder.user_img.setVisibility(View.GONE);
            holder.user_name_tv.setVisibility(View.GONE);
            // Cleared first because the holder is recycled and may still carry the previous post's
            // long-press listener.
            holder.discover_item.setOnLongClickListener(null);
            if (bean.getIs_delete() == 1) {
                holder.discover_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDelete(position);
                        return true;
                    }
                });
            }
        } else {
            // Mode 2 and deletable posts hide the follow button. INVISIBLE keeps its layout space,
            // so the header does not shift.
            if (mode == 2 || bean.getIs_delete() == 1) {
                holder.attention_btn.setVisibility(View.INVISIBLE);
                holder.discover_item.setOnLongClickListener(null);
                if (bean.getIs_delete() == 1) {
                    holder.discover_item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            confirmDelete(position);
                            return true;
                        }
                    });
                }
            } else {
                holder.discover_item.setOnLongClickListener(null);
                holder.attention_btn.setVisibility(View.VISIBLE);

                bean.getLive_type();
                // is_follow 0 shows a tappable follow icon; 1 shows a disabled "followed" icon
                // with no listener.
                int followState = bean.getIs_follow();
                if (followState == 0) {
                    holder.attention_btn.setEnabled(true);
                    holder.attention_btn.setImageResource(R.drawable.icon_go_2_follow);
                    holder.attention_btn.setOnClickListener(new ClickListener(position));
                } else if (followState == 1) {
                    holder.attention_btn.setEnabled(false);
                    holder.attention_btn.setImageResource(R.drawable.icon_followed_flag);
                    holder.attention_btn.setOnClickListener(null);
                }
            }

            // The report button is hidden and loses its listener on deletable posts, and is
            // restored on others.
            if (bean.getIs_delete() == 1) {
                holder.report_btn.setVisibility(View.INVISIBLE);
                holder.report_btn.setOnClickListener(null);
            } else {
                holder.report_btn.setVisibility(View.VISIBLE);
                holder.report_btn.setOnClickListener(new ClickListener(position));
            }

            FrescoImageLoader.loadImage(holder.user_img, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.drawable.icon_default_head);
            holder.user_name_tv.setText(bean.getName());
            holder.user_job_tv.setText(bean.getTitle());
        }

        // Counts go through ClickUtils.formatCount, and the time through
        // DateUtils.formatSmartTime.
        holder.zan_num_tv.setText(ClickUtils.formatCount(bean.getStar()));
        holder.comments_num_tv.setText(ClickUtils.formatCount(bean.getComment()));

        holder.dynamic_time_tv.setText(DateUtils.formatSmartTime(bean.getTime(), true));

        // 文字部分
        if (StringUtils.isNotEmpty(bean.getContent())) {
            // setupContentText decides whether the "全文" toggle shows and whether the text is cut
            // to three lines.
            holder.dynamic_content_tv.setVisibility(View.VISIBLE);
            setupContentText(bean, holder.dynamic_content_tv, holder.content_all_tv, position);
        } else {
            holder.dynamic_content_tv.setVisibility(View.GONE);
            holder.content_all_tv.setVisibility(View.GONE);
        }
        // Set even when the text view is GONE, so a rebind always replaces the listener from a
        // recycled row.
        holder.dynamic_content_tv.setOnContentClickListener(new DiscoverContentTextView.OnContentClickListener() {
            @Override
            public void onContentClick() {
                openDetail(position);
            }
        });
        // 事件
        holder.discover_item.setOnClickListener(new ClickListener(position));
        // Each view gets its own ClickListener that holds this position. notifyDataSetChanged in
        // every update method rebinds, so stored positions are refreshed after items move.
        holder.user_img.setOnClickListener(new ClickListener(position));
        holder.user_name_tv.setOnClickListener(new ClickListener(position));
        holder.user_job_tv.setOnClickListener(new ClickListener(position));
        // is_star 0 shows the plain praise icon; 1 shows the selected one.
        if (bean.getIs_star() == 0) {
            holder.zan_num_tv.setCompoundDrawablesWithIntrinsicBounds(praiseIcon, null, null, null);
        } else if (bean.getIs_star() == 1) {
            holder.zan_num_tv.setCompoundDrawablesWithIntrinsicBounds(praiseSelectedIcon, null, null, null);
        }
        // Returns false in every case, so the view still receives the events and its long-click
        // handling works. DOWN and MOVE return before posting. UP, if login passes, opens the
        // detail page in mode 5 or sends a like or unlike otherwise. UP and any other action then
        // post event 8033 with the view.
        holder.zan_num_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (Navigator.requireLogin()) {
                            if (mode == 5) {
                                openDetail(position);
                            } else {
                                praise(position, v);
                            }
                        }
                        break;
                    default:
                        break;
                }
                EventBusHelper.postEvent(new EventMsg(8033, v));
                return false;
            }
        });
        // Stores the current time in the view's tag, then posts event 8032 with the view.
        // Returning true consumes the long click.
        holder.zan_num_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(System.currentTimeMillis());
                EventBusHelper.postEvent(new EventMsg(8032, v));
                return true;
            }
        });
        holder.comments_num_tv.setOnClickListener(new ClickListener(position));
        // 图片部分
        String videoCover = bean.getCover();
        // A non-empty cover means a video post: the cover is shown and both image views are
        // hidden, whatever getImage holds.
        if (StringUtils.isNotEmpty(videoCover)) {                // 如果是视频
            holder.video_cover_fl.setVisibility(View.VISIBLE);
            holder.one_img.setVisibility(View.GONE);
            holder.dynamic_pic_rv.setVisibility(View.GONE);
            FrescoImageLoader.loadImage(holder.video_cover_img, videoCover, R.drawable.icon_app_def_bg);

            holder.video_cover_fl.setOnClickListener(new ClickListener(position));
        } else {                                        // 不是视频
            holder.video_cover_fl.setVisibility(View.GONE);
            List<PhotoBean> photos = bean.getImage();
            // Photo count chooses the layout: exactly 1 uses one_img, 2 or more use the grid, and
            // null or empty hides both.
            if (photos != null && photos.size() > 0) {
                if (photos.size() == 1) {
                    holder.one_img.setVisibility(View.VISIBLE);
                    holder.dynamic_pic_rv.setVisibility(View.GONE);
                    bindSinglePhoto(photos.get(0), holder.one_img);
                    // Only the single-image view gets a click here that opens the preview.
                    holder.one_img.setOnClickListener(new ClickListener(position));
                } else {
                    holder.one_img.setVisibility(View.GONE);
                    holder.dynamic_pic_rv.setVisibility(View.VISIBLE);
                    bindPhotoGrid(photos, holder.dynamic_pic_rv);
                }
            } else {
                holder.one_img.setVisibility(View.GONE);
                holder.dynamic_pic_rv.setVisibility(View.GONE);
            }
        }

        // is_host "0" gets the user badge and "1" the host badge. Any other value, including "2",
        // gets no badge.
        Drawable drawable = null;
        if (StringUtils.isEqual("0", bean.getIs_host())) {  // 非主播
            drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_user);
        } else if (StringUtils.isEqual("1", bean.getIs_host())) { // 主播
            drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_host);
        } else if (StringUtils.isEqual("2", bean.getIs_host())) {
        }
        if (drawable != null) {
            // Bounds must be set by hand because setCompoundDrawables, unlike the IntrinsicBounds
            // variant, draws with whatever bounds the drawable has.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.user_name_tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Removes a badge left on a recycled row.
            holder.user_name_tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 设置文字
     */
    private void setupContentText(final DynamicBean bean, final TextView contentView, final TextView allTextView, final int position) {
        if (bean == null) {
            return;
        }

        // allTextState values: 0 not measured yet, 1 fits in three lines with no toggle, 2 cut to
        // three lines with "全文", 3 fully expanded with "收起". It is kept in the bean so it survives
        // view recycling.
        final int allTextState = bean.getAllTextState();
        if (allTextState == 0) { // 没有初始化
            // The line count is known only after layout, so the check waits for the next pre-draw.
            // The listener removes itself first so it runs once. Example: text laid out in 5 lines
            // is cut to 3, "全文" is shown and the state becomes 2. Returning true lets that frame
            // draw.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (contentView.getLineCount() > 3) {
                        contentView.setMaxLines(3);
                        allTextView.setVisibility(View.VISIBLE);
                        allTextView.setText("全文");
                        bean.setAllTextState(2);
                    } else {
                        allTextView.setVisibility(View.GONE);
                        bean.setAllTextState(1);
                    }
                    return true;
                }
            });
        } else {
            switch (allTextState) {
                case 1:
                    allTextView.setVisibility(View.GONE);
                    break;
                case 2:
                    contentView.setMaxLines(3);
                    allTextView.setVisibility(View.VISIBLE);
                    allTextView.setText("全文");
                    break;
                case 3:
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    allTextView.setVisibility(View.VISIBLE);
                    allTextView.setText("收起");
                    break;
                default:
                    break;
            }
        }
        // LinkMovementMethod is what sends taps on the RecordSpan topic links to their click
        // listener.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set after the pre-draw listener is added, so the measurement sees this
        // post's text.
        contentView.setText(buildContentSpannable(bean));

        // 事件
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean again by position at click time and swaps only between 2 and 3.
                // States 0 and 1 ignore the click.
                DynamicBean bean = getBean(position);
                if (bean != null) {
                    if (bean.getAllTextState() == 2) { // 当前为收起态，点击展开
                        contentView.setMaxLines(Integer.MAX_VALUE);
                        allTextView.setText("收起");
                        bean.setAllTextState(3);
                    } else if (bean.getAllTextState() == 3) { // 当前为展开态，点击收起
                        contentView.setMaxLines(3);
                        allTextView.setText("全文");
                        bean.setAllTextState(2);
                    }
                }
            }
        });
    }

    /**
     * 创建带话题的文字
     */
    private SpannableStringBuilder buildContentSpannable(DynamicBean bean) {
        // A null bean yields an empty builder.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (bean == null) {
            return builder;
        }

        builder.append(bean.getContent());

        List<TopicBean> topics = bean.getTopic();
        if (topics == null) {
            return builder;
        }
        int topicCount = topics.size();
        if (topicCount <= 0) {
            return builder;
        }
        // For each topic, every #...# tag is scanned from the start, and the first tag whose inner
        // text equals the topic content gets a link span. Example: content "Hi #a# and #b#" with
        // one topic "b": "#a#" does not match, "#b#" does, and the span covers characters 11 to
        // 14. Two topics with the same content both mark that first tag.
        for (int i = 0; i < topicCount; i++) { // 创建跳转链接
            TopicBean topicBean = topics.get(i);
            if (topicBean != null) {
                String content = topicBean.getContent();
                // The matcher reads the builder directly. setSpan adds no characters, so matching
                // stays valid while spans are added.
                Matcher matcher = hashtagPattern.matcher(builder);
                while (matcher.find()) {
                    String tag = matcher.group();
                    if (StringUtils.isNotEmpty(tag) && tag.length() >= 2) {
                        String value = tag.substring(1, tag.length() - 1);
                        if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(content) && content.equals(value)) {
                            RecordSpan span = new RecordSpan(new RecordSpan.OnRecordSpanClickListener() {
                                @Override
                                public void onRecordSpanClick(RecordSpan recordSpan) {
                                    if (StringUtils.isNotEmpty(recordSpan.getNumber())) {
                                        Navigator.openDiscoverTopic(recordSpan.getNumber(), recordSpan.getText());
                                    }
                                }
                            });
                            // The span carries the topic's tid and content. A tap opens the topic
                            // page only when that tid is non-empty.
                            span.setColor(R.color.rgbFFC316);
                            span.setData(topicBean.getTid(), topicBean.getContent());
                            // EXCLUSIVE_INCLUSIVE lets text inserted at the tag's end join the
                            // span, but text inserted at its start does not.
                            builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            // Stops at the first matching tag for this topic and moves on to the
                            // next topic.
                            break;
                        }
                    }
                }
            }
        }
        return builder;
    }

    /**
     * 绑定单张图片
     *
     * @param photo  图片
     * @param imgView 显示图片的imageView
     */
    private void bindSinglePhoto(PhotoBean photo, SimpleDraweeView imgView) {
        // A null photo leaves the view as it was.
        if (photo != null) {
            // 根据图片宽高，设置显示的宽高
            int[] imgSize = BitmapUtils.computeFitSizeMin(photo.width, photo.height, imageWidth, imageHeight);
            // New FrameLayout params replace the old ones on each bind, so a recycled view takes
            // this photo's size. The parent is assumed to be a FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgSize[0], imgSize[1]);
            params.topMargin = imageMargin;
            imgView.setLayoutParams(params);

            FrescoImageLoader.loadImage(imgView, ServerConfig.imageUrl(photo.getImg()), R.drawable.icon_app_def_bg, imageWidth, imageHeight);
        }
    }

    /**
     * 绑定多张图片
     */
    private void bindPhotoGrid(List<PhotoBean> photos, RecyclerView grid) {
        // An existing adapter means this recycled grid was already set up. Otherwise the layout
        // manager, the DynamicPicAdapter and the spacing decoration at index 0 are created once.
        DynamicPicAdapter picAdapter = (DynamicPicAdapter) grid.getAdapter();
        GridLayoutManager gridLayoutManager;
        if (picAdapter != null) {
            gridLayoutManager = (GridLayoutManager) grid.getLayoutManager();
        } else {
            gridLayoutManager = new GridLayoutManager(MainActivity.getInstance(), maxPicSpan);
            picAdapter = new DynamicPicAdapter(modeSingle);

            // Not focusable, so the nested grid cannot take focus from the outer list.
            grid.setFocusable(false);
            grid.setFocusableInTouchMode(false);

            grid.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, maxPicSpan), 0);
            grid.setLayoutManager(gridLayoutManager);
            grid.setAdapter(picAdapter);
        }
        // 2 or 4 photos use 2 columns, giving 1x2 or 2x2 instead of a 3+1 layout. Any other count
        // uses 3. The decoration at index 0 is replaced only when the span count changes, because
        // its spacing depends on the column count.
        if (photos.size() == 4 || photos.size() == 2) { // 图片为2张或4张时，使用2列显示
            if (gridLayoutManager.getSpanCount() != 2) {
                gridLayoutManager.setSpanCount(2);
                grid.removeItemDecorationAt(0);
                grid.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, 2), 0);
            }
        } else {
            if (gridLayoutManager.getSpanCount() != maxPicSpan) {
                gridLayoutManager.setSpanCount(maxPicSpan);
                grid.removeItemDecorationAt(0);
                grid.addItemDecoration(new GridSpacingDecoration(R.dimen.dp_8, maxPicSpan), 0);
            }
        }
        // The photo list is passed to the inner adapter, which is then told to redraw all cells.
        picAdapter.setPhotos(photos);
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (beans != null) {
            return beans.size();
        }
        return 0;
    }

    /**
     * Empties the same list instance rather than dropping it.
     */
    public void clear() {
        if (beans != null) {
            beans.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one row. The fields are package-private so the binding class can assign
     * them.
     */
    static class DiscoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.discover_item)
        View discover_item;
        @BindView(R.id.attention_btn)
        ImageView attention_btn;
        @BindView(R.id.report_btn)
        ImageView report_btn;
        @BindView(R.id.user_img)
        SimpleDraweeView user_img;
        @BindView(R.id.user_name_tv)
        TextView user_name_tv;
        @BindView(R.id.user_job_fl)
        View user_job_fl;
        @BindView(R.id.user_job_tv)
        TextView user_job_tv;
        @BindView(R.id.dynamic_content_tv)
        DiscoverContentTextView dynamic_content_tv;
        @BindView(R.id.content_all_tv)
        TextView content_all_tv;
        @BindView(R.id.dynamic_time_tv)
        TextView dynamic_time_tv;
        @BindView(R.id.comments_num_tv)
        TextView comments_num_tv;
        @BindView(R.id.zan_num_tv)
        TextView zan_num_tv;

        @BindView(R.id.one_img)
        SimpleDraweeView one_img;
        @BindView(R.id.dynamic_pic_rv)
        RecyclerView dynamic_pic_rv;

        @BindView(R.id.video_cover_fl)
        View video_cover_fl;
        @BindView(R.id.video_cover_img)
        SimpleDraweeView video_cover_img;

        DiscoverViewHolder(View rootView) {
            super(rootView);
            // The returned Unbinder is discarded, so the fields stay bound for the holder's whole
            // life.
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * 显示举报对话框
     */
    private void showReportDialog(int position) {
        // Offers three fixed reasons. The text of the chosen reason is sent with the post's number
        // and mid, together with the value 2, through the gift room manager's report.
        final DynamicBean bean = getBean(position);
        if (bean != null) {
            final String[] items = {"广告",
                    "色情、反动",
                    "恶意人身攻击、诽谤他人"
            };
            final SingleSelectDialog dialog = new SingleSelectDialog();
            // Inflated with a null parent, so the layout params are set by hand below.
            View headView = View.inflate(MainActivity.getInstance(), R.layout.layout_single_header_view, null);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headParams.gravity = Gravity.CENTER;
            TextView titleTV = headView.findViewById(R.id.title_tv);
            titleTV.setText("举报");
            headView.setLayoutParams(headParams);
            dialog.showItemsWithHeader(headView, items);
            dialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    ModuleManager.getGiftRoomManager().report(bean.getNumber(), item, 2, bean.getMid());
                }
            });
            dialog.show();
        }
    }

    /**
     * 打开动态详情页
     */
    private void openDetail(int index) {
        // Passes the list index, this adapter's mode and the post mid.
        DynamicBean bean = getBean(index);
        if (bean != null) {
            Navigator.openDynamicDetailWithType(index, mode, bean.getMid());
        }
    }

    /**
     * 关注用户
     */
    private void follow(int index) {
        // Does nothing unless the post is not yet followed. live_type 1 sends follow type 2,
        // live_type 2 sends 1, and any other value sends 0.
        final DynamicBean bean = getBean(index);
        if (bean != null && bean.getIs_follow() == 0) { // 未关注
            int liveType = bean.getLive_type();

            int followType = 0;
            if (liveType == 1) {
                followType = 2;
            } else if (liveType == 2) {
                followType = 1;
            }
            // The list index and mode are sent along with the user number.
            ModuleManager.getUserManager().followWithCode(bean.getNumber(), followType, index, mode);
        }
    }

    /**
     * 更新该用户的关注状态
     *
     * @param mid      用户编号
     * @param isFollow 关注状态
     * @param position 列表位置，列表较长时只更新该位置
     */
    public void updateFollowState(String mid, int isFollow, int position) {
        // position must be below the list size even for the full scan. With 200 or fewer posts,
        // every post whose number equals mid is updated; for example, 3 posts by one user in a
        // list of 150 all change. Above 200, only the post at position changes, and a negative
        // position changes nothing.
        if (StringUtils.isNotEmpty(mid) && beans != null && beans.size() > position) {
            if (beans.size() <= 200) {
                for (DynamicBean bean : beans) {
                    if (bean != null && mid.equals(bean.getNumber())) {
                        bean.setIs_follow(isFollow);
                    }
                }
                notifyDataSetChanged();
            } else if (position >= 0) {
                DynamicBean bean = beans.get(position);
                if (bean != null) {
                    bean.setIs_follow(isFollow);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 点赞
     */
    private void praise(final int pos, View view) {
        DynamicBean bean = getBean(pos);
        // A post not yet praised is liked, a praised one unliked. The count and icon change
        // later, through updateStarState.
        if (bean != null && bean.getIs_star() == 0) { // 未点赞
            ModuleManager.getCommunityActionApi().likeDynamic(mode, pos, bean.getMid());
        } else if (bean != null) {
            ModuleManager.getCommunityActionApi().undoLikeDynamic(mode, pos, bean.getMid());
        }
    }

    /**
     * 更新点赞状态
     *
     * @param cancel true 取消点赞 false 点赞
     */
    public void updateStarState(int pos, boolean cancel) {
        // Cancelling lowers the count but never below 0; for example, 0 stays 0. Liking raises it
        // by one, for example from 5 to 6, and sets is_star to 1.
        DynamicBean bean = getBean(pos);
        if (bean != null) {
            int star = bean.getStar();
            if (cancel) {
                if (star > 0) {
                    bean.setStar(star - 1);
                } else {
                    bean.setStar(0);
                }
                bean.setIs_star(0);
            } else {
                bean.setStar(star + 1);
                bean.setIs_star(1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 图片预览
     */
    private void previewImages(int index) {

        DynamicBean bean = getBean(index);
        if (bean != null) {
            ArrayList<PhotoBean> photos = bean.getImage();
            if (photos != null) {
                // Passes the post's list index and the post's whole photo list, with type 1.
                Navigator.openPhotos(1, index, photos);
            }
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(int index) {
        DynamicBean bean = getBean(index);
        if (bean != null) {
            String videoUrl = bean.getVideo();
            // An empty video URL opens nothing.
            if (StringUtils.isNotEmpty(videoUrl)) {
                Navigator.openVideoPreview(1, videoUrl, bean.getLive_type());
            }
        }
    }

    /**
     * 打开个人主页
     */
    private void openProfile(int index) {
        DynamicBean bean = getBean(index);
        if (bean != null) {
            String uid = bean.getNumber();
            // is_host "0" opens the plain user card. Otherwise live_type 1 opens the program page
            // and 2 the host page. Any other live_type opens nothing.
            if ("0".equals(bean.getIs_host())) {    // 普通用户
                Navigator.openUserCard(uid, false);
            } else if (1 == bean.getLive_type()) {
                Navigator.openProgramMainPage(uid);
            } else if (2 == bean.getLive_type()) {
                Navigator.openHostHomePageChecked(uid);
            }
        }
    }

    /**
     * One instance is created per view per bind, with the row position fixed at that moment.
     * onClick switches on the clicked view's id, so one class serves every row button. Follow and
     * report also require login.
     */
    class ClickListener implements View.OnClickListener {
        private final int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discover_item: // 打开详情
                    openDetail(position);
                    break;
                case R.id.attention_btn: // 关注
                    if (Navigator.requireLogin()) {
                        follow(position);
                    }
                    break;
                case R.id.user_img:
                case R.id.user_name_tv:
                case R.id.user_job_tv: // 打开个人主页
                    openProfile(position);
                    break;
                case R.id.report_btn:
                    if (Navigator.requireLogin()) {
                        showReportDialog(position);
                    }
                    break;
                case R.id.comments_num_tv: // 打开详情
                    openDetail(position);
                    break;
                case R.id.one_img: // 预览单图
                    previewImages(position);
                    break;
                case R.id.video_cover_fl: // 播放视频
                    playVideo(position);
                    break;
                default:
                    break;
            }
        }
    }

    private void confirmDelete(final int position) {
        // Mode 7 never shows the delete dialog.
        if (mode == 7){
            return;
        }
        final ZGDialog dialog=new ZGDialog(MainActivity.getInstance());
        dialog.setTitle("提示");
        dialog.setMessage("确认删除该动态");
        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicBean bean = getBean(position);
                // Reads the bean again by position at confirm time and still requires is_delete 1
                // before sending the delete request.
                if (bean != null && bean.getIs_delete() == 1) {
                    ModuleManager.getCommunityActionApi().deleteDynamic(mode, position, bean.getMid());
                }
            }
        });
        dialog.show();
    }

    public void removeItem(int position) {
        List<DynamicBean> beans = getBeans();
        // Positions past the end are ignored. A negative position passes the check and makes
        // remove throw IndexOutOfBoundsException.
        if (beans != null && beans.size() > position) {
            beans.remove(position);
            notifyDataSetChanged();
        }
    }

    public void updateComment(String mid, int position, int count) {
        DynamicBean bean = getBean(position);
        // The count is set only if the post at position still has this mid, so a count meant for a
        // post that has moved away from that position is dropped.
        if (bean != null && StringUtils.isNotEmpty(mid) && mid.equals(bean.getMid())) {
            bean.setComment(count);
            notifyDataSetChanged();
        }
    }

    public void prependDynamic(PublishDynamicBean data) {
        if (data != null && data.getData() != null) {
            List<DynamicBean> beans = getBeans();
            if (beans != null) {
                // Inserts at the top, shifting every other post down by one; the full rebind gives
                // each row's listeners its new position.
                beans.add(0, data.getData());
                notifyDataSetChanged();
            }
        }
    }
}
