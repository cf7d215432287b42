/*
 * Binds a list of AtUserBean rows to a RecyclerView through BaseQuickAdapter and picks one layout
 * per row from a view-type code. The no-argument constructor takes each row's type from the bean
 * itself, so user rows, section titles and an empty-data row can be mixed in one list. The int
 * constructor forces every row to the one type given up front. convert then fills the avatar and
 * nickname for user rows, or a fixed title text and flag icon for title rows.
 */
package cn.talvavel.seefm.ui.adapter;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class AtUserAdapter extends BaseQuickAdapter<AtUserBean, BaseViewHolder> {

    /**
     * View-type codes. A code needs a layout registered in the constructor in use before a row of
     * that type can be inflated.
     */
    public static final int TYPE_LIVE_USER = 2;

    public static final int TYPE_SPECTATOR_USER = 3;

    public static final int TYPE_ACTIVE_USER = 4;

    /**
     * 主持人
     */
    public static final int TYPE_HOST_TITLE = 5;

    /**
     * 活跃用户
     */
    public static final int TYPE_ACTIVITY_TITLE = 6;

    /**
     * 全部用户
     */
    public static final int TYPE_ALL_USER_TITLE = 7;

    public static final int TYPE_SHOW_NICKNAME_USER = 8;

    /**
     * 空数据
     */
    public static final int TYPE_NO_USER_DATA = 9;



    /**
     * Starts with no data (null) and reads each row's type from AtUserBean.getViewType, so the
     * caller decides where titles, users and the empty row go through the values it puts into the
     * beans.
     */
    public AtUserAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<AtUserBean>() {
            @Override
            protected int getItemType(AtUserBean atUserBean) {
                return atUserBean.getViewType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_LIVE_USER, R.layout.item_live_at_user_list)
                .registerItemType(TYPE_SPECTATOR_USER, R.layout.item_live_at_user_list)
                .registerItemType(TYPE_ACTIVE_USER, R.layout.item_live_at_user_list)
                .registerItemType(TYPE_SHOW_NICKNAME_USER,R.layout.item_live_at_user_list)
                .registerItemType(TYPE_NO_USER_DATA,R.layout.item_live_at_user_list_no_data)
                .registerItemType(TYPE_HOST_TITLE, R.layout.item_live_at_host_title)
                .registerItemType(TYPE_ACTIVITY_TITLE, R.layout.item_live_at_user_title)
                .registerItemType(TYPE_ALL_USER_TITLE, R.layout.item_live_at_user_title);
    }

    /**
     * Type returned for every row by the single-type constructor; the no-argument constructor's
     * delegate never reads it.
     */
    private int fixedViewType = -1;


    /**
     * Every row gets the given type whatever its bean holds. Only the three plain user types are
     * given a layout here, so type should be one of them.
     */
    public AtUserAdapter(int type) {
        super(null);
        fixedViewType = type;
        setMultiTypeDelegate(new MultiTypeDelegate<AtUserBean>() {
            @Override
            protected int getItemType(AtUserBean atUserBean) {
                return fixedViewType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_LIVE_USER, R.layout.item_live_at_user_list)
                .registerItemType(TYPE_SPECTATOR_USER, R.layout.item_live_at_user_list)
                .registerItemType(TYPE_ACTIVE_USER, R.layout.item_live_at_user_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AtUserBean item) {
        // Branches on the holder's type rather than the bean's, so with the fixed-type constructor
        // a bean is drawn as that type regardless of its own getViewType.
        switch (helper.getItemViewType()) {
            case TYPE_LIVE_USER:
            case TYPE_SPECTATOR_USER:
            case TYPE_ACTIVE_USER:
                helper.loadAvatar(R.id.user_img, ServerConfig.avatarThumbUrl(item.getAvatar()), R.dimen.dp_31);
                helper.setText(R.id.user_name_tv, item.getNickname());
                break;

            // Uses the same layout as the plain user rows, but the name comes from
            // getShow_nickname passed through ClickUtils.formatNickname instead of getNickname.
            case TYPE_SHOW_NICKNAME_USER:
                helper.loadAvatar(R.id.user_img, ServerConfig.avatarThumbUrl(item.getAvatar()), R.dimen.dp_31);
                helper.setText(R.id.user_name_tv, ClickUtils.formatNickname(item.getShow_nickname()));
                break;
            case TYPE_HOST_TITLE:
                helper.setText(R.id.tv_title, "主持人");
                // The host and active-user titles show the flag with their own icon, while the
                // all-users title hides it.
                helper.setVisible(R.id.iv_flag, true);
                helper.setImageResource(R.id.iv_flag, R.drawable.icon_at_host_icon);
                break;

            case TYPE_ACTIVITY_TITLE:
                helper.setText(R.id.tv_title, "活跃用户");
                helper.setVisible(R.id.iv_flag, true);
                helper.setImageResource(R.id.iv_flag, R.drawable.icon_at_activity_user);
                break;

            case TYPE_ALL_USER_TITLE:
                helper.setVisible(R.id.iv_flag, false);
                helper.setText(R.id.tv_title, "全部用户");
                break;
            // TYPE_NO_USER_DATA ends up here: its layout is shown as inflated, with nothing bound.
            default:
                break;
        }
    }
}
