/*
 * Declares no members of its own; all behavior comes from BaseClearScreenPresenter.
 */
package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

public class DetailPresenter extends BaseClearScreenPresenter {

}
