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
        // Callers pass dimension resource ids (R.dimen.*), converted to pixels here.
        return setImageWithResource(resId, R.drawable.icon_app_def_bg, url, width, height);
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
        // Loads with Glide instead of Fresco, so the target must be an ImageView. Width and height
        // are dimension resource ids, converted to pixels.
        Glide.with(App.getInstance())
                .load(ServerConfig.imageUrl(url))
                .apply(imageOptions.override(ScreenUtils.getDimensionPixels(width), ScreenUtils.getDimensionPixels(height)))
                .into((ImageView) getView(resId));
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
                .into((ImageView) getView(resId));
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
        RecyclerView rv = (RecyclerView) getView(resId);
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
            FrescoImageLoader.loadImage((SimpleDraweeView) getView(resId), url, defResId, width, height);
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
            FrescoImageLoader.loadResImage((SimpleDraweeView) getView(resId), resourceId);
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
                setImageResource(resId, R.drawable.icon_home_live_play);
                break;
            case 4://耳机房
                setImageResource(resId, R.drawable.icon_home_live_headset);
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
        TextView view = (TextView) getView(resId);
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
            setImageResource(resId, R.drawable.user_girl);
            setVisible(resId, true);
        } else if (StringUtils.isEqual("m", sex)) {
            setImageResource(resId, R.drawable.user_boy);
            setVisible(resId, true);
        } else {
            setImageResource(resId, 0);
            setVisible(resId, false);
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
        final TextView view = (TextView) getView(resId);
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
     * 设置文本色值（颜色资源）；直接给颜色值时用 setTextColor
     *
     * @param resId
     * @param colorRes 颜色资源id
     * @return the view holder
     */
    public BaseViewHolder setTextColorRes(int resId, int colorRes) {
        // colorRes is a color resource id, resolved here to its value.
        super.setTextColor(resId, App.getInstance().getResources().getColor(colorRes));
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
        if (((RecyclerView) getView(resId)).getAdapter() == null) {
            ((RecyclerView) getView(resId)).setAdapter(adapter);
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
        if (((RecyclerView) getView(resId)).getLayoutManager() == null) {
            ((RecyclerView) getView(resId)).setLayoutManager(layoutManager);
        }
        return this;
    }

    /**
     * 加载图片（正方形，默认背景图片）
     *
     * @param sizeDimen 边长的尺寸资源id
     */
    public BaseViewHolder loadImage(int resId, String url, int sizeDimen) {
        return setImageWithResource(resId, R.drawable.icon_app_def_bg, url, sizeDimen, sizeDimen);
    }

    /**
     * 加载图片（默认背景图片）
     *
     * @param widthDimen  宽的尺寸资源id
     * @param heightDimen 高的尺寸资源id
     */
    public BaseViewHolder loadImage(int resId, String url, int widthDimen, int heightDimen) {
        return setImageWithResource(resId, R.drawable.icon_app_def_bg, url, widthDimen, heightDimen);
    }

    /**
     * 加载头像（正方形，默认头像）
     */
    public BaseViewHolder loadAvatar(int resId, String url, int sizeDimen) {
        return setHeadImage(resId, url, sizeDimen);
    }

    /**
     * 加载封面（正方形，默认背景图片）
     */
    public BaseViewHolder loadCoverImage(int resId, String url, int sizeDimen) {
        return setDefaultImage(resId, url, sizeDimen);
    }

    /**
     * 加载图片（正方形，默认背景图片）
     */
    public BaseViewHolder setImage(int resId, String url, int sizeDimen) {
        return setDefaultImage(resId, url, sizeDimen);
    }

    /**
     * 加载图片（宽高为尺寸资源id，默认背景图片）
     */
    public BaseViewHolder setImageWithSize(int resId, String url, int widthDimen, int heightDimen) {
        return setImageWithDefault(resId, url, widthDimen, heightDimen);
    }

    /**
     * 加载图片（按给定宽度的正方形，默认背景图片）
     */
    public BaseViewHolder setImageUrlWithWidth(int resId, String url, int widthDimen) {
        return setDefaultImage(resId, url, widthDimen);
    }

    /**
     * 显示本地图片资源
     */
    public BaseViewHolder setImageUrl(int resId, int drawableRes) {
        return setImageResource(resId, drawableRes);
    }

    /**
     * 显示搜索结果里带高亮标记的文本
     */
    public BaseViewHolder setHighlightText(int resId, String text) {
        setText(resId, ClickUtils.htmlToSpanned(text));
        return this;
    }

    /**
     * 按性别显示图标：文本控件放在文字右侧，图片控件直接显示
     */
    public BaseViewHolder setSexIcon(int resId, String sex) {
        if (getView(resId) instanceof TextView) {
            return setGenderDrawable(resId, sex);
        }
        return setGenderIcon(resId, sex);
    }

    /**
     * 设置控件背景资源
     */
    public BaseViewHolder setBackgroundResource(int resId, int drawableRes) {
        View view = getView(resId);
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
        return this;
    }

    /**
     * 设置图标（ImageView 的图片资源）
     */
    public BaseViewHolder setIconResource(int resId, int drawableRes) {
        View view = getView(resId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        }
        return this;
    }

    /**
     * @param visibility View.VISIBLE / View.INVISIBLE / View.GONE
     */
    public BaseViewHolder setVisibility(int resId, int visibility) {
        View view = getView(resId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public BaseViewHolder setVisibility(int resId, boolean visible) {
        return setVisibility(resId, visible ? View.VISIBLE : View.GONE);
    }

    public BaseViewHolder setVisibleOrGone(int resId, boolean visible) {
        return setVisibility(resId, visible);
    }

    public BaseViewHolder show(int resId) {
        return setVisibility(resId, View.VISIBLE);
    }

    /**
     * 设置RecyclerView的布局管理器（每次替换）
     */
    public BaseViewHolder setLayoutManager(int resId, RecyclerView.LayoutManager layoutManager) {
        ((RecyclerView) getView(resId)).setLayoutManager(layoutManager);
        return this;
    }
}
