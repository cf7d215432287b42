/*
 * Connects GreetMsgEditFragment's title bar, text field and counter to views found by id in the
 * inflated layout, and sets them back to null on unbind(), which may run only once.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

/**
 * 快捷留言编辑或新增页面的视图绑定
 */
public class GreetMsgEditFragment_ViewBinding implements Unbinder {
    private GreetMsgEditFragment target;

    @UiThread
    public GreetMsgEditFragment_ViewBinding(GreetMsgEditFragment target, View source) {
        this.target = target;

        target.greet_msg_edit_title_view = Utils.findRequiredViewAsType(source, R.id.greet_msg_edit_title_view, "field 'greet_msg_edit_title_view'", ZGTitleBar.class);
        target.greet_msg_et = Utils.findRequiredViewAsType(source, R.id.greet_msg_et, "field 'greet_msg_et'", EditText.class);
        target.remaining_tv = Utils.findRequiredViewAsType(source, R.id.remaining_tv, "field 'remaining_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GreetMsgEditFragment target = this.target;
        // target is nulled before the fields, so a repeated unbind() throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.greet_msg_edit_title_view = null;
        target.greet_msg_et = null;
        target.remaining_tv = null;
    }
}
