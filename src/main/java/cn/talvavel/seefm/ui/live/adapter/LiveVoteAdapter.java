/*
 * Binds the vote screens: vote titles with status buttons and a live countdown, expandable history
 * titles, option rows with counts or selection marks, group headers, an editable and deletable
 * vote list, and the compact vote rows shown in the live window. convert dispatches on the view
 * type, and click listeners re-read the item at the holder's current adapter position before
 * acting. Status buttons lead to showVoteConfirmDialog and delete buttons to showDeleteVoteDialog,
 * both of which pass the vote id to the user manager. Countdowns are started by updateCountdown
 * during binding and on attach, and stopped on detach; a finished countdown marks the vote ended
 * and rebinds every row.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.countdownview.CountdownView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.VoteBeanDel;
import cn.talvavel.seefm.model.entity.VoteBeanLevel0;
import cn.talvavel.seefm.model.entity.VoteGroupTitle;
import cn.talvavel.seefm.model.entity.VoteOptionBean;
import cn.talvavel.seefm.model.entity.VoteOptionBeanLevel0;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveVoteAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "l";

    /**
     * View type ids for addItemType. An item whose type is not one of these falls through convert
     * without any binding.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_LOG_TITLE = 5;
    public static final int TYPE_OPTION = 1;
    public static final int TYPE_OPTION_NORMAL = 6;
    public static final int TYPE_GROUP_TITLE = 2;
    public static final int TYPE_GROUP_TITLE_CREATE = 3;
    public static final int TYPE_TITLE_DEL = 4;
    //直播窗口投票
    public static final int TYPE_SHOW = 7;

    /**
     * Offset added to System.currentTimeMillis() before converting to seconds, so countdowns are
     * measured against the server clock. It is read once at construction from AppPrefs, with a
     * default of 0.
     */
    private int timeDifference;
    /**
     * Icon drawn in front of each vote title by setVoteTitle, and its square size in pixels.
     */
    private Drawable voteIcon;
    private int iconSize;
    private int whiteColor, blueColor;

    /**
     * Resources come from MainActivity.getInstance(), so the adapter must be created while that
     * instance exists. The time offset stays fixed for the adapter's lifetime.
     */
    public LiveVoteAdapter() {
        super(null);

        timeDifference = AppPrefs.getInt("time_difference", 0);
        voteIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_live_vote);
        iconSize = ScreenUtils.getDimensionPixels(R.dimen.dp_21);
        whiteColor = MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white);
        blueColor = MainActivity.getInstance().getResources().getColor(R.color.rgb3DA3FD);

        // 投票标题 部分
        addItemType(TYPE_TITLE, R.layout.item_live_vote_title);
        addItemType(TYPE_LOG_TITLE, R.layout.item_live_vote_log_title);
        // 投票 部分
        addItemType(TYPE_OPTION, R.layout.item_live_vote_option);
        addItemType(TYPE_OPTION_NORMAL, R.layout.item_live_vote_option_normal);
        // 投票 设置
        addItemType(TYPE_GROUP_TITLE, R.layout.item_live_vote_group_title);
        addItemType(TYPE_GROUP_TITLE_CREATE, R.layout.item_live_vote_group_title_create);
        addItemType(TYPE_TITLE_DEL, R.layout.item_live_vote_title_del);

        addItemType(TYPE_SHOW, R.layout.item_live_vote_show);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        if (item == null) {
            return;
        }

        int itemViewType = helper.getItemViewType();

        // TYPE_TITLE and TYPE_LOG_TITLE share the title text. A null voteBean returns early and
        // leaves the recycled row's views as they were.
        if (itemViewType == TYPE_TITLE || itemViewType == TYPE_LOG_TITLE) {
            // 投票 标题
            final VoteBeanLevel0 levelItem = (VoteBeanLevel0) item;
            VoteBean voteBean = levelItem.voteBean;
            if (voteBean == null) {
                return;
            }

            TextView titleTv = (TextView) helper.getView(R.id.vote_title_tv);
            setVoteTitle(voteBean.getTopic(), titleTv);

            if (itemViewType == TYPE_TITLE) {
                ImageView statusImg = (ImageView) helper.getView(R.id.vote_status_img);
                View refImg = helper.getView(R.id.ref_img);
                CountdownView countdownView = (CountdownView) helper.getView(R.id.cv_countdownView);

                // Status 2 runs the countdown; every other status stops and resets it. Statuses
                // outside 1 to 3 leave the status image as the recycled holder had it.
                int status = voteBean.getStatus();
                updateCountdown(countdownView, voteBean, status == 2);

                // 1准备中 2进行中 3结束
                if (status == 1) {
                    statusImg.setVisibility(View.GONE);
                } else if (status == 2) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.icon_live_vote_stop);
                } else if (status == 3) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageResource(R.drawable.icon_live_vote_end);
                }

                // Tapping the image of an ended vote also calls showVoteConfirmDialog, which
                // returns at once for any status other than 1 or 2.
                statusImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getAdapterPosition();
                        VoteBeanLevel0 voteBeanLevel0 = (VoteBeanLevel0) getItem(position);
                        if (voteBeanLevel0 != null) {
                            showVoteConfirmDialog(voteBeanLevel0.voteBean, position);
                        }
                    }
                });

                refImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 500 ms of the previous one are ignored, so a burst of taps
                        // sends one vote list request.
                        if (ClickUtils.isFastClick(500)) {
                            return;
                        }

                        ModuleManager.getUserManager().requestVoteList();
                    }
                });
            } else {
                // 记录标题
                ImageView arrowImg = (ImageView) helper.getView(R.id.arrow_img);
                // The arrow reflects the current expanded state. The click handler below expands
                // or collapses with animation, reading the position at tap time because rows shift
                // as groups change.
                arrowImg.setImageResource(levelItem.isExpanded() ? R.drawable.icon_text_retract : R.drawable.icon_text_more);

                // 展开 / 收起 点击事件
                helper.setOnClickListener(R.id.vote_title_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getAdapterPosition();
                        if (levelItem.isExpanded()) {
                            collapse(position, true);
                        } else {
                            expand(position, true);
                        }
                    }
                });
            }
        } else if (itemViewType == TYPE_OPTION) {
            // 投票选项
            VoteOptionBeanLevel0 levelItem = (VoteOptionBeanLevel0) item;
            // The divider rules run before the null check, so they hold even for an empty option.
            // The bottom line shows only on the adapter's final row, and the inner line shows only
            // when the next row is also TYPE_OPTION. For options at positions 3, 4 and 5 in a list
            // of 6 items, rows 3 and 4 get the inner line and row 5 gets only the bottom line.
            VoteOptionBean voteOptionBean = levelItem.voteOptionBean;

            View lineView = helper.getView(R.id.line_view);
            View lineBottomView = helper.getView(R.id.line_bottom_view);

            int itemCount = getItemCount();
            int nextPosition = helper.getAdapterPosition() + 1;

            // 最后一个Item
            if (nextPosition == itemCount) {
                lineBottomView.setVisibility(View.VISIBLE);
            } else {
                lineBottomView.setVisibility(View.GONE);
            }

            if (nextPosition < itemCount) {
                MultiItemEntity nextItem = getItem(nextPosition);
                if (nextItem != null && nextItem.getItemType() == TYPE_OPTION) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
            } else {
                lineView.setVisibility(View.GONE);
            }

            if (voteOptionBean == null) {
                return;
            }

            helper.setText(R.id.vote_option_name_tv, voteOptionBean.getMsg());

            TextView countTv = (TextView) helper.getView(R.id.vote_option_count_tv);
            TextView countDefTv = (TextView) helper.getView(R.id.vote_option_count_def_tv);
            countTv.setText(String.valueOf(voteOptionBean.getCount()));

            // is_vote 1 shows the count in blue for the option the user chose, and 0 shows it in
            // white. Other values keep the previous holder's colors.
            int isVote = voteOptionBean.getIs_vote();
            // 是否投票 0否 1 是
            if (isVote == 0) {
                countTv.setTextColor(whiteColor);
                countDefTv.setTextColor(whiteColor);
            } else if (isVote == 1) {
                countTv.setTextColor(blueColor);
                countDefTv.setTextColor(blueColor);
            }

            // The bar is scaled to the vote total: sum_count 10 with count 4 fills four tenths.
            // setMax runs before setProgress so the progress is clamped against the new maximum
            // rather than the old one.
            ProgressBar progressBar = (ProgressBar) helper.getView(R.id.vote_count_sb);
            int count = voteOptionBean.getCount();
            progressBar.setMax(voteOptionBean.getSum_count());
            progressBar.setProgress(count);
        } else if (itemViewType == TYPE_OPTION_NORMAL) {
            // Selectable options use the same next-row divider test, here against
            // TYPE_OPTION_NORMAL, with no bottom line. They show a filled or empty mark depending
            // on isIs_select.
            VoteOptionBeanLevel0 levelItem = (VoteOptionBeanLevel0) item;
            VoteOptionBean voteOptionBean = levelItem.voteOptionBean;

            View lineView = helper.getView(R.id.line_view);

            int itemCount = getItemCount();
            int nextPosition = helper.getAdapterPosition() + 1;

            if (nextPosition < itemCount) {
                MultiItemEntity nextItem = getItem(nextPosition);
                if (nextItem != null && nextItem.getItemType() == TYPE_OPTION_NORMAL) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
            } else {
                lineView.setVisibility(View.GONE);
            }

            if (voteOptionBean == null) {
                return;
            }

            helper.setText(R.id.vote_option_name_tv, voteOptionBean.getMsg());

            ImageView selectImg = (ImageView) helper.getView(R.id.vote_select_img);
            if (voteOptionBean.isIs_select()) {
                selectImg.setImageResource(R.drawable.icon_alternate_period_selected_blue);
            } else {
                selectImg.setImageResource(R.drawable.icon_alternate_period_no_selected_blue);
            }
        } else if (itemViewType == TYPE_GROUP_TITLE) {
            // 我的投票 | 历史记录
            VoteGroupTitle groupTitle = (VoteGroupTitle) item;
            // Types 1 and 2 choose the header text; other types leave the text from the layout or
            // from a previous binding.
            if (groupTitle.getType() == 1) {
                helper.setText(R.id.vote_group_title_tv, "我的投票");
            } else if (groupTitle.getType() == 2) {
                helper.setText(R.id.vote_group_title_tv, "历史记录");
            }
        } else if (itemViewType == TYPE_GROUP_TITLE_CREATE) {
            // 创建投票
            helper.getView(R.id.create_vote_title_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openCreateVote();
                }
            });
        } else if (itemViewType == TYPE_TITLE_DEL) {
            // Both listeners below look up the VoteBeanDel at the tap-time position, so edit and
            // delete act on the row now shown there, not on the one bound first.
            VoteBeanDel voteBeanDel = (VoteBeanDel) item;
            VoteBean voteBean = voteBeanDel.voteBean;
            if (voteBean == null) {
                return;
            }

            TextView titleTv = (TextView) helper.getView(R.id.vote_title_tv);
            titleTv.setText(voteBean.getTopic());
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = helper.getAdapterPosition();
                    VoteBeanDel voteBeanDel = (VoteBeanDel) getItem(position);
                    if (voteBeanDel != null) {
                        Navigator.openEditVote(voteBeanDel.voteBean);
                    }
                }
            });

            helper.getView(R.id.del_vote_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = helper.getAdapterPosition();
                    VoteBeanDel voteBeanDel = (VoteBeanDel) getItem(position);
                    if (voteBeanDel != null) {
                        showDeleteVoteDialog(voteBeanDel.voteBean);
                    }
                }
            });
        } else if (itemViewType == TYPE_SHOW) {
            // 直播窗口-投票
            // 投票 标题
            VoteBeanLevel0 voteBeanLevel0 = (VoteBeanLevel0) item;
            // TYPE_SHOW rows show the top line only at adapter position 0, and grey the title once
            // the vote has ended (status 3).
            VoteBean voteBean = voteBeanLevel0.voteBean;
            if (voteBean == null) {
                return;
            }

            View lineTopView = helper.getView(R.id.line_top_view);

            int position = helper.getAdapterPosition();
            if (position == 0) {
                lineTopView.setVisibility(View.VISIBLE);
            } else {
                lineTopView.setVisibility(View.GONE);
            }

            TextView titleTv = (TextView) helper.getView(R.id.vote_title_tv);
            setVoteTitle(voteBean.getTopic(), titleTv);

            int status = voteBean.getStatus();
            if (status == 3) {
                titleTv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbaaaaaa));
            } else {
                titleTv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white));
            }

            // liveUserType 1 can only show an end badge. liveUserType 2 gets a status button whose
            // image follows status 1 to 4 and which is hidden for any other status. Only statuses
            // 1 and 2 make a tap do anything, since showVoteConfirmDialog returns for the rest.
            int liveUserType = voteBean.getLiveUserType();
            if (liveUserType == 1) {
                ImageView statusImgU = (ImageView) helper.getView(R.id.vote_status_img_u);

                if (status == 3) {
                    statusImgU.setVisibility(View.VISIBLE);
                    statusImgU.setImageResource(R.drawable.icon_live_vote_end_u);
                } else {
                    statusImgU.setVisibility(View.GONE);
                }
            } else if (liveUserType == 2) {
                ImageView statusImgH = (ImageView) helper.getView(R.id.vote_status_img_h);

                statusImgH.setVisibility(View.VISIBLE);

                // 1准备中 2进行中 3结束
                if (status == 1) {
                    statusImgH.setImageResource(R.drawable.icon_live_vote_start);
                } else if(status == 2) {
                    statusImgH.setImageResource(R.drawable.icon_live_vote_stop);
                } else if(status == 3) {
                    statusImgH.setImageResource(R.drawable.icon_live_vote_end);
                } else if(status == 4) {
                    statusImgH.setImageResource(R.drawable.icon_live_vote_start_un_enabled);
                } else {
                    statusImgH.setVisibility(View.GONE);
                }

                statusImgH.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getAdapterPosition();
                        VoteBeanLevel0 voteBeanLevel0 = (VoteBeanLevel0) getItem(position);
                        if (voteBeanLevel0 != null) {
                            showVoteConfirmDialog(voteBeanLevel0.voteBean, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks for confirmation before starting (status 1) or ending (status 2) a vote; a null bean,
     * an empty vid or any other status returns without a dialog. status and vid are captured when
     * the dialog is built, so the OK action uses those values. The live room data is read when OK
     * is pressed, and the action is skipped if it is null. Stopping also passes the row position
     * to the user manager.
     */
    private void showVoteConfirmDialog(VoteBean voteBean, final int position) {
        if (voteBean == null) {
            return;
        }

        final String vid = voteBean.getVid();
        if (!StringUtils.isNotEmpty(vid)) {
            return;
        }

        final int status = voteBean.getStatus();

        if (status != 1 && status != 2) {
            return;
        }

        ZGDialog zgDialog = new ZGDialog(MainActivity.getInstance());

        zgDialog.setTitle("提示");
        zgDialog.setCancelButton("取消", null);
        if (status == 1) {
            zgDialog.setMessage("确认发起投票?");
        } else if (status == 2) {
            zgDialog.setMessage("确认结束投票?");
        }

        zgDialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 1) {
                    LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
                    if (data == null) {
                        return;
                    }

                    ModuleManager.getUserManager().startVote(vid, data.getNumber(), data.getLive_type());
                } else if (status == 2) {
                    LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
                    if (data == null) {
                        return;
                    }

                    ModuleManager.getUserManager().stopVote(vid, data.getNumber(), data.getLive_type(), position);
                }
            }
        });

        zgDialog.show();
    }

    /**
     * Confirms deletion. The vid is read from the bean when OK is pressed, and an empty vid sends
     * nothing.
     */
    private void showDeleteVoteDialog(final VoteBean voteBean) {
        if (voteBean == null) {
            return;
        }

        ZGDialog zgDialog = new ZGDialog(MainActivity.getInstance());
        zgDialog.setTitle("提示");
        zgDialog.setMessage("确认删除投票?");
        zgDialog.setCancelButton("取消", null);
        zgDialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vid = voteBean.getVid();
                if (StringUtils.isNotEmpty(vid)) {
                    ModuleManager.getUserManager().deleteVote(vid);
                }
            }
        });

        zgDialog.show();
    }

    /**
     * Runs the countdown only when isDoVote is set and the bean is present. The end time in
     * seconds is period_start plus period_end times 60, compared with the server time in seconds.
     * For example, period_start 1000, period_end 5 and server time 1200 give 100 seconds, which is
     * started as 100000 ms. A zero or negative result, or isDoVote false, stops and resets the
     * view instead.
     */
    private void updateCountdown(CountdownView countdownView, final VoteBean voteBean, boolean isDoVote) {
        if (countdownView == null) {
            return;
        }

        if (isDoVote) {
            if (voteBean == null) {
                return;
            }
            long period_end = voteBean.getPeriod_end();
            long period_start = voteBean.getPeriod_start();
            long currServer = (System.currentTimeMillis() + timeDifference) / 1000;

            long duration = period_end * 60 + period_start - currServer;
            // When the countdown ends, the bean is set to status 3 and the whole list is rebound,
            // so title and live-window rows switch to their ended look.
            if (duration > 0) {
                // 结束时间大于服务器时间 进行中
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onCountdownEnd(CountdownView cv) {
                        voteBean.setStatus(3);
                        notifyDataSetChanged();
                    }
                });

                countdownView.start(duration * 1000);
            } else {
                countdownView.stop();
                countdownView.reset();
            }
        } else {
            countdownView.stop();
            countdownView.reset();
        }
    }

    /**
     * Restarts the countdown when a TYPE_TITLE row comes back on screen, because
     * onViewDetachedFromWindow stops it. The remaining time is recomputed from the bean, so time
     * spent off screen is counted.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == TYPE_TITLE) {
            int position = holder.getAdapterPosition();

            VoteBeanLevel0 voteBeanLevel0 = (VoteBeanLevel0) getItem(position);
            if (voteBeanLevel0 != null) {
                VoteBean voteBean = voteBeanLevel0.voteBean;
                CountdownView countdownView = (CountdownView) holder.getView(R.id.cv_countdownView);
                updateCountdown(countdownView, voteBean, voteBean != null && voteBean.getStatus() == 2);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Passing false stops and resets the countdown of a TYPE_TITLE row leaving the window, so
        // no timer runs for a view that is not shown.
        super.onViewDetachedFromWindow(holder);

        if (holder.getItemViewType() == TYPE_TITLE) {
            CountdownView countdownView = (CountdownView) holder.getView(R.id.cv_countdownView);
            updateCountdown(countdownView, null, false);
        }
    }

    /**
     * Builds the title from a "[vote] " placeholder, whose match is replaced by an EmoticonSpan of
     * voteIcon sized iconSize square, followed by the title text. An empty title or a null view
     * returns before setText, leaving the view's previous text. If voteIcon is null, the title is
     * set without the placeholder.
     */
    private void setVoteTitle(String title, TextView titleTv) {
        if (!StringUtils.isNotEmpty(title) || titleTv == null) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (voteIcon != null) {
            builder.append("[vote] ");
            Pattern pattern = Pattern.compile("\\[vote\\]");
            Matcher matcher = pattern.matcher(builder);
            if (matcher.find()) {
                voteIcon.setBounds(0, 0, iconSize, iconSize);
                builder.setSpan(new EmoticonSpan(voteIcon), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        builder.append(title);
        titleTv.setText(builder);
    }
}
