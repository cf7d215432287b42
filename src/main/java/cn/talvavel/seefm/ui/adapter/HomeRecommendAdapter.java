/*
 * Binds the home recommendation feed, where each HomePageRecommendBean is drawn with one of five
 * layouts chosen by its ui_type. convert drops rows that have no content, then switches on the
 * view type. A banner row becomes a carousel whose page taps navigate by content type. Live and
 * rank rows become horizontal nested lists, a category row shows one to three cards, and an ad row
 * shows a single image. Card and banner taps go straight to Navigator, while the load-more and
 * change buttons are registered with addOnClickListener so that the owner's item-child click
 * listener handles them.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.bannerview.ZGBannerView;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerPageFactory;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerViewHolder;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BannerPageViewHolderCreator;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class HomeRecommendAdapter extends BaseQuickAdapter<HomePageRecommendBean, BaseViewHolder> {

    /**
     * View-type codes compared with each bean's ui_type; the constructor pairs each one with its
     * layout.
     */
    private static final int TYPE_BANNER = 10000;
    private static final int TYPE_LIVE = 10001;
    private static final int TYPE_RANK = 10002;
    private static final int TYPE_CATEGORY = 10003;
    private static final int TYPE_AD = 10004;


    /**
     * The override passed to setMultiTypeDelegate() returns each bean's ui_type. A view type other than the five
     * constants matches no case in the bind switch, so that row is left unbound.
     */
    public HomeRecommendAdapter() {
        // Passes null data, so the list is empty until data is supplied later.
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<HomePageRecommendBean>() {
            @Override
            protected int getItemType(HomePageRecommendBean homePageRecommendBean) {
                return homePageRecommendBean.getUi_type();
            }
        });

        // Registration happens after the delegate is installed, because getMultiTypeDelegate
        // returns the delegate just set and each type needs a layout before rows are created.
        getMultiTypeDelegate().registerItemType(TYPE_BANNER, R.layout.item_home_banner_recommend)
                .registerItemType(TYPE_LIVE, R.layout.item_home_live)
                .registerItemType(TYPE_RANK, R.layout.item_home_rank)
                .registerItemType(TYPE_CATEGORY, R.layout.item_home_category)
                .registerItemType(TYPE_AD, R.layout.item_home_ad_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomePageRecommendBean item) {
        // A null holder or bean is ignored rather than bound.
        if(helper == null || item == null) {
            return;
        }
        final List<HomePageRecommendBean.Content> contents = item.getContent();
        // A row with a null or empty content list returns before any view is touched, so a
        // recycled holder keeps whatever a previous bind left in it.
        if (contents == null || contents.size() <= 0) {
            return;
        }
        switch (helper.getItemViewType()) {
            case TYPE_BANNER:
                // Banner row: the click listener and pages are set on every bind, replacing those
                // from the holder's previous bind.
                ZGBannerView bannerView = (ZGBannerView) helper.getView(R.id.banner);
                bannerView.setBannerPageClickListener(new ZGBannerView.BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // The listener captures this bind's contents; a page position at or past
                        // its size is ignored.
                        if (contents.size() > position) {
                            HomePageRecommendBean.Content content = contents.get(position);
                            if (content != null) {
                                // play opens a VOD and live enters a room, both by obj_id, while
                                // h5 opens the content url; any other type string does nothing.
                                switch (content.getType()) {
                                    case "play":
                                        Navigator.playVodById(content.getObj_id());
                                        break;
                                    case "live":
                                        Navigator.enterLiveRoom(content.getObj_id());
                                        break;
                                    case "h5":
                                        Navigator.openWeb(content.getUrl(), 0);
                                        break;
                                }
                            }
                        }
                    }
                });

                // The factory builds a new BannerPageViewHolderCreator for each page holder the
                // banner asks for.
                bannerView.setPages(contents, new BannerPageFactory() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return createHolder();
                    }

                    public BannerPageViewHolderCreator createHolder() {
                        return new BannerPageViewHolderCreator();
                    }
                });
                // Delay, indicator drawables and visibility are all set before start() is called.
                bannerView.setDelayedTime(3000);
                bannerView.setIndicatorRes(R.drawable.indicator_normal, R.drawable.indicator_selected);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.start();
                break;
            case TYPE_LIVE:
                // If the RecyclerView already has a layout manager, it is kept. The contents of
                // this bind are handed to a new LiveIngGridAdapter each time.
                RecyclerView liveRecycler = (RecyclerView) helper.getView(R.id.recyclerView);
                LiveIngGridAdapter liveIngGridAdapter = new LiveIngGridAdapter(contents);
                // This cast assumes whatever is attached is a LinearLayoutManager. Any other kind
                // throws ClassCastException.
                LinearLayoutManager liveLayoutManager = (LinearLayoutManager) liveRecycler.getLayoutManager();
                if (liveLayoutManager == null) {
                    liveLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
                    liveLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                liveRecycler.setLayoutManager(liveLayoutManager);
                liveRecycler.setAdapter(liveIngGridAdapter);
                liveRecycler.setVisibility(View.VISIBLE);
                // tv_load_more is registered as a child click, so the tap is delivered to the
                // adapter's item-child click listener instead of being handled here.
                helper.addOnClickListener(R.id.tv_load_more);
                break;
            case TYPE_RANK:
                RecyclerView rankRecyclerView = (RecyclerView) helper.getView(R.id.recycler_rank);
                helper.setText(R.id.tv_program_list, item.getName());
                // Rows whose type is programmeRank label the button with load_more; every other
                // rank type, including a null type, gets load_change.
                if(StringUtils.isEqual("programmeRank", item.getType())) {
                    helper.setText(R.id.tv_change, App.getInstance().getText(R.string.load_more));
                } else {
                    helper.setText(R.id.tv_change, App.getInstance().getText(R.string.load_change));
                }
                // As with live rows, each bind hands contents and type to a new RankGridAdapter.
                RankGridAdapter rankGridAdapter = new RankGridAdapter(contents, item.getType());
                LinearLayoutManager rankLayoutManager = (LinearLayoutManager) rankRecyclerView.getLayoutManager();
                if (rankLayoutManager == null) {
                    rankLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
                    rankLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                rankRecyclerView.setLayoutManager(rankLayoutManager);
                rankRecyclerView.setAdapter(rankGridAdapter);
                rankRecyclerView.setVisibility(View.VISIBLE);
                // As with tv_load_more, tv_change taps go to the owner through the item-child
                // click listener.
                helper.addOnClickListener(R.id.tv_change);
                break;
            case TYPE_CATEGORY:
                // Category row: name, load-more button and icon are bound before the card layout
                // is chosen by content count.
                helper.setText(R.id.tv_category_name, item.getName());
                helper.addOnClickListener(R.id.tv_load_more_category);

                helper.loadImage(R.id.iv_type_flag_pic, ServerConfig.imageUrl(item.getCategory_icon()), R.dimen.dp_30, R.dimen.dp_24);
                // The card layout depends on the count. With 3, rl_first holds item 0 as the big
                // card and ll_second holds items 1 and 2 as small cards. With 2, rl_first and v_16
                // are hidden and items 0 and 1 fill the two ll_second slots, the first one loaded
                // at the big-card size. With 1, only rl_first is shown. Counts above 3 match no
                // case, so those views keep their previous state.
                switch (contents.size()) {
                    case 3:
                        HomePageRecommendBean.Content content_0 = contents.get(0);
                        HomePageRecommendBean.Content content_1 = contents.get(1);
                        HomePageRecommendBean.Content content_2 = contents.get(2);

                        // All three card containers are made visible, since an earlier bind of
                        // this holder with fewer items may have hidden some.
                        helper.setVisible(R.id.ll_second, true);
                        helper.setVisible(R.id.v_16, true);
                        helper.setVisible(R.id.rl_first, true);
                        if (content_0 != null) {
                            helper.setText(R.id.tv_count_0, ClickUtils.formatSpectators(content_0.getShow_spectators()));
                            helper.setText(R.id.tv_title_0, content_0.getTitle());
                            helper.setText(R.id.tv_content_0, content_0.getTopic());
                            helper.loadImage(R.id.iv_live_pic_0, ServerConfig.imageUrl(content_0.getImage()), R.dimen.dp_250, R.dimen.dp_197);
                            helper.setImageResource(R.id.iv_count_0, content_0.getLiveSourceType());
                            // An is_live of 1 shows the live flag; any other value hides it.
                            if (content_0.getIs_live() == 1) {
                                helper.setVisible(R.id.tv_flag_0, true);
                            } else {
                                helper.setVisible(R.id.tv_flag_0, false);
                            }

                            helper.getView(R.id.rl_first).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tap handler reads contents again when clicked. An
                                    // is_live of 1 enters the room by number and 0 plays the VOD
                                    // by play_id, so these cards use different ids from the
                                    // banner, which uses obj_id. Any other value does nothing.
                                    if(contents.get(0).getIs_live() == 1) {
                                        Navigator.enterLiveRoom(contents.get(0).getNumber());
                                    } else if(contents.get(0).getIs_live() == 0) {
                                        Navigator.playVodById(contents.get(0).getPlay_id());
                                    }

                                }
                            });
                        }
                        if (content_1 != null) {
                            helper.setText(R.id.tv_count_1, ClickUtils.formatSpectators(content_1.getShow_spectators()));
                            helper.setText(R.id.tv_title_1, content_1.getTitle());
                            helper.setText(R.id.tv_content_1, content_1.getTopic());
                            helper.loadImage(R.id.iv_live_pic_1, ServerConfig.imageUrl(content_1.getImage()), R.dimen.dp_125, R.dimen.dp_96);
                            helper.setImageResource(R.id.iv_count_1, content_1.getLiveSourceType());
                            if (content_1.getIs_live() == 1) {
                                helper.setVisible(R.id.tv_flag_1, true);
                            } else {
                                helper.setVisible(R.id.tv_flag_1, false);
                            }

                            helper.getView(R.id.rl_second).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(contents.get(1).getIs_live() == 1) {
                                        Navigator.enterLiveRoom(contents.get(1).getNumber());
                                    } else if(contents.get(1).getIs_live() == 0) {
                                        Navigator.playVodById(contents.get(1).getPlay_id());
                                    }
                                }
                            });
                        }
                        if (content_2 != null) {
                            helper.setText(R.id.tv_count_2, ClickUtils.formatSpectators(content_2.getShow_spectators()));
                            helper.setText(R.id.tv_title_2, content_2.getTitle());
                            helper.setText(R.id.tv_content_2, content_2.getTopic());
                            helper.loadImage(R.id.iv_live_pic_2, ServerConfig.imageUrl(content_2.getImage()), R.dimen.dp_125, R.dimen.dp_96);
                            helper.setImageResource(R.id.iv_count_2, content_2.getLiveSourceType());
                            if (content_2.getIs_live() == 1) {
                                helper.setVisible(R.id.tv_flag_2, true);
                            } else {
                                helper.setVisible(R.id.tv_flag_2, false);
                            }
                            helper.getView(R.id.rl_third).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(contents.get(2).getIs_live() == 1) {
                                        Navigator.enterLiveRoom(contents.get(2).getNumber());
                                    } else if(contents.get(2).getIs_live() == 0) {
                                        Navigator.playVodById(contents.get(2).getPlay_id());
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        // With two items, the slot suffixes are shifted: content0 fills the _1
                        // views and content1 fills the _2 views.
                        HomePageRecommendBean.Content content0 = contents.get(0);
                        HomePageRecommendBean.Content content1 = contents.get(1);

                        helper.setVisible(R.id.ll_second, true);
                        helper.setVisible(R.id.v_16, false);
                        helper.setVisible(R.id.rl_first, false);
                        if (content0 != null) {
                            helper.setText(R.id.tv_count_1, ClickUtils.formatSpectators(content0.getShow_spectators()));
                            helper.setText(R.id.tv_title_1, content0.getTitle());
                            helper.setText(R.id.tv_content_1, content0.getTopic());
                            // Unlike the three-card case, this slot loads its image at the
                            // big-card size of 250 by 197.
                            helper.loadImage(R.id.iv_live_pic_1, ServerConfig.imageUrl(content0.getImage()), R.dimen.dp_250, R.dimen.dp_197);
                            helper.setImageResource(R.id.iv_count_1, content0.getLiveSourceType());
                            if (content0.getIs_live() == 1) {
                                helper.setVisible(R.id.tv_flag_1, true);
                            } else {
                                helper.setVisible(R.id.tv_flag_1, false);
                            }
                            // rl_second now shows list item 0, so its handler reads index 0 rather
                            // than 1.
                            helper.getView(R.id.rl_second).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(contents.get(0).getIs_live() == 1) {
                                        Navigator.enterLiveRoom(contents.get(0).getNumber());
                                    } else if(contents.get(0).getIs_live() == 0) {
                                        Navigator.playVodById(contents.get(0).getPlay_id());
                                    }
                                }
                            });
                        }
                        if (content1 != null) {
                            helper.setText(R.id.tv_count_2, ClickUtils.formatSpectators(content1.getShow_spectators()));
                            helper.setText(R.id.tv_title_2, content1.getTitle());
                            helper.setText(R.id.tv_content_2, content1.getTopic());
                            helper.loadImage(R.id.iv_live_pic_2, ServerConfig.imageUrl(content1.getImage()), R.dimen.dp_125, R.dimen.dp_96);
                            helper.setImageResource(R.id.iv_count_2, content1.getLiveSourceType());
                            if (content1.getIs_live() == 1) {
                                helper.setVisible(R.id.tv_flag_2, true);
                            } else {
                                helper.setVisible(R.id.tv_flag_2, false);
                            }
                            // rl_third shows list item 1 in this layout, so its handler reads
                            // index 1.
                            helper.getView(R.id.rl_third).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(contents.get(1).getIs_live() == 1) {
                                        Navigator.enterLiveRoom(contents.get(1).getNumber());
                                    } else if(contents.get(1).getIs_live() == 0) {
                                        Navigator.playVodById(contents.get(1).getPlay_id());
                                    }
                                }
                            });
                        }
                        break;
                    case 1:
                        // With one item, only rl_first is filled, and both ll_second and the v_16
                        // view are hidden.
                        HomePageRecommendBean.Content c = contents.get(0);
                        helper.setVisible(R.id.ll_second, false);
                        helper.setVisible(R.id.v_16, false);
                        helper.setVisible(R.id.rl_first, true);
                        if (c != null) {
                            helper.setText(R.id.tv_count_0, ClickUtils.formatSpectators(c.getShow_spectators()));
                            helper.setText(R.id.tv_title_0, c.getTitle());
                            helper.setText(R.id.tv_content_0, c.getTopic());
                            helper.loadImage(R.id.iv_live_pic_0, ServerConfig.imageUrl(c.getImage()), R.dimen.dp_250, R.dimen.dp_197);
                            helper.setImageResource(R.id.iv_count_0, c.getLiveSourceType());
                            if (c.getIs_live() == 1) {
                                helper.setVisible(R.id.tv_flag_0, true);
                            } else {
                                helper.setVisible(R.id.tv_flag_0, false);
                            }
                            helper.getView(R.id.rl_first).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(contents.get(0).getIs_live() == 1) {
                                        Navigator.enterLiveRoom(contents.get(0).getNumber());
                                    } else if(contents.get(0).getIs_live() == 0) {
                                        Navigator.playVodById(contents.get(0).getPlay_id());
                                    }

                                }
                            });
                        }
                        break;
                }
                break;
            case TYPE_AD:
                // Only the first content entry is used; its ad name is passed to imageUrl as the
                // image path.
                HomePageRecommendBean.Content cc = contents.get(0);
                if (cc != null) {
                    helper.loadImage(R.id.iv_ad_pic, ServerConfig.imageUrl(cc.getAdName()), R.dimen.dp_250, R.dimen.dp_96);
                }
                break;
        }
    }
}
