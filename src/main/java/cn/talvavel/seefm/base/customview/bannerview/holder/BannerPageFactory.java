/*
 * Supplies ZGBannerView with a new page holder each time the pager instantiates a page.
 */
package cn.talvavel.seefm.base.customview.bannerview.holder;

/**
 * 为轮播图的每一页创建一个新的页面holder
 */
public interface BannerPageFactory {
    BannerViewHolder createViewHolder();
}
