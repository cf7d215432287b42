/*
 * Shows one line of text, passed to newInstance, in the tv_content view of its layout. The title
 * is read from the arguments in onCreate and written to the view in onViewCreated. The fragment
 * therefore has to be built through newInstance, or be given the same argument key.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;

/**
 * 为空布局添加文字
 */
public class RecyclerViewCommonFragment extends BaseFragment {


    private String title;

    /**
     * Argument key shared by newInstance, which writes the title, and onCreate, which reads it.
     */
    private static final String EXTRA_TITLE = "RECYCLER_EXTRA_TITLE";

    @BindView(R.id.tv_content)
    TextView tv_content;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_recyclerview_common, null, false);
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }


    public static RecyclerViewCommonFragment newInstance(String title) {
        RecyclerViewCommonFragment fragment = new RecyclerViewCommonFragment();
        // Sized for its single entry.
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assert only takes effect when assertions are enabled. If the arguments lack the key,
        // getString falls back to an empty title.
        assert getArguments() != null;
        title = getArguments().getString(EXTRA_TITLE, "");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_content.setText(title);
    }
}
