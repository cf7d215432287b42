/*
 * One banner page: ZGBannerView calls createView for its view, then calls bindView with the item
 * index only if a view came back.
 */
package cn.talvavel.seefm.base.customview.bannerview.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的一页：先 createView 创建页面视图，再 bindView 填充数据。
 */
public interface BannerViewHolder<T> {
    View createView(Context context, T data);

    void bindView(Context context, int position, T data);
}
