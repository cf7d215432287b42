/*
 * Binds HostBean rows into a RecyclerView using several layouts, covering host and user follow
 * lists, rank boards, square recommendations and a blacklist. Each constructor installs its own
 * rule for turning a bean into a view type and registers the layouts those types use. convert then
 * switches on the holder's type to fill views and attach click handlers. The handlers capture the
 * row's layout position at bind time and pass it, with a fixed numeric code, to follow, unfollow
 * and navigation calls. removeItem drops rows from the adapter's data list and, once the list is
 * empty, asks the home data source for the next page using the stored request type.
 */
package cn.talvavel.seefm.ui.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.api2.ServiceApi;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.main.fragment.square.SquareFragmentV2;

public class HostListAdapter extends BaseQuickAdapter<HostBean, BaseViewHolder> {
    /**
     * The constants below serve both as values returned by the delegates and as keys passed to
     * registerItemType, and convert switches on the same values.
     */
    public static final int TYPE_FOLLOW_USER=1;//用户关注、粉丝
    public static final int TYPE_LIVE_HOST=2;
    public static final int TYPE_LABEL_HOST=3;//标签
    public static final int TYPE_ATTENTION_HOST=4;//关注
    public static final int TYPE_RECOMMEND_HOST=5;//推荐
    public static final int TYPE_EXCHANGE_HOST=6;
    public static final int TYPE_MORE=7;//查看更多
    public static final int TYPE_RANK_TOP1=8;//排行榜
    public static final int TYPE_RANK_TOP=9;//排行榜
    public static final int TYPE_RANK=10;//排行榜
    public static final int TYPE_RECOMMEND_USER=11;//广场推荐用户
    public static final int TYPE_MY_ATTENTION_HOST=12;//我的关注
    public static final int TYPE_MY_ATTENTION_USER=13;//我的关注
    public static final int TYPE_BLACKLIST=14;//黑名单
    /**
     * View type that the int constructor's delegate returns for every row; it stays -1 with the
     * other constructors, which never read it.
     */
    private int listType=-1;
    /**
     * Passed to requestRecommendUpdate when removeItem empties the list; it stays -1 until
     * setRequestType is called.
     */
    private int requestType=-1;

