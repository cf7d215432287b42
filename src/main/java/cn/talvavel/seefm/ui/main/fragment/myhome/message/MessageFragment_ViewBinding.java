/*
 * Looks up MessageFragment's three views by resource ID and assigns them to its fields, then sets
 * them to null again on unbind. The constructor must run before the fragment uses those fields.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    @UiThread
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing from the layout or the view is not of the given
        // class.
        target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
        target.msg_list_srl = Utils.findRequiredViewAsType(source, R.id.msg_list_srl, "field 'msg_list_srl'", SmartRefreshLayout.class);
        target.msg_list_rv = Utils.findRequiredViewAsType(source, R.id.msg_list_rv, "field 'msg_list_rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_view = null;
        target.msg_list_srl = null;
        target.msg_list_rv = null;
    }
}
