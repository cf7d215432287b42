/*
 * Declares an empty chat presenter whose behaviour all comes from its base class.
 */
package cn.talvavel.seefm.presenter.chat;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

public class ChatPresenter extends BaseClearScreenPresenter {
	
}
