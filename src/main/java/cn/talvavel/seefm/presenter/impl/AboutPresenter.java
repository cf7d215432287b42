package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

/**
 * 关于页的 presenter：页面没有需要 presenter 处理的请求
 */
public class AboutPresenter extends BaseClearScreenPresenter {
}
