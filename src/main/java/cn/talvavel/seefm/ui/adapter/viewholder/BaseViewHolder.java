package cn.talvavel.seefm.ui.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.SpanUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * viewholder base class
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions()
            .placeholder(R.drawable.icon_app_def_bg)
            .error(R.drawable.icon_app_def_bg)
            .centerCrop()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//glide

    /**
     * Routes the base class's text setter through setText here, so the target view is also made
     * visible.
     */
    @Override
    public com.chad.library.adapter.base.BaseViewHolder b(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    /**
     * @param itemView inflated view
     **/
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 加载头像图片
     *
     * @param resId
     * @param url
     * @param defWidhHeight
     * @return
     */
    public BaseViewHolder setHeadImage(int resId, String url, int defWidhHeight) {
        // Square avatar. The one size is used for both width and height and goes through
        // ScreenUtils.getDimensionPixels, with the default head drawable as fallback.
        return setImageWithResource(resId, R.drawable.icon_default_head, url, defWidhHeight, defWidhHeight);
    }

    /**
     * 加载图片（默认背景图片）
     *
     * @param resId
     * @param url
     * @param widthAndHeight
     * @return
     */
    public BaseViewHolder setDefaultImage(int resId, String url, int widthAndHeight) {
        return setImageWithResource(resId, R.drawable.icon_app_def_bg, url, widthAndHeight, widthAndHeight);
    }

    /**
     * 加载图片（尺寸固定）
     *
     * @param resId
     * @param url
     * @param width
     * @param height
     * @return
     */
    public BaseViewHolder setImage(int resId, String url, int width, int height) {
        // Width and height go straight to the loader. Unlike setImageWithDefault, they are not
        // passed through ScreenUtils.getDimensionPixels.
        return loadImage(resId, R.drawable.icon_app_def_bg, url, width, height);
    }

    /**
     * 加载图片（尺寸不固定）
     *
     * @param resId
     * @param url
     * @param width
     * @param height
     * @return
     */
    public BaseViewHolder setImageUrl(final int resId, final String url, int width, int height) {
        // Loads with Glide instead of Fresco, so the target must be an ImageView. The size is used
        // as given.
        Glide.with(App.getInstance())
                .load(ServerConfig.imageUrl(url))
                .apply(imageOptions.override(width, height))
                .into((ImageView) e(resId));
        return this;
    }

    /**
     * 加载图片（尺寸不固定，自动缩放）
     *
     * @param resId
     * @param url
     * @param width
     * @param height
     * @return
     */
    public BaseViewHolder setImageUrlScaled(int resId, String url, int width, int height) {
        // Uses the avatar thumbnail URL, not imageUrl. The size is converted with
        // getDimensionPixels first, unlike setImageUrl.
        Glide.with(App.getInstance())
                .load(ServerConfig.avatarThumbUrl(url))
                .apply(imageOptions.override(ScreenUtils.getDimensionPixels(width), ScreenUtils.getDimensionPixels(height)))
                .into((ImageView) e(resId));
        return this;
    }

    /**
     * 加载图片（默认背景图片）
     *
     * @param resId
     * @param url
     * @param width
     * @param height
     * @return
     */
    public BaseViewHolder setImageWithDefault(int resId, String url, int width, int height) {
        return setImageWithResource(resId, R.drawable.icon_app_def_bg, url, width, height);
    }

    /**
     * 设置RecyclerView的布局管理器和适配器
     *
     * @param resId
     * @param adapter
     * @param layoutManager
     * @return
     */
    public BaseViewHolder setRecyclerAdapter(int resId, BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        // Always replaces the layout manager and adapter. See the IfEmpty variants to keep
        // existing ones.
        RecyclerView rv = (RecyclerView) e(resId);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        return this;
    }


    /**
     * 加载图片（尺寸可选）
     *
     * @param resId
     * @param defResId
     * @param url
     * @param widthDp
     * @param heightDp
     * @return
     */
    private BaseViewHolder setImageWithResource(int resId, int defResId, String url, int widthDp, int heightDp) {
        // Both sizes are treated as dp values and converted before loading.
        return loadImage(resId, defResId, url, ScreenUtils.getDimensionPixels(widthDp), ScreenUtils.getDimensionPixels(heightDp));
    }

    /**
     * 加载图片（尺寸可选）
     *
     * @param resId
     * @param defResId
     * @param url
     * @param width
     * @param height
     * @return
     */
    private BaseViewHolder loadImage(int resId, int defResId, String url, int width, int height) {
        // Any exception, including a failed cast of the view, is printed and swallowed. The chain
        // continues with this holder.
        try {
            FrescoImageLoader.loadImage((SimpleDraweeView) e(resId), url, defResId, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 加载本地图片
     *
     * @param resId
     * @param resourceId
     * @return
     */
    public BaseViewHolder setImageResource(int resId, int resourceId) {
        try {
            FrescoImageLoader.loadResImage((SimpleDraweeView) e(resId), resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 根据房间类型自动设置直播播放图标
     *
     * @param resId
     * @param type
     * @return
     */
    public BaseViewHolder setPlayIcon(int resId, int type) {
        // Only types 0 and 4 set an icon. Any other type leaves the view as it was, including an
        // icon from an earlier bind.
        switch (type) {
            case 0://视频播放
                e(resId, R.drawable.icon_home_live_play);
                break;
            case 4://耳机房
                e(resId, R.drawable.icon_home_live_headset);
                break;
        }
        return this;
    }

    /**
     * Will set text, and make it visible
     *
     * @param resId The resource id of the TextView
     * @param text  The text to display
     * @return this view holder for chaining
     */
    public BaseViewHolder setText(int resId, CharSequence text) {
        TextView view = (TextView) e(resId);
        // A missing view is skipped, not an error, so the chain goes on.
        if (null == view) return (BaseViewHolder) this;
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        return (BaseViewHolder) this;
    }

    /**
     * 格式化文本后显示
     *
     * @param resId
     * @param text
     */
    public void setFormattedText(int resId, String text) {
        setText(resId, ClickUtils.htmlToSpanned(text));
    }

    /**
     * 加亮文本
     *
     * @param resId
     * @param text
     * @param queryStr
     * @return
     */
    public BaseViewHolder setCompositeText(int resId, String text, String queryStr) {
        // Uses a fixed highlight color for the query string.
        setConditionalText(0xFFFCCC64, resId, text, queryStr);
        return this;
    }

    /**
     * 加亮文本 （高亮颜色值）
     *
     * @param resId
     * @param text         需要加亮的字符串
     * @param color        加亮的字符颜色值
     * @param highlightStr 加亮字符串
     * @return
     */
    public BaseViewHolder setConditionalText(int color, int resId, String text, String highlightStr) {
        // Null or empty text leaves the view untouched, so any earlier text stays.
        if (StringUtils.isNotEmpty(text)) {
            CharSequence composite = SpanUtils.highlightChars(color, text, highlightStr);
            setText(resId, composite);
        }
        return this;
    }

    /**
     * 设置用户性别图标
     *
     * @param resId
     * @param sex
     * @return
     */
    public BaseViewHolder setGenderIcon(int resId, String sex) {
        // Only the exact strings "f" and "m" show an icon. Anything else clears the image and
        // applies a(resId, false).
        if (StringUtils.isEqual("f", sex)) {
            e(resId, R.drawable.user_girl);
            a(resId, true);
        } else if (StringUtils.isEqual("m", sex)) {
            e(resId, R.drawable.user_boy);
            a(resId, true);
        } else {
            e(resId, 0);
            a(resId, false);
        }
        return this;
    }

    /**
     * 设置首页用户性别图标
     *
     * @param resId
     * @param sex
     * @return
     */
    public BaseViewHolder setGenderDrawable(int resId, String sex) {
        // The icon sits on the right side of the text. It is cleared when sex matches neither
        // value, so a reused row does not keep the old icon.
        final TextView view = (TextView) e(resId);
        Drawable drawable = null;
        if (StringUtils.isEqual("f", sex)) {
            // Resources come from MainActivity.getInstance(), so that instance must exist when
            // this runs.
            drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_user_sex_home_f);
        } else if (StringUtils.isEqual("m", sex)) {
            drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_user_sex_home_m);
        }
        if (drawable != null) {
            //必须设置图片大小，否则不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }

        return this;
    }

    /**
     * 设置文本色值
     *
     * @param resId
     * @param color
     * @return the view holder
     */
    public BaseViewHolder setTextColor(int resId, int color) {
        // color is a color resource id, resolved here to its value.
        h(resId, App.getInstance().getResources().getColor(color));
        return this;
    }

    /**
     * set viewHolder's recyclerView adapter
     *
     * @param resId
     * @param adapter
     * @return
     */
    public BaseViewHolder setAdapterIfEmpty(int resId, RecyclerView.Adapter adapter) {
        // Only the first adapter sticks. Later calls with a different adapter have no effect.
        if (((RecyclerView) e(resId)).getAdapter() == null) {
            ((RecyclerView) e(resId)).setAdapter(adapter);
        }
        return this;
    }

    /**
     * set viewHolder's recyclerView layoutManager
     *
     * @param resId
     * @param layoutManager
     * @return
     */
    public BaseViewHolder setLayoutManagerIfEmpty(int resId, RecyclerView.LayoutManager layoutManager) {
        // Only the first layout manager is kept, as with setAdapterIfEmpty.
        if (((RecyclerView) e(resId)).getLayoutManager() == null) {
            ((RecyclerView) e(resId)).setLayoutManager(layoutManager);
        }
        return this;
    }
}
