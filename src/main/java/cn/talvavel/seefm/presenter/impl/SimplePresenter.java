package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

/**
 * 模板
 */
public class SimplePresenter extends BaseClearScreenPresenter {
}
