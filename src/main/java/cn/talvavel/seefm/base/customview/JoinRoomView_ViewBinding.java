/*
 * Assigns JoinRoomView's view fields by id from a source view and attaches debounced click
 * listeners that forward clicks on tv_name, tv_welcome and tv_join to onClickName. unbind nulls
 * those fields and removes the listeners; it can run once per binding.
 */
package cn.talvavel.seefm.base.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class JoinRoomView_ViewBinding implements Unbinder {
    private JoinRoomView target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View welcomeView;
    private View nameView;
    private View joinView;

    @UiThread
    public JoinRoomView_ViewBinding(JoinRoomView target) {
        // Searches the target itself for the views.
        this(target, target);
    }

    @UiThread
    public JoinRoomView_ViewBinding(final JoinRoomView target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent, naming the field or method in the message.
        target.iv_pic = Utils.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
        View view = Utils.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClickName'");
        target.tv_name = Utils.castView(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        nameView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one across all
        // such listeners has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickName(view);
            }
        });
        target.tv_sys_message = Utils.findRequiredViewAsType(source, R.id.tv_sys_message, "field 'tv_sys_message'", TextView.class);
        target.fr_content = Utils.findRequiredView(source, R.id.fr_content, "field 'fr_content'");
        target.ll_join = Utils.findRequiredView(source, R.id.ll_join, "field 'll_join'");

        view = Utils.findRequiredView(source, R.id.tv_welcome, "method 'onClickName'");
        welcomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickName(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_join, "method 'onClickName'");
        joinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickName(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinRoomView target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_pic = null;
        target.tv_name = null;
        target.tv_sys_message=null;
        target.fr_content = null;
        target.ll_join = null;

        // With the listeners removed, the views no longer call into the detached target.
        nameView.setOnClickListener(null);
        nameView = null;
        welcomeView.setOnClickListener(null);
        welcomeView = null;
        joinView.setOnClickListener(null);
        joinView = null;
    }
}