    /**
     * 关注用户列表
     */
    public HostListAdapter() {
        // Starts with no rows; data is supplied later through the base adapter.
        super(null);
        // Each row's type comes from its own flag, so one list can mix attention, recommend,
        // exchange and "more" rows. Only these four flags have layouts registered here.
        setMultiTypeDelegate(new MultiTypeDelegate<HostBean>() {
            @Override
            protected int getItemType(HostBean newsInfo) {
                return newsInfo.getFlag();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_ATTENTION_HOST, R.layout.item_attention_host_item)
                .registerItemType(TYPE_RECOMMEND_HOST, R.layout.item_attention_host_recommend_item)
                .registerItemType(TYPE_EXCHANGE_HOST, R.layout.item_attention_host_item_exchange)
                .registerItemType(TYPE_MORE, R.layout.item_attention_host_item_more);
    }
    /**
     * 按列表类型显示
     */
    public HostListAdapter(int listType) {
        // Only this constructor stores listType, and the delegate below reads it for every row.
        super(null);
        this.listType=listType;
        // Every row gets the same type, so the whole list uses one layout. Example: new
        // HostListAdapter(TYPE_BLACKLIST) renders every bean with item_blacklist_item.
        setMultiTypeDelegate(new MultiTypeDelegate<HostBean>() {
            @Override
            protected int getItemType(HostBean newsInfo) {
                return HostListAdapter.this.listType;
            }
        });

        // TYPE_MY_ATTENTION_USER and TYPE_FOLLOW_USER share one layout. convert fills them almost
        // identically but gives them different click codes and root-click targets.
        getMultiTypeDelegate()
                .registerItemType(TYPE_MY_ATTENTION_HOST, R.layout.item_my_attention_host)//我的关注
                .registerItemType(HostListAdapter.TYPE_MY_ATTENTION_USER, R.layout.item_my_attention_user_and_fans)
                .registerItemType(HostListAdapter.TYPE_FOLLOW_USER, R.layout.item_my_attention_user_and_fans)
                .registerItemType(TYPE_LIVE_HOST, R.layout.item_home_attention_host_item)
                .registerItemType(TYPE_LABEL_HOST, R.layout.item_attention_program_host_item)
                .registerItemType(TYPE_ATTENTION_HOST, R.layout.item_attention_host_item)
                .registerItemType(TYPE_RECOMMEND_USER, R.layout.item_square_recommend_user_item)
                .registerItemType(HostListAdapter.TYPE_BLACKLIST, R.layout.item_blacklist_item);//黑名单
    }
    /**
     * 排行榜
     */
    public HostListAdapter(String listType) {
        super(null);
        // For the rank board, the type depends on each bean's rank. Rank 1 gets the top-one
        // layout; 0, 2 and 3 get the shared top layout; any other rank, and a null bean, get the
        // plain rank row. Example: rank 7 yields TYPE_RANK.
        setMultiTypeDelegate(new MultiTypeDelegate<HostBean>() {
            @Override
            protected int getItemType(HostBean hostBean) {
                if (hostBean == null) return TYPE_RANK;
                switch (hostBean.getRank()) {
                    case 1:
                        return TYPE_RANK_TOP1;
                    case 0:
                    case 2:
                    case 3:
                        return TYPE_RANK_TOP;
                    default:
                        return TYPE_RANK;
                }
            }
        });

        getMultiTypeDelegate()
                .registerItemType(TYPE_RANK_TOP1, R.layout.item_rank_host_item_top_no1)
                .registerItemType(TYPE_RANK_TOP, R.layout.item_rank_host_item_top)
                .registerItemType(TYPE_RANK, R.layout.item_rank_host_item);
    }

    /**
     * Set this before a removal can empty the list, otherwise the reload request is sent with -1.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final HostBean bean) {
        if (bean == null || holder == null) return;
        // The position is read once at bind time and captured by the click handlers below.
        // removeItem keeps it current by rebinding every row after a removed one.
        final int position=holder.getLayoutPosition();
        // Stays empty when no login data exists. The live-host case uses it to keep the add button
        // off the viewer's own row.
        String myNumber="";
        final LoginData data = ModuleManager.getUserManager().getLoginData();
        if (data!=null) {
            myNumber = data.getNumber();
        }
        // Holders are recycled, so each case sets both outcomes of every visibility or background
        // choice. If an else branch were dropped, the previous row's state would leak into this
        // one.
        switch (holder.getItemViewType()) {
            case TYPE_MY_ATTENTION_HOST://我的关注主持人
                holder.setText(R.id.tv_name,bean.getNickname());
                holder.setGenderIcon(R.id.iv_gender,bean.getGender());
                if (StringUtils.isNotEmpty(bean.getJob())) {
                    holder.setText(R.id.tv_subtitle, bean.getJob());
                    holder.setVisible(R.id.tv_subtitle,true);
                } else {
                    holder.setVisible(R.id.tv_subtitle,false);
                }
                //头像
                holder.loadImage(R.id.iv_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()),R.dimen.dp_58);

                // Three states are possible. Followed both ways shows the mutual badge and hides
                // the flag. Followed one way shows the flag with the followed drawable. Not
                // followed shows the flag with the follow drawable.
                if (bean.getIs_follow() == 1) {
                    if (bean.getIs_follow_me() == 1) {//互相关注
                        holder.setVisible(R.id.tv_follow_each_other, true);
                        holder.setVisible(R.id.tv_flag, false);
                    } else {
                        holder.setVisible(R.id.tv_follow_each_other, false);
                        holder.setVisible(R.id.tv_flag, true);
                        holder.setBackgroundResource(R.id.tv_flag, R.drawable.icon_followed_flag);//取消关注
                    }
                } else {
                    holder.setVisible(R.id.tv_follow_each_other, false);
                    holder.setVisible(R.id.tv_flag, true);
                    holder.setBackgroundResource(R.id.tv_flag, R.drawable.icon_go_2_follow);//关注
                }


                // The tap acts on is_follow as it was when the row was bound. Followed hosts are
                // unfollowed without a login check; otherwise login is required before following.
                // Nothing in this handler changes the bean or the row afterwards.
                holder.getView(R.id.rl_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early when ClickUtils.isFastClick(1000) returns true, so a tap
                        // it flags sends no request.
                        if (ClickUtils.isFastClick(1000)) {
                            return;
                        }
                        if (bean.getIs_follow() == 1) {
                            ModuleManager.getUserManager().unfollowWithCode(bean.getNumber(), 1,position, 9002);

                        } else {
                            if (Navigator.requireLogin()) {
                                ModuleManager.getUserManager().followWithCode(bean.getNumber(), 1,position, 9002);
                            }

                        }
                    }
                });

                // Opens the host home page with the same position and code 9002 that the follow
                // button uses.
                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //主持人主页
                        Navigator.openHostHomePage(bean.getNumber(),position, 9002);
                    }
                });
                break;
            // Follows the same follow-state logic as the host case, but shows city and
            // constellation instead of job, uses code 9010, and the root opens a user card instead
            // of a host page.
            case TYPE_MY_ATTENTION_USER://我的关注用户
                holder.setText(R.id.tv_name,bean.getNickname());
                // A city containing "完善你的" is treated like an empty one and shown as "未知星球".
                if (StringUtils.isNotEmpty(bean.getCity()) && !bean.getCity().contains("完善你的")) {
                    holder.setText(R.id.user_city_tv, bean.getCity());
                } else {
                    holder.setText(R.id.user_city_tv, "未知星球");
                }
                if (StringUtils.isNotEmpty(bean.getConstellation())) {
                    holder.setText(R.id.tv_constellation, bean.getConstellation());
                    holder.setVisible(R.id.tv_constellation,true);
                } else {
                    holder.setVisible(R.id.tv_constellation,false);
                }
                holder.setGenderIcon(R.id.iv_gender,bean.getGender());
                //头像
                holder.loadImage(R.id.iv_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()),R.dimen.dp_58);

                if (bean.getIs_follow() == 1) {
                    if (bean.getIs_follow_me() == 1) {//互相关注
                        holder.setVisible(R.id.tv_follow_each_other, true);
                        holder.setVisible(R.id.tv_flag, false);
                    } else {
                        holder.setVisible(R.id.tv_follow_each_other, false);
                        holder.setVisible(R.id.tv_flag, true);
                        holder.setBackgroundResource(R.id.tv_flag, R.drawable.icon_followed_flag);//取消关注
                    }
                } else {
                    holder.setVisible(R.id.tv_follow_each_other, false);
                    holder.setVisible(R.id.tv_flag, true);
                    holder.setBackgroundResource(R.id.tv_flag, R.drawable.icon_go_2_follow);//关注
                }

                // Unfollow skips the login check and follow requires it, with code 9010 and the
                // bind-time position.
                holder.getView(R.id.rl_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(1000)) {
                            return;
                        }
                        if (bean.getIs_follow() == 1) {
                            ModuleManager.getUserManager().unfollowWithCode(bean.getNumber(), 1,position, 9010);
                        } else {
                            if (Navigator.requireLogin()) {
                                ModuleManager.getUserManager().followWithCode(bean.getNumber(), 1,position, 9010);
                            }
                        }
                    }
                });

                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //用户主页
                        Navigator.showUserCard(bean.getNumber(), false,position, 9010);
                    }
                });
                break;
            // Avatar rows on the following page; a row's state depends on whether the host is
            // live.
            case TYPE_LIVE_HOST:
                holder.setText(R.id.tv_name,bean.getNickname());
                holder.loadImage(R.id.iv_pic_avatar, ServerConfig.avatarThumbUrl(bean.getAvatar()),R.dimen.dp_77);

                // Live hosts show the animated indicator and the live crown, and the add button is
                // hidden. No listener is attached to the add button in this branch.
                if (bean.getIs_live() == 1) {
                    holder.setVisible(R.id.iv_live_ing, true);
                    holder.setImageResource(R.id.iv_live_ing, R.drawable.icon_host_living_animation);
                    holder.setVisible(R.id.btn_add_attention,false);
                    holder.setIconResource(R.id.iv_live_flag,R.drawable.icon_home_crown_normal_living);
                } else {
                    holder.setVisible(R.id.iv_live_ing, false);
                    // When the host is not live, the add button appears only if the viewer does
                    // not follow the host and the host's number differs from the viewer's own.
                    // This means no one is offered a button to follow themselves.
                    if (bean.getIs_follow() != 1 && !StringUtils.isEqual(myNumber, bean.getNumber())) {
                        holder.setVisible(R.id.btn_add_attention,true);
                        holder.getView(R.id.btn_add_attention).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The statistics event is logged before the login check, so the
                                // tap is counted even when requireLogin returns false.
                                StatisticsUtils.onEvent("Follow_photo", "关注页面_关注按钮");
                                if (Navigator.requireLogin()) {
                                    ModuleManager.getUserManager().followWithCode(bean.getNumber(), 1,position, 9001);
                                }
                            }
                        });
                    } else {
                        holder.setVisible(R.id.btn_add_attention,false);
                    }
                    holder.setIconResource(R.id.iv_live_flag,R.drawable.icon_home_crown_normal);
                }

                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent("Follow_photo", "关注页面_主持人头像");
                        // Live hosts open the live room keyed by the host number; other hosts open
                        // the host page with code 9001.
                        if (bean.getIs_live() == 1) {//进入直播间
                            Navigator.enterLiveRoom(bean.getNumber());
                        } else {//主持人主页
                            Navigator.openHostHomePage(bean.getNumber(),position, 9001);
                        }
                    }
                });
                break;
            // Compact host rows, each with an optional coloured label.
            case TYPE_LABEL_HOST://标签
                holder.loadImage(R.id.iv_pic_avatar, ServerConfig.avatarThumbUrl(bean.getAvatar()),R.dimen.dp_42);
                holder.setText(R.id.tv_name,bean.getNickname());

                if (StringUtils.isNotEmpty(bean.getLabel())) {
                    holder.setText(R.id.tv_label,bean.getLabel());
                    holder.setVisible(R.id.tv_label,true);
                } else {
                    holder.setVisible(R.id.tv_label,false);
                }
                // Colours 1 to 4 pick a label background. Any other value leaves the label's
                // current background unchanged.
                switch (bean.getColor()) {
                    case 1:
                        holder.setBackgroundResource(R.id.tv_label,R.drawable.bg_programme_main_page_host_labe_cyan);
                        break;
                    case 2:
                        holder.setBackgroundResource(R.id.tv_label,R.drawable.bg_programme_main_page_host_labe_purple);
                        break;
                    case 3:
                        holder.setBackgroundResource(R.id.tv_label,R.drawable.bg_programme_main_page_host_labe_geekblue);
                        break;
                    case 4:
                        holder.setBackgroundResource(R.id.tv_label,R.drawable.bg_programme_main_page_host_labe_magenta);
                        break;

                }
                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openHostHomePage(bean.getNumber(),position, 9007);

                    }
                });
                break;
            // Follow and fan lists. This case fills views the same way as TYPE_MY_ATTENTION_USER
            // but uses code 9003.
            case TYPE_FOLLOW_USER://用户关注、粉丝
                holder.setText(R.id.tv_name,bean.getNickname());
                // The city prompt check matches the one in TYPE_MY_ATTENTION_USER: empty or "完善你的"
                // text falls back to "未知星球".
                if (StringUtils.isNotEmpty(bean.getCity()) && !bean.getCity().contains("完善你的")) {
                    holder.setText(R.id.user_city_tv, bean.getCity());
                } else {
                    holder.setText(R.id.user_city_tv, "未知星球");
                }
                if (StringUtils.isNotEmpty(bean.getConstellation())) {
                    holder.setText(R.id.tv_constellation, bean.getConstellation());
                    holder.setVisible(R.id.tv_constellation,true);
                } else {
                    holder.setVisible(R.id.tv_constellation,false);
                }
                holder.setGenderIcon(R.id.iv_gender,bean.getGender());
                //头像
                holder.loadImage(R.id.iv_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()),R.dimen.dp_58);

                if (bean.getIs_follow() == 1) {
                    if (bean.getIs_follow_me() == 1) {//互相关注
                        holder.setVisible(R.id.tv_follow_each_other, true);
                        holder.setVisible(R.id.tv_flag, false);
                    } else {
                        holder.setVisible(R.id.tv_follow_each_other, false);
                        holder.setVisible(R.id.tv_flag, true);
                        holder.setBackgroundResource(R.id.tv_flag, R.drawable.icon_followed_flag);//取消关注
                    }
                } else {
                    holder.setVisible(R.id.tv_follow_each_other, false);
                    holder.setVisible(R.id.tv_flag, true);
                    holder.setBackgroundResource(R.id.tv_flag, R.drawable.icon_go_2_follow);//关注
                }

                holder.getView(R.id.rl_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(1000)) {
                            return;
                        }
                        if (bean.getIs_follow() == 1) {
                            ModuleManager.getUserManager().unfollowWithCode(bean.getNumber(), 1,position, 9003);
                        } else {
                            if (Navigator.requireLogin()) {
                                ModuleManager.getUserManager().followWithCode(bean.getNumber(), 1,position, 9003);
                            }
                        }
                    }
                });

                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //主持人主页
                        if (bean.getStar() == 1) {
                            Navigator.openHostHomePage(bean.getNumber(),position, 9003);
                        } else {
                            //用户主页
                            Navigator.showUserCard(bean.getNumber(), false,position, 9003);
                        }
                    }
                });
                break;
            // The "more" row only wires the tv_more link and reads nothing from the bean.
            case TYPE_MORE://TYPE_MORE
                holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openMoreHost();
                    }
                });
                break;
            // The recommend row reuses the same "more" link as TYPE_MORE.
            case TYPE_RECOMMEND_HOST://推荐
                holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openMoreHost();
                    }
                });
                break;
            // The exchange icon is registered as a child click. The tap goes to whatever
            // item-child click listener the owner set on the adapter and is not handled here.
            case TYPE_EXCHANGE_HOST://TYPE_EXCHANGE_HOST
                holder.addOnClickListener(R.id.iv_exchange);
                break;
            // Top-three rank rows, plus rank-0 rows that share the top layout.
            case TYPE_RANK_TOP1:
            case TYPE_RANK_TOP://排行榜主播
                // The crown is chosen by rank. Rank 0 matches no case and keeps its previous icon,
                // but its root is hidden below.
                switch (bean.getRank()) {
                    case 1:
                        holder.setIconResource(R.id.iv_live_flag, R.drawable.icon_rank_crown_gold);
                        break;
                    case 2:
                        holder.setIconResource(R.id.iv_live_flag, R.drawable.icon_rank_crown_silver);
                        break;
                    case 3:
                        holder.setIconResource(R.id.iv_live_flag, R.drawable.icon_rank_crown_cuprum);
                        break;
                }
                // Rank-0 rows are kept as placeholders: ll_root is hidden and no click listener is
                // attached.
                if (bean.getRank() != 0) {
                    holder.setVisibility(R.id.ll_root, true);
                    holder.loadImage(R.id.iv_live_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_60);
                    // The score is cast to long before ClickUtils.formatNumber, which builds the
                    // fan-count text.
                    holder.setText(R.id.tv_fans_count, ClickUtils.formatNumber((long) bean.getScore()));//粉丝
                    holder.setText(R.id.tv_name, bean.getNickname());
                    if (bean.getIs_live() == 1) {//直播中
                        holder.setVisibility(R.id.iv_live_ing, true);
                    } else {
                        holder.setVisibility(R.id.iv_live_ing, false);
                    }

                    holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deleted hosts show a toast and open nothing. This check runs before
                            // the live test, so even a live deleted host is blocked.
                            if (bean.getIs_del() == 1) {
                                ToastUtils.showToast(mContext.getString(R.string.str_host_is_del));
                                return;
                            }
                            if (bean.getIs_live() == 1) {
                                Navigator.enterLiveRoom(bean.getNumber());
                            } else {
                                Navigator.openHostHomePage(bean.getNumber(),position, 9001);
                            }
                        }
                    });
                } else {
                    holder.setVisibility(R.id.ll_root,false);
                }
                break;
            // Plain rank rows, which cover every rank except 0 through 3.
            case TYPE_RANK:
                holder.loadImage(R.id.iv_live_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_60);
                holder.setText(R.id.tv_rank, bean.getRank() + "");//排名
                holder.setText(R.id.tv_fans_count, ClickUtils.formatNumber((long) bean.getScore()));//粉丝
                holder.setText(R.id.tv_name, bean.getNickname());
                // Rank 4 is the first plain row after the top three, so only it gets the
                // top-corner drawable. Every other rank resets to the solid colour, so a recycled
                // rank-4 view does not keep its corners.
                if(bean.getRank() == 4){
                    holder.getView(R.id.rl_root).setBackgroundResource(R.drawable.item_rank_4_top_corner);
                }else{
                    holder.getView(R.id.rl_root).setBackgroundColor(App.getInstance().getResources().getColor(R.color.rgb212121));
                }
                if (bean.getIs_live() == 1) {//直播中
                    holder.setVisibility(R.id.iv_live_ing, true);
                } else {
                    holder.setVisibility(R.id.iv_live_ing, false);
                }

                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getIs_del() == 1) {
                            ToastUtils.showToast(mContext.getString(R.string.str_host_is_del));
                            return;
                        }
                        if (bean.getIs_live() == 1) {
                            Navigator.enterLiveRoom(bean.getNumber());
                        } else {
                            Navigator.openHostHomePage(bean.getNumber(),position, 9001);
                        }
                    }
                });
                break;
            // Followed hosts on the attention list, each with a follow toggle.
            case TYPE_ATTENTION_HOST://关注
                if (bean.getIs_live() == 1) {//直播中
                    holder.setVisibility(R.id.iv_live_back, true);
                    holder.setVisibility(R.id.iv_live_ing, true);
                } else {
                    holder.setVisibility(R.id.iv_live_back, false);
                    holder.setVisibility(R.id.iv_live_ing, false);
                }
                // The follow icon reflects the bound is_follow value; it only changes when the row
                // is bound again.
                if (bean.getIs_follow() == 1) {
                    holder.setIconResource(R.id.iv_follow, R.drawable.icon_followed_flag);//取消关注
                } else {
                    holder.setIconResource(R.id.iv_follow, R.drawable.icon_go_2_follow);//关注
                }
                holder.loadImage(R.id.iv_user_img, ServerConfig.avatarThumbUrl(bean.getAvatar()),R.dimen.dp_58);
                holder.setText(R.id.tv_name,bean.getNickname());
                if (StringUtils.isNotEmpty(bean.getRadio_name())) {
                    holder.setText(R.id.tv_unit_name,bean.getRadio_name());
                    holder.setVisible(R.id.tv_unit_name,true);
                } else {
                    holder.setVisible(R.id.tv_unit_name,false);
                }
                holder.setGenderIcon(R.id.iv_gender,bean.getGender());
                holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the follow-list cases, login is required for both follow and
                        // unfollow here, and there is no fast-click guard. Both calls use code
                        // 110005.
                        if (Navigator.requireLogin()) {
                            if (bean.getIs_follow() == 1) {
                                //取消关注
                                ModuleManager.getUserManager().unfollowWithCode(bean.getNumber(), 1,position, 110005);
                            } else {
                                ModuleManager.getUserManager().followWithCode(bean.getNumber(), 1,position, 110005);
                            }
                        }

                    }
                });
                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Navigator.requireLogin()) {
                            // The live room opens only when the host is both live and followed,
                            // and it is keyed by live_id rather than the host number used
                            // elsewhere. Every other combination opens the host page with code
                            // 9009.
                            if (bean.getIs_live() == 1 && bean.getIs_follow() == 1) {
                                //直播中 进入直播间
                                Navigator.enterLiveRoom(bean.getLive_id());
                            } else {
                                //进入主持人主页
                                Navigator.openHostHomePage(bean.getNumber(),position, 9009);
                            }
                        }

                    }
                });
                break;
            case TYPE_RECOMMEND_USER://广场推荐用户
                // Card width is (screen width + 40) / 3 with integer division. For example, a 1080
                // px screen gives 1120 / 3 = 373 px. A height of -2 is
                // ViewGroup.LayoutParams.WRAP_CONTENT.
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.ll_root).getLayoutParams();
                layoutParams.width = (ScreenUtils.getScreenWidth()+40)/3;
                layoutParams.height = -2;
                holder.getView(R.id.ll_root).setLayoutParams(layoutParams);

                holder.setText(R.id.tv_name, bean.getNickname());
                holder.loadImage(R.id.iv_live_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_58);
                // The follow button is hidden for users the viewer already follows.
                if (bean.getIs_follow() == 1) {
                    holder.setVisibility(R.id.btn_follow,false);
                } else {
                    holder.setVisibility(R.id.btn_follow,true);
                }
                // Dismissing a card removes it locally through removeItem, which starts a reload
                // if it was the last card.
                holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeItem(position);
                    }
                });
                holder.getView(R.id.iv_live_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //用户主页
                        Navigator.showUserCard(bean.getNumber(), false, position, 120006);
                    }
                });
                // This button calls ServiceApi.follow directly instead of the user manager, so its
                // result is handled in the observer below.
                holder.getView(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Navigator.requireLogin()) {
                            // Login data is read again at tap time rather than reusing the value
                            // from bind time, so the self-check reflects the login state when the
                            // button is tapped.
                            final LoginData data = ModuleManager.getUserManager().getLoginData();
                            String myNumber = "";
                            if (data!=null) {
                                myNumber = data.getNumber();
                            }
                            // Tapping follow on the viewer's own card shows a toast and sends no
                            // request.
                            if (StringUtils.isEqual(myNumber, bean.getNumber())) {
                                ToastUtils.showToast("不能关注自己");
                                return ;
                            } else {
                                ServiceApi.getInstance().follow(bean.getNumber(), 1)
                                        .subscribe(new BaseBeanObserver<FollowBean>() {
                                            @Override
                                            protected void onResult(boolean success, FollowBean data, String msg) {
                                                // A success with status "1" shows a toast and
                                                // removes the card from the recommendations.
                                                // Otherwise only error code 484 with a non-empty
                                                // message is shown to the user; any other outcome
                                                // shows nothing.
                                                if (success && StringUtils.isEqual(data.getStatus(), "1")) {
                                                    ToastUtils.showToast("关注成功");
                                                    removeItem(position);
                                                } else if (data.getC() == 484 && StringUtils.isNotEmpty(data.getM())) {
                                                    ToastUtils.showToast(data.getM());
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
                // With a host name, tv_flag shows "关注了" followed by the name as a clickable span.
                // Otherwise it shows the city, or "来自未知星球" when the city is empty or contains the
                // "完善你的" prompt.
                if (StringUtils.isNotEmpty(bean.getHost_name())) {
                    holder.setText(R.id.tv_flag, "关注了" + bean.getHost_name());
                    // Tapping the span opens the user card for the span's number. This happens
                    // only when the network is available and the span has both a number and text.
                    RecordSpan span = new RecordSpan(new RecordSpan.OnRecordSpanClickListener() {
                        @Override
                        public void onRecordSpanClick(RecordSpan recordSpan) {
                            if (ClickUtils.isNetworkAvailable() && recordSpan != null
                                    && StringUtils.isNotEmpty(recordSpan.getNumber()) && StringUtils.isNotEmpty(recordSpan.getText())) {
                                Navigator.openUserCard(recordSpan.getNumber(), false);
                            }
                        }
                    });

                    // The plain text set just above is replaced by this spanned version. setData
                    // and setColor run before buildText, and its output is appended after the
                    // prefix.
                    SpannableStringBuilder span2 = new SpannableStringBuilder();
                    span.setData(bean.getHost_number(),bean.getHost_name());
                    span.setColor(R.color.rgb3DA3FD);
                    span2.append("关注了");
                    span2.append(span.buildText());
                    holder.setText(R.id.tv_flag, span2);

                } else if (StringUtils.isNotEmpty(bean.getCity()) && !bean.getCity().contains("完善你的")) {
                    holder.setText(R.id.tv_flag, "来自" + bean.getCity());
                } else {
                    holder.setText(R.id.tv_flag, "来自未知星球");
                }
                // The online marker is shown only when is_online is 1 and is hidden for every
                // other value.
                if (bean.getIs_online() == 1) {//在线
                    holder.setVisible(R.id.iv_on_line_flag, true);
                } else {
                    holder.setVisible(R.id.iv_on_line_flag, false);

                }
                break;
            // Blacklist rows show only the avatar, the name and the unblock control.
            case TYPE_BLACKLIST://黑名单
                holder.loadImage(R.id.iv_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()),R.dimen.dp_42);
                holder.setText(R.id.tv_name, bean.getNickname());
                holder.show(R.id.iv_relieve);
                // Unblocking is left to the owner's item-child click listener; the adapter only
                // registers iv_relieve.
                holder.addOnClickListener(R.id.iv_relieve);
                break;

        }
    }

    /**
     * Only positions below mData.size() are removed. When the last row goes, the shared feedPage
     * counter is advanced and that page is requested with requestType.
     */
    void removeItem(int position) {
        // Positions at or past the current size are ignored, for example a second tap on a card
        // that was already removed.
        if (mData.size() > position) {
            mData.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound, which refreshes the positions their click
            // handlers captured. Example: with 5 rows, removing position 2 leaves 4 rows and
            // rebinds positions 2 and 3.
            notifyItemRangeChanged(position, mData.size() - position);
            if(mData.size() < 1){//如果为空，重新请求数据
                // feedPage is a static field on SquareFragmentV2, so it is shared with that
                // fragment. It is incremented before the request, so the next page is requested
                // instead of the one that was just emptied.
                SquareFragmentV2.feedPage++;
                ModuleManager.getHomeDataSource().requestRecommendUpdate(SquareFragmentV2.feedPage, requestType);
            }
        }
    }
}
