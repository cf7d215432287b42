package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

/**
 * 主播主页的 presenter：页面直接通过 ModuleManager 请求数据，这里不保存状态
 */
public class HostHomePresenter extends BaseClearScreenPresenter {
}
