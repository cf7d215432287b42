/*
 * Adapts ProgramBean lists to several row layouts through BaseQuickAdapter's multi-type delegate.
 * The int constructor gives every item the same fixed view type from 0 to 5. The String
 * constructor instead picks a ranking type per item from getRank. convert switches on the holder's
 * view type to fill that layout's views. It also attaches click handlers that navigate, follow or
 * unfollow through ModuleManager's user manager, or show a toast for deleted items. The layout
 * position captured at bind time is passed to those handlers.
 */
package cn.talvavel.seefm.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class ProgramAdapter extends BaseQuickAdapter<ProgramBean, BaseViewHolder> {

    /**
     * View-type keys for the multi-type delegate. Values 0 to 5 are registered by the int
     * constructor and 6 to 8 by the String constructor.
     */
    public static final int TYPE_ATTENTION_PROGRAM = 0;
    public static final int TYPE_MY_SUBSCRIPTION = 1;
    public static final int TYPE_CHANNEL_PROGRAM = 2;
    public static final int TYPE_ATTENTION_PROGRAMME = 3;
    public static final int TYPE_ATTENTION_HOST_MORE = 4;
    public static final int TYPE_HOST_MAIN_PAGE_PROGRAM = 5;
    //主持人排行榜
    public static final int TYPE_RANK_HOST_TOP = 6;
    public static final int TYPE_RANK_HOST_TOP_NO1 = 7;
    public static final int TYPE_RANK_HOST = 8;

    //要加载的类型
    private int itemType = -1;

    /**
     * type should be one of 0 to 5, because only those are given layouts below. The ranking types
     * get no layout from this constructor.
     */
    public ProgramAdapter(int type) {
        // Starts with no items; data is supplied later through BaseQuickAdapter's own setters.
        super(null);
        itemType = type;
        setMultiTypeDelegate(new MultiTypeDelegate<ProgramBean>() {
            @Override
            protected int getItemType(ProgramBean gridTypeBean) {
                // Ignores the bean, so every row shares the type passed to the constructor.
                return itemType;
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_ATTENTION_PROGRAM, R.layout.item_attention_program_list)
                .registerItemType(TYPE_MY_SUBSCRIPTION, R.layout.item_my_subscription)
                .registerItemType(TYPE_CHANNEL_PROGRAM, R.layout.item_channel_program_list)
                .registerItemType(TYPE_ATTENTION_PROGRAMME, R.layout.item_attention_programme_item)
                .registerItemType(TYPE_ATTENTION_HOST_MORE, R.layout.item_attention_host_item_more)
                .registerItemType(TYPE_HOST_MAIN_PAGE_PROGRAM, R.layout.item_host_main_page_program_item);
    }

    /**
     * Only the three ranking types are registered here, so convert never sees types 0 to 5 from an
     * adapter built this way.
     */
    public ProgramAdapter(String type) {
        super(null);
        //只有主持人排行榜需要区分第一名显示
        setMultiTypeDelegate(new MultiTypeDelegate<ProgramBean>() {
            @Override
            protected int getItemType(ProgramBean gridTypeBean) {
                // Maps rank to layout: 1 gets the NO1 layout, 0, 2 and 3 get the top layout, and
                // anything else gets the plain row. For example, rank 5 gives TYPE_RANK_HOST and
                // rank 2 gives TYPE_RANK_HOST_TOP.
                switch (gridTypeBean.getRank()) {
                    // Rank 0 shares the top layout, but convert hides its ll_root, so the slot
                    // shows no card.
                    case 0:
                    case 2:
                    case 3:
                        return TYPE_RANK_HOST_TOP;
                    case 1:
                        return TYPE_RANK_HOST_TOP_NO1;
                    default:
                        return TYPE_RANK_HOST;
                }
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_RANK_HOST_TOP_NO1, R.layout.item_rank_host_item_top_no1)
                .registerItemType(TYPE_RANK_HOST_TOP, R.layout.item_rank_host_item_top)
                .registerItemType(TYPE_RANK_HOST, R.layout.item_rank_host_item);
    }

    @Override
    protected void convert(BaseViewHolder mHolder, ProgramBean bean) {
        if (bean == null || mHolder == null) {
            return;
        }
        // Captured once per bind, so the click handlers below pass this value even if rows move
        // before the click.
        final int position = mHolder.getLayoutPosition();
        // There is no default branch, so a type not listed here leaves the recycled views
        // untouched.
        switch (mHolder.getItemViewType()) {//根据itemViewType区分
            case TYPE_ATTENTION_PROGRAM:
                mHolder.setText(R.id.tv_title, bean.getTitle());
                mHolder.setText(R.id.tv_time, bean.getDate_show());
                mHolder.setText(R.id.tv_content, bean.getChannel_name());
                mHolder.loadCoverImage(R.id.iv_live_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_100);
                // The host label starts with the prefix, and each non-empty nickname is appended
                // followed by one space. For example, nicknames A, an empty one, and B give prefix
                // + "A B ". With no hosts, only the prefix is shown.
                String host = "主持人：";
                List<HostBean> hosts = bean.getHosts();
                if (hosts != null && hosts.size() > 0) {
                    for (HostBean hostBean : hosts) {
                        if (hostBean != null) {
                            String nick = hostBean.getNickname();
                            if (StringUtils.isNotEmpty(nick)) {
                                host += (nick + " ");
                            }
                        }
                    }
                }
                mHolder.setText(R.id.tv_host, host);
                // Only is_live == 1 counts as live. Any other value shows the category name on the
                // normal corner background.
                if (bean.getIs_live() == 1) {
                    mHolder.setText(R.id.tv_flag, "直播");
                    mHolder.setBackgroundRes(R.id.tv_flag, R.drawable.icon_home_corner_liveing);
                } else {
                    mHolder.setText(R.id.tv_flag, bean.getCategory_name());
                    mHolder.setBackgroundRes(R.id.tv_flag, R.drawable.icon_home_corner_normal);
                }
                mHolder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is logged before navigating, whichever branch is taken.
                        StatisticsUtils.onEvent("Follow_List");
                        // is_live is read from the bean when clicked, not when bound. A live row
                        // opens the live room, and any other row opens the program page at the
                        // captured position.
                        if (bean.getIs_live() == 1) {
                            Navigator.enterLiveRoom(bean.getNumber());
                        } else {
                            Navigator.openProgramMainPageAt(bean.getNumber(), position);
                        }
                    }
                });
                break;
            case TYPE_MY_SUBSCRIPTION:
                mHolder.setText(R.id.tv_title, bean.getTitle());
                // The subtitle is set to gone when the channel name is empty, so no blank line is
                // left in its place.
                if (StringUtils.isNotEmpty(bean.getChannel_name())) {
                    mHolder.setText(R.id.tv_subtitle, bean.getChannel_name());
                    mHolder.setVisibleOrGone(R.id.tv_subtitle, true);
                } else {
                    mHolder.setVisibleOrGone(R.id.tv_subtitle, false);
                }
                mHolder.loadImage(R.id.iv_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_53);
                // Text, text color and background are all set in both branches, so a recycled row
                // never keeps the other state's look.
                if (bean.getIs_follow() == 1) {
                    //已关注
                    mHolder.setText(R.id.tv_flag, "已关注");
                    mHolder.setTextColorRes(R.id.tv_flag, R.color.text_color_ff999999);
                    mHolder.setBackgroundRes(R.id.tv_flag, R.drawable.shape_switch_track_gray);
                } else {
                    //未关注
                    mHolder.setText(R.id.tv_flag, "关注");
                    mHolder.setTextColorRes(R.id.tv_flag, R.color.white);
                    mHolder.setBackgroundRes(R.id.tv_flag, R.drawable.shape_switch_track_red);
                }
                mHolder.getView(R.id.tv_flag).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关注或取消关注
                        if (bean.getIs_follow() == 1) {
                            ModuleManager.getUserManager().unfollowWithCode(bean.getNumber(), 2, position, 9004);
                        } else {
                            if (Navigator.requireLogin()) {
                                ModuleManager.getUserManager().followWithCode(bean.getNumber(), 2, position, 9004);
                            }
                        }
                    }
                });
                mHolder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row opens the program page, while tv_flag keeps its own follow
                        // handler.
                        Navigator.openProgramMainPageAt(bean.getNumber(), position);
                    }
                });
                break;
            case TYPE_CHANNEL_PROGRAM:
                // Shows start time and end time joined by a dash, with no formatting applied.
                mHolder.setText(R.id.tv_time, bean.getStart_time() + "-" + bean.getEnd_time());
                // An empty period clears the text instead of skipping it, so a recycled row does
                // not show a stale period.
                if (StringUtils.isNotEmpty(bean.getPeriod())) {
                    mHolder.setText(R.id.tv_period, bean.getPeriod() + "期");
                } else {
                    mHolder.setText(R.id.tv_period, "");
                }
                // Connector lines form a timeline. The first row hides its top line and the last
                // row hides its bottom line. With 3 items, position 0 shows only the bottom line,
                // 1 shows both, and 2 shows only the top line. A single item hides both lines.
                if (getData().size() > 1) {
                    if (position == 0) {
                        mHolder.setVisible(R.id.line_top, false);
                    } else {
                        mHolder.setVisible(R.id.line_top, true);
                    }
                    if (position == (getData().size() - 1)) {
                        mHolder.setVisible(R.id.line_bottom, false);
                    } else {
                        mHolder.setVisible(R.id.line_bottom, true);
                    }
                } else {
                    mHolder.setVisible(R.id.line_top, false);
                    mHolder.setVisible(R.id.line_bottom, false);
                }
                mHolder.setText(R.id.tv_title, bean.getTitle());
                //直播状态
                Drawable drawable = null;
                // live_type picks the styling. Type 2 is highlighted and shows the live point and
                // a title icon. Type 1 and unknown values get the same medium dimming and the
                // stroke dot. Type 3 gets stronger dimming and the filled dot. Every branch sets
                // all of these views, which resets recycled rows.
                switch (bean.getLive_type()) {
                    case 1:
                        mHolder.setAlpha(R.id.tv_time, 0.5f);
                        mHolder.setTextColorRes(R.id.tv_time, R.color.white);
                        mHolder.setAlpha(R.id.tv_period, 0.5f);
                        mHolder.setTextColorRes(R.id.tv_period, R.color.white);
                        mHolder.setAlpha(R.id.tv_title, 0.85f);
                        mHolder.setTextColorRes(R.id.tv_title, R.color.white);
                        mHolder.setVisible(R.id.iv_living_point, false);
                        mHolder.setImageResource(R.id.image, R.drawable.bg_round_5_point_e6aa00_stroke);
                        break;
                    case 2://直播中
                        // Only the live case loads an icon, through MainActivity's instance
                        // resources; the other cases leave drawable null.
                        drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_home_rank_live_ing_small);
                        mHolder.setAlpha(R.id.tv_time, 0.7f);
                        mHolder.setTextColor(R.id.tv_time, Color.parseColor("#ffc316"));
                        mHolder.setAlpha(R.id.tv_period, 0.7f);
                        mHolder.setTextColor(R.id.tv_period, Color.parseColor("#ffc316"));
                        mHolder.setAlpha(R.id.tv_title, 1f);
                        mHolder.setTextColor(R.id.tv_title, Color.parseColor("#ffc316"));
                        mHolder.setVisible(R.id.iv_living_point, true);
                        mHolder.setImageResource(R.id.image, R.drawable.bg_round_5_point_e6aa00);
                        break;
                    case 3:
                        mHolder.setAlpha(R.id.tv_time, 0.3f);
                        mHolder.setTextColorRes(R.id.tv_time, R.color.white);
                        mHolder.setAlpha(R.id.tv_period, 0.3f);
                        mHolder.setTextColorRes(R.id.tv_period, R.color.white);
                        mHolder.setAlpha(R.id.tv_title, 0.5f);
                        mHolder.setTextColorRes(R.id.tv_title, R.color.white);
                        mHolder.setVisible(R.id.iv_living_point, false);
                        mHolder.setImageResource(R.id.image, R.drawable.bg_round_5_point_e6aa00);
                        break;
                    default:
                        mHolder.setAlpha(R.id.tv_time, 0.5f);
                        mHolder.setTextColorRes(R.id.tv_time, R.color.white);
                        mHolder.setAlpha(R.id.tv_period, 0.5f);
                        mHolder.setTextColorRes(R.id.tv_period, R.color.white);
                        mHolder.setAlpha(R.id.tv_title, 0.85f);
                        mHolder.setTextColorRes(R.id.tv_title, R.color.white);
                        mHolder.setVisible(R.id.iv_living_point, false);
                        mHolder.setImageResource(R.id.image, R.drawable.bg_round_5_point_e6aa00_stroke);
                        break;
                }
                // When drawable is null, the right compound drawable is cleared, so a recycled row
                // loses a previous live icon.
                if (drawable != null) {
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) mHolder.getView(R.id.tv_title)).setCompoundDrawables(null, null, drawable, null);
                } else {
                    ((TextView) mHolder.getView(R.id.tv_title)).setCompoundDrawables(null, null, null, null);
                }

                mHolder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click priority: a live row opens the live room; otherwise a non-empty
                        // play id plays that VOD; otherwise the program page opens at the captured
                        // position.
                        if (bean.getIs_live() == 1) {
                            Navigator.enterLiveRoom(bean.getNumber());
                        } else {
                            if (StringUtils.isNotEmpty(bean.getPlay_id())) {
                                Navigator.playVodById(bean.getPlay_id());
                            } else {
                                Navigator.openProgramMainPageAt(bean.getNumber(), position);
                            }
                        }
                    }
                });
                break;
            case TYPE_ATTENTION_PROGRAMME:
                // The follow icon mirrors is_follow as bound. It changes only when the row is
                // bound again.
                if (bean.getIs_follow() == 1) {
                    mHolder.setImageResource(R.id.iv_follow, R.drawable.icon_followed_flag);
                } else {
                    mHolder.setImageResource(R.id.iv_follow, R.drawable.icon_go_2_follow);
                }
                mHolder.loadImage(R.id.iv_user_img, ServerConfig.avatarThumbUrl(bean.getImage()), R.dimen.dp_58);
                mHolder.setText(R.id.tv_name, bean.getTitle());
                mHolder.setText(R.id.tv_unit_name, bean.getRadio_name());

                mHolder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here both follow and unfollow wait for Navigator.requireLogin(). They
                        // pass the program number and the captured position.
                        if (Navigator.requireLogin()) {
                            if (bean.getIs_follow() == 1) {
                                ModuleManager.getUserManager().unfollowWithCode(bean.getNumber(), 2, position, 110005);
                            } else {
                                ModuleManager.getUserManager().followWithCode(bean.getNumber(), 2, position, 110005);
                            }
                        }
                    }
                });
                mHolder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the program page from this layout also requires login.
                        if (Navigator.requireLogin()) {
                            Navigator.openProgramMainPageAt(bean.getNumber(), position);
                        }
                    }
                });
                break;
            case TYPE_HOST_MAIN_PAGE_PROGRAM:
                mHolder.setText(R.id.tv_name, bean.getTitle());
                mHolder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens by program number alone; no position is passed, unlike the other
                        // layouts.
                        Navigator.openProgramMainPage(bean.getNumber());
                    }
                });
                break;
            case TYPE_RANK_HOST_TOP_NO1:
            case TYPE_RANK_HOST_TOP:
                // Ranks 1, 2 and 3 each get their own crown image. Other ranks set none here, and
                // rank 0 is hidden below anyway.
                switch (bean.getRank()) {
                    case 1:
                        mHolder.setImageResource(R.id.iv_live_flag, R.drawable.icon_rank_crown_gold);
                        break;
                    case 2:
                        mHolder.setImageResource(R.id.iv_live_flag, R.drawable.icon_rank_crown_silver);
                        break;
                    case 3:
                        mHolder.setImageResource(R.id.iv_live_flag, R.drawable.icon_rank_crown_cuprum);
                        break;
                }
                // Any non-zero rank fills and shows the card, and rank 0 hides ll_root instead.
                // Because the visibility is set in both branches, a recycled card is shown or
                // hidden correctly.
                if (bean.getRank() != 0) {
                    mHolder.setVisible(R.id.ll_root, true);
                    mHolder.loadImage(R.id.iv_live_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_60);
                    // The score is truncated to long before ClickUtils.formatCount turns it into
                    // display text.
                    mHolder.setText(R.id.tv_fans_count, ClickUtils.formatCount((long) bean.getScore()));
                    mHolder.setText(R.id.tv_name, bean.getNickname());
                    if (bean.getIs_live() == 1) {
                        //直播中
                        mHolder.setVisible(R.id.iv_live_ing, true);
                    } else {
                        //非播放状态
                        mHolder.setVisible(R.id.iv_live_ing, false);
                    }
                    mHolder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A deleted item only shows a toast, even if it is live. Other items
                            // go to the live room or the program page, the same as the other
                            // layouts.
                            if (bean.getIs_del() == 1) {
                                ToastUtils.showToast(mContext.getString(R.string.str_programme_is_del));
                                return;
                            }
                            if (bean.getIs_live() == 1) {
                                Navigator.enterLiveRoom(bean.getNumber());
                            } else {
                                Navigator.openProgramMainPageAt(bean.getNumber(), position);
                            }
                        }
                    });
                } else {
                    mHolder.setVisible(R.id.ll_root, false);
                }
                break;
            case TYPE_RANK_HOST:
                mHolder.loadImage(R.id.iv_live_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_60);
                // The rank number is shown through the same formatCount helper as the score.
                mHolder.setText(R.id.tv_rank, ClickUtils.formatCount(bean.getRank()));
                mHolder.setText(R.id.tv_fans_count, ClickUtils.formatCount((long) bean.getScore()));
                mHolder.setText(R.id.tv_name, bean.getNickname());

                //第四名使用顶部圆角背景
                if(bean.getRank() == 4){
                    mHolder.getView(R.id.rl_root).setBackgroundResource(R.drawable.item_rank_4_top_corner);
                }else{
                    // Every other rank resets to a solid color background, which also replaces the
                    // rounded drawable on a recycled rank-4 row.
                    mHolder.getView(R.id.rl_root).setBackgroundColor(App.getInstance().getResources().getColor(R.color.rgb212121));
                }

                // The live badge is shown or hidden in both branches, so a recycled row never
                // keeps a stale badge.
                if (bean.getIs_live() == 1) {
                    //直播中
                    mHolder.setVisible(R.id.iv_live_ing, true);
                } else {
                    //非播放状态
                    mHolder.setVisible(R.id.iv_live_ing, false);
                }
                // Behaves like the top-card click: the deleted check comes first, then the live
                // room or the program page at the captured position.
                mHolder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getIs_del() == 1) {
                            ToastUtils.showToast(mContext.getString(R.string.str_programme_is_del));
                            return;
                        }
                        if (bean.getIs_live() == 1) {
                            Navigator.enterLiveRoom(bean.getNumber());
                        } else {
                            Navigator.openProgramMainPageAt(bean.getNumber(), position);
                        }
                    }
                });
                break;
        }
    }
}
