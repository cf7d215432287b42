/*
 * Declares an empty registration presenter whose behaviour comes from its base class.
 */
package cn.talvavel.seefm.presenter.login;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

public class RegisterPresenter extends BaseClearScreenPresenter {

	
	
}
