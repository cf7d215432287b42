/*
 * Screen for editing the user's slogan. The old text comes from the arguments under old_slogan and
 * is preloaded together with a remaining-count label. StringUtils.limitLength then caps input at
 * maxLength and reports the room left back to remaining_tv. submit validates the trimmed text,
 * posts event 5009 with it, and pops the page at once without waiting for any reply.
 */
package cn.talvavel.seefm.ui.user.edit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

public class UserSloganEditFragment extends BaseFragment {
    /**
     * For the preloaded text the room left is computed from String.length, so every char, wide or
     * not, uses one unit there.
     */
    private int maxLength = 36;
    private String oldSlogan;

    @BindView(R.id.set_slogan_view)
    ZGTitleBar set_slogan_view;
    @BindView(R.id.set_slogan_et)
    EditText set_slogan_et;
    @BindView(R.id.remaining_tv)
    TextView remaining_tv;

    public static UserSloganEditFragment newInstance() {
        return new UserSloganEditFragment();
    }

    @Override
    protected View getTitleBar() {
        return set_slogan_view;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_edit_slogan, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews();
    }

    private void setupViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            oldSlogan = bundle.getString("old_slogan");
            if (StringUtils.isNotEmpty(oldSlogan)) {
                set_slogan_et.setText(oldSlogan);
                // Example: a 40-char old slogan gives reserve 36 - 40 = -4, which is clamped to 0
                // so the label never shows a negative. With no old slogan the label is not set
                // here and changes only on the first onTextCount.
                int len = set_slogan_et.getText().length();
                set_slogan_et.setSelection(len);
                int reserve = maxLength - len;
                if (reserve < 0) reserve = 0;
                remaining_tv.setText("您最多还能输入".concat(String.valueOf(reserve)).concat("个字"));
            }
        }

        set_slogan_view.setTitle("编辑签名");
        set_slogan_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        set_slogan_view.setRightText("完成");
        set_slogan_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                submit();
            }
        });
        // The callback supplies the room left and a char count; only the room left is shown.
        StringUtils.limitLength(set_slogan_et, maxLength, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int reserve, int chars) {
                remaining_tv.setText("您最多还能输入".concat(String.valueOf(reserve)).concat("个字"));
            }
        });
    }

    /**
     * Only empty or unchanged text is rejected, since length is left to the limit installed in
     * setupViews. Unlike the nickname page, this page closes right after posting, whatever the
     * outcome.
     */
    private void submit() {
        String slogan = set_slogan_et.getText().toString().trim();
        if (!StringUtils.isNotEmpty(slogan)) {
            ToastUtils.showToast("请输入签名");
            return;
        }
        if (slogan.equals(oldSlogan)) {
            ToastUtils.showToast("输入的签名相同");
            return;
        }
        EventBusHelper.postEvent(new EventMsg(5009, slogan));
        FragmentControl.getInstance().popFragment();
    }

    @Override
    public void onDestroyView() {
        ClickUtils.hideSoftInput((View) set_slogan_et);
        super.onDestroyView();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }
}
