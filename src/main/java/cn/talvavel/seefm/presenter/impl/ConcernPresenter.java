package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

/**
 * 关注页的 presenter：页面直接通过 ModuleManager 请求数据，这里不保存状态
 */
public class ConcernPresenter extends BaseClearScreenPresenter {
}
