/*
 * Fills a home-page category block from a HomePageRecommendBean: the category name, its icon, and
 * up to three live-room cards. The cards go into fixed slots 0, 1 and 2, and each slot's views
 * share that index across the four parallel lists. The number of items decides which slots are
 * filled and which containers are shown. Each visible container gets its content index as a tag
 * and is registered through bindClick with the row position. super.bind runs only when both the
 * bean and its contents list are non-null.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CategoryViewHolder extends BaseViewHolder {

    @BindView(R.id.ll_second)
    LinearLayout ll_second;
    @BindView(R.id.rl_first)
    RelativeLayout rl_first;
    @BindView(R.id.rl_second)
    RelativeLayout rl_second;
    @BindView(R.id.rl_third)
    RelativeLayout rl_third;
    @BindView(R.id.v_16)
    View v_16;

    @BindView(R.id.tv_category_name)
    LoaderTextView tv_category_name;
    @BindView(R.id.tv_load_more)
    LoaderTextView tv_load_more;

    @BindView(R.id.iv_type_flag_pic)
    SimpleDraweeView iv_type_flag_pic;

    @BindViews({R.id.tv_count_0, R.id.tv_count_1, R.id.tv_count_2})
    List<LoaderTextView> tv_countList;
    @BindViews({R.id.tv_title_0, R.id.tv_title_1, R.id.tv_title_2})
    List<LoaderTextView> tv_titleList;
    @BindViews({R.id.tv_content_0, R.id.tv_content_1, R.id.tv_content_2})
    List<LoaderTextView> tv_contentList;

    @BindViews({R.id.iv_live_pic_0, R.id.iv_live_pic_1, R.id.iv_live_pic_2})
    List<SimpleDraweeView> ivLivePicList;

    public CategoryViewHolder(View view, int type) {
        super(view, type);
    }

    @Override
    public void bind(Object data, int position) {
        HomePageRecommendBean homePageRecommendBean = (HomePageRecommendBean) data;
        // A null entry returns before any view is touched, so the views keep whatever an earlier
        // bind put in them.
        if (homePageRecommendBean == null) {
            return;
        }
        List<HomePageRecommendBean.Content> contents = homePageRecommendBean.getContent();
        tv_category_name.setText(homePageRecommendBean.getName());
        // The name is set before this check. A category whose content list is null still shows its
        // title, but the icon, cards and visibility flags are left unchanged.
        if (contents == null) {
            return;
        }
        if (contents.size() > 0) {
            // The icon is loaded only when there is at least one item.
            FrescoImageLoader.loadImage(iv_type_flag_pic, ServerConfig.imageUrl(homePageRecommendBean.getCategory_icon()));
            // A list longer than three is shown as its first three items.
            switch (Math.min(contents.size(), 3)) {
                // All three slots are used in list order: contents[0] goes in slot 0 under
                // rl_first, and contents[1] and contents[2] go in slots 1 and 2. ll_second and
                // v_16 are shown as well.
                case 3:
                    v_16.setVisibility(View.VISIBLE);
                    ll_second.setVisibility(View.VISIBLE);
                    rl_first.setVisibility(View.VISIBLE);
                    //直播房间
                    tv_countList.get(0).setText(ClickUtils.formatCount(contents.get(0).getShow_spectators()));
                    tv_titleList.get(0).setText(contents.get(0).getTitle());
                    tv_contentList.get(0).setText(contents.get(0).getTopic());
                    FrescoImageLoader.loadImage(ivLivePicList.get(0), ServerConfig.imageUrl(contents.get(0).getImage()));
                    tv_countList.get(1).setText(ClickUtils.formatCount(contents.get(1).getShow_spectators()));
                    tv_titleList.get(1).setText(contents.get(1).getTitle());
                    tv_contentList.get(1).setText(contents.get(1).getTopic());
                    FrescoImageLoader.loadImage(ivLivePicList.get(1), ServerConfig.imageUrl(contents.get(1).getImage()));
                    tv_countList.get(2).setText(ClickUtils.formatCount(contents.get(2).getShow_spectators()));
                    tv_titleList.get(2).setText(contents.get(2).getTitle());
                    tv_contentList.get(2).setText(contents.get(2).getTopic());
                    FrescoImageLoader.loadImage(ivLivePicList.get(2), ServerConfig.imageUrl(contents.get(2).getImage()));
                    // Each tag holds the index into contents of the item that container shows, so
                    // a tapped container can be mapped back to its item; here slot number and
                    // content index coincide.
                    rl_first.setTag(0);
                    rl_second.setTag(1);
                    rl_third.setTag(2);
                    // 设置事件
                    bindClick(rl_first, position);
                    bindClick(rl_second, position);
                    bindClick(rl_third, position);
                    break;
                // With two items, rl_first and v_16 are hidden and the pair is written into slots
                // 1 and 2, so each slot index is one more than its content index.
                case 2:
                    ll_second.setVisibility(View.VISIBLE);
                    v_16.setVisibility(View.GONE);
                    rl_first.setVisibility(View.GONE);
                    //直播房间
                    tv_countList.get(1).setText(ClickUtils.formatCount(contents.get(0).getShow_spectators()));
                    tv_titleList.get(1).setText(contents.get(0).getTitle());
                    tv_contentList.get(1).setText(contents.get(0).getTopic());
                    FrescoImageLoader.loadImage(ivLivePicList.get(1), ServerConfig.imageUrl(contents.get(0).getImage()));
                    tv_countList.get(2).setText(ClickUtils.formatCount(contents.get(1).getShow_spectators()));
                    tv_titleList.get(2).setText(contents.get(1).getTitle());
                    tv_contentList.get(2).setText(contents.get(1).getTopic());
                    FrescoImageLoader.loadImage(ivLivePicList.get(2), ServerConfig.imageUrl(contents.get(1).getImage()));
                    // Here the tags differ from the slot numbers: rl_second carries 0 and rl_third
                    // carries 1, matching the contents they now display. rl_first is hidden, so it
                    // gets no tag or click.
                    rl_second.setTag(0);
                    rl_third.setTag(1);
                    // 设置事件
                    bindClick(rl_second, position);
                    bindClick(rl_third, position);
                    break;
                // A single item uses only slot 0. ll_second and v_16 are hidden, so slots 1 and 2,
                // which may still hold an earlier binding's data, are not visible.
                case 1:
                    ll_second.setVisibility(View.GONE);
                    v_16.setVisibility(View.GONE);
                    rl_first.setVisibility(View.VISIBLE);
                    //直播房间
                    tv_countList.get(0).setText(ClickUtils.formatCount(contents.get(0).getShow_spectators()));
                    tv_titleList.get(0).setText(contents.get(0).getTitle());
                    tv_contentList.get(0).setText(contents.get(0).getTopic());
                    FrescoImageLoader.loadImage(ivLivePicList.get(0), ServerConfig.imageUrl(contents.get(0).getImage()));
                    rl_first.setTag(0);
                    // 设置事件
                    bindClick(rl_first, position);
                    break;
            }
        } else {
            // An empty list hides ll_second and rl_first only; v_16 and the category icon are not
            // touched on this path.
            ll_second.setVisibility(View.GONE);
            rl_first.setVisibility(View.GONE);
        }
        super.bind(data, position);
    }

}
