/*
 * Drives the PK voting list: each VoteBean picks its row layout through getViewType(), and convert
 * binds that row. Create-entry rows open the create-PK screen. Running rows show the topic with a
 * leading icon, a countdown, the two options' counts and labels, and refresh and end controls.
 * History rows show the final counts and a left-win, draw or right-win image. Ending a PK goes
 * through a confirmation dialog, then a request carrying the live room's number and type and the
 * row position.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.countdownview.CountdownView;
import cn.talvavel.seefm.base.customview.pkview.CompetitionView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.VoteOptionBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoteAdapter extends BaseQuickAdapter<VoteBean, BaseViewHolder> {
    public static final int VIEW_TYPE_NULL_ADD = 1;
    public static final int VIEW_TYPE_ADD = 2;
    public static final int VIEW_TYPE_ING = 3;
    public static final int VIEW_TYPE_HISTORY = 4;
    public static final int VIEW_TYPE_HISTORY_TITLE = 5;
    private static final String TAG = "e";
    /**
     * Read from the time_difference preference and added to System.currentTimeMillis(), so it is
     * treated as milliseconds; it does not change after construction.
     */
    private int timeDifference;
    /**
     * Icon drawn in front of every topic; its bounds are set to a dp_21 square each time a topic
     * is set.
     */
    private Drawable mTitleLeftDrawable;

    public VoteAdapter() {
        super(null);
        timeDifference = AppPrefs.getInt("time_difference", 0);
        // Needs MainActivity.getInstance() to return an activity when the adapter is created.
        Resources res = MainActivity.getInstance().getResources();
        mTitleLeftDrawable = res.getDrawable(R.drawable.icon_live_pk_title_left);
        setMultiTypeDelegate(new com.chad.library.adapter.base.util.MultiTypeDelegate<VoteBean>() {
            @Override
            protected int getItemType(VoteBean voteBean) {
                LogUtils.debug("devtag", "---voteBean.getViewType()--->" + voteBean.getViewType());
                return voteBean.getViewType();
            }
        });

        // Every value getViewType() can return needs a registered layout here. History title rows
        // are only inflated, since convert has no case for them.
        getMultiTypeDelegate().registerItemType(VIEW_TYPE_NULL_ADD, R.layout.item_pk_center_null_add)//搜索无创建pk
                .registerItemType(VIEW_TYPE_ADD, R.layout.item_pk_center_add)//搜索无创建pk
                .registerItemType(VIEW_TYPE_ING, R.layout.item_pk_center_ing)//正在PK
                .registerItemType(VIEW_TYPE_HISTORY, R.layout.item_pk_center_history)//历史pk
                .registerItemType(VIEW_TYPE_HISTORY_TITLE, R.layout.item_pk_center_history_title);//历史pk
    }


    @Override
    protected void convert(final BaseViewHolder helper, final VoteBean item) {
        if (item == null) {
            return;
        }
        // The bindings below use only the first two options; any further options are ignored.
        final List<VoteOptionBean> voteOptionBeans = item.getItem();
        switch (helper.getItemViewType()) {
            case VIEW_TYPE_ADD://搜索无创建pk
            case VIEW_TYPE_NULL_ADD:
                View view = helper.getView(R.id.view_root);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openCreatePk();
                    }
                });
                break;
            case VIEW_TYPE_ING://正在PK
                TextView title = (TextView) helper.getView(R.id.tv_title);
                setTopicText(item.getTopic(), title);
                CountdownView countdownView = (CountdownView) helper.getView(R.id.cv_countdownView);
                CompetitionView competitionView = (CompetitionView) helper.getView(R.id.competition_view);
                // The countdown runs only while status is 2; any other status stops and resets it.
                bindCountdown(countdownView,item,item.getStatus()==2);

                // Counts and labels are set only when there are at least two options and both of
                // the first two are non-null.
                if (voteOptionBeans != null && voteOptionBeans.size() >= 2) {
                    VoteOptionBean voteOptionLeft = voteOptionBeans.get(0);
                    VoteOptionBean voteOptionRight = voteOptionBeans.get(1);
                    if (voteOptionLeft != null && voteOptionRight != null) {
                        competitionView.setCounts(voteOptionLeft.getCount(), voteOptionRight.getCount());
                        competitionView.setLeftAndRightStr(voteOptionLeft.getMsg(), voteOptionRight.getMsg());
                    }
                }
                helper.getView(R.id.ref_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(500)) {
                            return;
                        }
                        // Taps within 500 ms of the last one are dropped before the user manager
                        // is asked to refresh the PK data.
                        ModuleManager.getUserManager().refreshPk();

                    }
                });
                helper.getView(R.id.status_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(500)) {
                            return;
                        }
                        // The position is read at tap time so it matches the row's current place;
                        // it is passed through to sendEndPk.
                        int adapterPosition = helper.getAdapterPosition();
                        endPk(item, adapterPosition);
                    }
                });


                break;
            case VIEW_TYPE_HISTORY://历史pk
                TextView titleText = (TextView) helper.getView(R.id.tv_title);
                setTopicText(item.getTopic(), titleText);
                CompetitionView competition_view = (CompetitionView) helper.getView(R.id.competition_view);
                if (voteOptionBeans != null && voteOptionBeans.size() >= 2) {
                    VoteOptionBean voteOptionLeft = voteOptionBeans.get(0);
                    VoteOptionBean voteOptionRight = voteOptionBeans.get(1);
                    if (voteOptionLeft != null && voteOptionRight != null) {
                        competition_view.setCounts(voteOptionLeft.getCount(), voteOptionRight.getCount());
                        competition_view.setLeftAndRightStr(voteOptionLeft.getMsg(), voteOptionRight.getMsg());
                        // If the left count is higher, the left-victory image is shown; equal
                        // counts show the draw image; otherwise right victory is shown. For
                        // example, 7 vs 7 is a draw and 3 vs 5 is a right victory.
                        if (voteOptionLeft.getCount() > voteOptionRight.getCount()) {
                            helper.setImageResource(R.id.iv_result, R.drawable.icon_pk_left_victory);
                        } else if (voteOptionLeft.getCount() == voteOptionRight.getCount()) {
                            helper.setImageResource(R.id.iv_result, R.drawable.icon_pk_dogfall);

                        } else {
                            helper.setImageResource(R.id.iv_result, R.drawable.icon_pk_right_victory);

                        }

                    }
                }

                break;
            default:
                break;
        }


    }

    private void endPk(VoteBean item, final int position) {
        if (item == null) {
            return;
        }
        final String vid = item.getVid();
        // Stops without a dialog when the vote has no id or its status is neither 1 nor 2.
        if (!StringUtils.isNotEmpty(vid)) {
            return;
        }
        int status = item.getStatus();
        if (status != 1 && status != 2) {
            return;
        }
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        dialog.setTitle("提示");
        dialog.setCancelButton("取消", null);
        dialog.setMessage("确认结束PK?");
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live room data is fetched when OK is tapped, not when the dialog opens. Without
                // room data, no request is sent.
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();

                if (liveData == null) {
                    return;
                }

                ModuleManager.getUserManager().sendEndPk(vid, liveData.getNumber(), liveData.getLive_type(), position);


            }
        });
        dialog.show();


    }

    /**
     * Starts or clears the countdown on the given view; convert passes true only for rows with
     * status 2.
     */
    private void bindCountdown(CountdownView countdownView,final VoteBean item, boolean isVisible) {
        if (countdownView == null) {
            return;
        }

        if (isVisible) {
            if (item == null) {
                return;
            }
            // The end time in seconds is period_start plus period_end minutes times 60, and the
            // current time is converted to seconds after the offset is added. Example:
            // period_start 1000 and period_end 5 give 1300; at 1,200,000 ms with offset 0, now is
            // 1200, diff is 100, and the countdown starts at 100000 ms.
            long endTime = item.getPeriod_start() + item.getPeriod_end() * 60;
            long systemCurrentTime = System.currentTimeMillis() + timeDifference;
            long diff = (endTime - (systemCurrentTime / 1000));
            // A vote already past its end (diff of 0 or less) shows a stopped, reset countdown
            // instead.
            if (diff > 0) {
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onCountdownEnd(CountdownView cv) {
                        // When time runs out, the item is marked status 3 and the whole list is
                        // rebound. The rebind stops this row's countdown, because the row no
                        // longer has status 2.
                        item.setStatus(3);
                        notifyDataSetChanged();
                    }
                });
                countdownView.start(diff * 1000);
            } else {
                countdownView.stop();
                countdownView.reset();

            }

        } else {
            countdownView.stop();
            countdownView.reset();
        }
    }

    private void setTopicText(String topic, TextView text) {
        // Nothing is set when the topic is empty or the TextView is null.
        if (StringUtils.isNotEmpty(topic) && text != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (mTitleLeftDrawable != null) {
                // A [vote] placeholder is appended first so the icon span has text to cover;
                // without the drawable, the topic is shown alone.
                builder.append("[vote] ");
                // The pattern matches the placeholder at characters 0 to 6, which the EmoticonSpan
                // then covers; the trailing space stays as a gap before the topic.
                Pattern pattern = Pattern.compile("\\[vote\\]");
                Matcher matcher = pattern.matcher(builder);
                if (matcher.find()) {
                    mTitleLeftDrawable.setBounds(0, 0, ScreenUtils.getDimensionPixels(R.dimen.dp_21), ScreenUtils.getDimensionPixels(R.dimen.dp_21));
                    EmoticonSpan imageSpan = new EmoticonSpan(mTitleLeftDrawable);
                    builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            builder.append(topic);
            text.setText(builder);
        }
    }


}
