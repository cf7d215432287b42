/*
 * Provides the comment-and-reply input for a dynamic post. `setReplyTarget` opens the keyboard and
 * picks comment or reply mode from the ids it is given. The send button passes the text to the
 * community action API in that mode, then clears the box and hides the keyboard. Hiding also
 * resets the mode and hint, so each send needs a fresh `setReplyTarget` call. Input is capped at
 * 140 characters.
 */
package cn.talvavel.seefm.presenter.chat;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

public class DynamicInputControl extends BaseInputControl {
    @BindView(R.id.liveroom_chat_edittext)
    EditText editText;

    private int inputMode;// 0:关闭 1:评论 2:回复
    /**
     * Passed unchanged to `replyComment` along with the reply.
     */
    private int replyIndex;
    private String dynamicId;
    private String replyToUserId;


    public DynamicInputControl(View targetView) {
        super(targetView);
        isAttached();
    }

    @Override
    protected EditText getEditText() {
        return editText;
    }

    protected void isAttached() {
        // `setFilters` replaces any filters already on the view, leaving just the 140-character
        // length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
    }

    /**
     * Example: with both a user id and a name, the mode becomes 2 and the hint reads "回复: " plus
     * the name. Otherwise the mode becomes 1 and the hint stays as `hideKeyboard` last set it.
     */
    public void setReplyTarget(String dynamicId, String replyToUserId, String replyToName, int replyIndex) {
        super.showKeyboard();
        this.dynamicId = dynamicId;
        this.replyToUserId = replyToUserId;
        this.replyIndex = replyIndex;
        if (StringUtils.isNotEmpty(replyToUserId) && StringUtils.isNotEmpty(replyToName)) {
            inputMode = 2;
            editText.setHint("回复: " + replyToName);
        } else {
            inputMode = 1;
        }
    }

    @Override
    public boolean hideKeyboard() {
        // Resets to the default hint and mode 0 before the base class hides the keyboard.
        if (editText != null) editText.setHint("说点什么...");
        inputMode = 0;
        return super.hideKeyboard();
    }

    @OnClick({R.id.send_btn, R.id.input_close_view})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.input_close_view: {
                hideKeyboard();
                break;
            }
            case R.id.send_btn:
                // Requires login. Whitespace-only text only shows a toast. In mode 0 nothing is
                // sent, but the box is still cleared and the keyboard hidden.
                if (Navigator.requireLogin()) {
                    if (editText == null) return;

                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        ToastUtils.showToast("请输入内容");
                    } else {
                        String content = editText.getText().toString();
                        if (this.checkText(content)) {
                            if (inputMode == 1) {
                                sendComment(content);
                            } else if (inputMode == 2) {
                                sendReply(content);
                            }
                            editText.setText("");
                            hideKeyboard();
                        }
                    }
                }
                break;
        }
    }


    private boolean checkText(String commentContent) {
        return true;
    }

    private void sendComment(String content) {
        // A comment is sent only when a post id has been set.
        if (StringUtils.isNotEmpty(dynamicId)) {
            ModuleManager.getCommunityActionApi().createComment(dynamicId, content);
        }
    }

    private void sendReply(String content) {
        // A reply needs both the post id and the user being replied to.
        if (StringUtils.isNotEmpty(dynamicId) && StringUtils.isNotEmpty(replyToUserId)) {
            ModuleManager.getCommunityActionApi().replyComment(dynamicId, replyToUserId, content, replyIndex);
        }
    }

}
