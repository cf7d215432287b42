/*
 * Base fragment that inflates the channel main page layout and uses a FeedPresenter as its
 * presenter. Subclasses can override createFeedPresenter to supply a different FeedPresenter while
 * keeping the createPresenter hook intact.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.os.Bundle;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FeedPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;

public class MainPageBaseFragment extends BaseFragment {


    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return createFeedPresenter();
    }
    protected FeedPresenter createFeedPresenter() {
        return new FeedPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_channel_main_page, null, false);
    }

}
