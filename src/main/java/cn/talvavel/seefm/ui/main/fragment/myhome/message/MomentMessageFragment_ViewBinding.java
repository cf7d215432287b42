/*
 * Connects MomentMessageFragment to its layout. The constructor assigns eight view fields by
 * resource ID. It also sets debounced click listeners on the two tab containers, and these pass
 * clicks on to target.OnClick. The containers are kept in fields so that unbind can remove those
 * listeners. unbind sets every field and the target to null, and a second call throws.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class MomentMessageFragment_ViewBinding implements Unbinder {
    private MomentMessageFragment target;

    /**
     * Kept only so unbind can remove the click listeners after the fragment's fields are cleared.
     */
    private View commentContainer, replyContainer;

    @UiThread
    public MomentMessageFragment_ViewBinding(final MomentMessageFragment target, View source) {
        this.target = target;

        target.layout_vp = Utils.findRequiredViewAsType(source, R.id.layout_vp, "field 'layout_vp'", ViewPager.class);
        // The untyped lookup returns a plain View, which matches these View fields; it throws if
        // the ID is missing.
        target.v_comment_msg_tag = Utils.findRequiredView(source, R.id.v_comment_msg_tag, "field 'v_comment_msg_tag'");
        target.v_reply_msg_tag = Utils.findRequiredView(source, R.id.v_reply_msg_tag, "field 'v_reply_msg_tag'");
        target.v_reply = Utils.findRequiredView(source, R.id.v_reply, "field 'v_reply'");
        target.v_comment = Utils.findRequiredView(source, R.id.v_comment, "field 'v_comment'");
        target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
        View view;

        // The "method 'OnClick'" label appears in the exception message if the container is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.rl_comment, "method 'OnClick'");
        commentContainer = view;
        // Butterknife's debouncing listener ignores further clicks until a reset it posts to the
        // main thread has run, so a fast double tap changes the page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_reply, "method 'OnClick'");
        replyContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MomentMessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_vp = null;
        target.v_comment_msg_tag = null;
        target.v_reply_msg_tag = null;
        target.v_reply = null;
        target.v_comment = null;
        target.tv_reply = null;
        target.tv_comment = null;
        target.title_view = null;

        // Listeners are removed before the references are dropped, so the views no longer pass
        // clicks to an unbound fragment.
        commentContainer.setOnClickListener(null);
        commentContainer = null;

        replyContainer.setOnClickListener(null);
        replyContainer = null;
    }
}
