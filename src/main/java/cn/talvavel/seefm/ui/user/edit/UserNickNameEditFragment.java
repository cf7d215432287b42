/*
 * Screen for changing the user's nickname. The current name arrives in the arguments under
 * old_nickname and is preloaded into the field. An InputFilter caps typing at a weighted length of
 * maxLength, measured by countChars, and passes accepted text through TextFilter. The title bar's
 * right button runs submit, which checks the weighted length against minLength..maxLength and
 * posts event 5008 with the new name. The page stays open until an event with code 5010 carrying
 * an ok LoginData arrives, which pops it.
 */
package cn.talvavel.seefm.ui.user.edit;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ThreadPool;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.text.filter.FilterInitializer;
import com.text.filter.TextFilter;

public class UserNickNameEditFragment extends BaseFragment {
    /**
     * Both limits are in countChars units, not String.length, so a character at or above 0x80 uses
     * two units of the budget.
     */
    private int minLength = 4, maxLength = 16;
    /**
     * Stays null when no arguments were given; submit compares against it to refuse an unchanged
     * name.
     */
    private String oldNickname;

    @BindView(R.id.set_nickname_view)
    ZGTitleBar set_nickname_view;
    @BindView(R.id.set_nickname_et)
    EditText set_nickname_et;

    public static UserNickNameEditFragment newInstance() {
        return new UserNickNameEditFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextFilter is used by the input filter installed later in setupViews; its initializer is
        // queued on ThreadPool here rather than run inline in onCreate.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FilterInitializer.init();
            }
        });
    }

    @Override
    protected View getTitleBar() {
        return set_nickname_view;
    }

    @Override
    protected View createContentView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.fragment_edit_nickname, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews();
    }

    private void setupViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            oldNickname = bundle.getString("old_nickname");
            // Only a non-empty stored name is copied in, and the cursor is put at its end so
            // typing appends. Because setText runs before setFilters below, the preloaded name is
            // neither capped nor passed through TextFilter.
            if (StringUtils.isNotEmpty(oldNickname)) {
                set_nickname_et.setText(oldNickname);
                set_nickname_et.setSelection(set_nickname_et.getText().length());
            }
        }
        set_nickname_view.setRightImage(R.drawable.selector_btn_complete);
        set_nickname_view.setTitle("修改昵称");
        set_nickname_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        set_nickname_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                submit();
            }
        });

        // Called on each edit with source[start, end) about to replace dest[dstart, dend).
        // Returning null keeps the incoming text as typed, returning "" drops it, and any other
        // value is inserted in its place.
        InputFilter editFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    int destLength = countChars(dest.toString().toCharArray());
                    // reserve is the weighted room left once the replaced range is taken out of
                    // dest. Example: dest holds 14 ASCII chars and nothing is selected, so reserve
                    // = 16 - (14 - 0) = 2.
                    int reserve = maxLength - (destLength - countChars(dest.subSequence(dstart, dend).toString().toCharArray()));
                    if (reserve <= 0) {
                        return "";
                    }
                    // The whole insert fits, so the source goes through TextFilter. If the result
                    // equals the input, null is returned so the editor keeps its own text and
                    // spans.
                    if (reserve >= countChars(source.subSequence(start, end).toString().toCharArray())) {
                        String src = source.toString();
                        String result = src;
                        if (StringUtils.isNotEmpty(src)) {
                            result = TextFilter.filter(src);
                        }
                        if (StringUtils.isNotEmpty(result) && result.equals(src)) {
                            result = null;
                        }
                        return result;
                    }
                    // Too long, so only the leading source chars that fit in reserve are kept.
                    int offset = start;
                    // Grows offset while source[start, offset+1) still fits. Example: with reserve
                    // 2 and two incoming chars each at or above 0x80, the first weighs 2 and fits,
                    // but both together weigh 4, so offset stops at start+1.
                    while (offset < end && countChars(source.subSequence(start, offset + 1).toString().toCharArray()) <= reserve) {
                        offset++;
                    }
                    if (offset == start) {
                        return "";
                    }
                    // do not cut a surrogate pair in half
                    if (Character.isHighSurrogate(source.charAt(offset - 1))) {
                        // Example: with reserve 2 and an incoming surrogate pair, the high
                        // surrogate alone weighs 2 and fits. The code steps back over it, offset
                        // returns to start, and nothing is inserted.
                        if (--offset == start) {
                            return "";
                        }
                    }
                    return TextFilter.filter(source.subSequence(start, offset).toString());
                } catch (Exception e) {
                    // Any failure is logged and then falls through to return null, which lets the
                    // input through neither filtered nor capped.
                    e.printStackTrace();
                }
                return null;
            }
        };
        // setFilters replaces the EditText's filter array, so this filter is the only cap on typed
        // input.
        set_nickname_et.setFilters(new InputFilter[]{
                editFilter
        });
        set_nickname_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    int len = s.length();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    // wide characters count as two
    private int countChars(char[] ss) {
        // Null yields 0. Every char at or above 0x80 counts 2, and so does any char
        // StringUtils.isWideChar accepts; all other chars count 1. Example: "ab" is 2, two chars
        // above 0x80 are 4, and a surrogate pair is also 4 because each half is above 0x80.
        if (ss == null) return 0;
        int count = 0;
        for (char c : ss) {
            if (StringUtils.isWideChar(c)) {
                count += 2;
                continue;
            }
            if ((c >= 0x2e80 && c <= 0xfe4f) ||
                    (c >= 0xa13f && c <= 0xaa40) || c >= 0x80) {
                count += 2;
                continue;
            }
            count++;
        }
        return count;
    }

    private TextWatcher nicknameWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            selectionStart = set_nickname_et.getSelectionStart();
            selectionEnd = set_nickname_et.getSelectionEnd();
            if (TextUtils.isEmpty(set_nickname_et.getText())) {
                return;
            }
            char[] ss = editable.toString().toCharArray();
            int count = countChars(ss);
            if (count > maxLength) {
                editable.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
        }
    };

    /**
     * Checks run in order: empty after trim, then weighted length within [minLength, maxLength],
     * then an unchanged name; each failure shows a toast and returns. Example: "abc" weighs 3 and
     * is refused, while two chars above 0x80 weigh 4 and pass. The page is not closed here.
     */
    private void submit() {
        String nickname = set_nickname_et.getText().toString().trim();
        if (!StringUtils.isNotEmpty(nickname)) {
            ToastUtils.showToast("请输入昵称");
            return;
        }
        int count = countChars(nickname.toCharArray());
        if (count < minLength || count > maxLength) {
            ToastUtils.showToast("昵称长度应为" + minLength + "~" + maxLength + "个字符");
            return;
        }
        if (nickname.equals(oldNickname)) {
            ToastUtils.showToast("输入的昵称相同");
            return;
        }

        // The new name is handed off under code 5008; this fragment only learns the outcome
        // through a later 5010 event.
        EventBusHelper.postEvent(new EventMsg(5008, nickname));
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Only code 5010 is acted on here; every other code is left to the base class.
        switch (event.getCode()) {
            case 5010:
                handleUpdateResult(event);
                break;
        }
    }

    private void handleUpdateResult(EventMsg event) {
        if (event == null) return;
        // The cast assumes a 5010 payload is LoginData. A null payload, or one that is not ok,
        // leaves the page open so the user can edit and submit again.
        LoginData userInfo = (LoginData) event.getData();
        if (userInfo != null && userInfo.isOk()) {
            FragmentControl.getInstance().popFragment();
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard tied to the nickname field is hidden before teardown is handed to the base
        // class.
        ClickUtils.hideSoftInput((View) set_nickname_et);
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

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
