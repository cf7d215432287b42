/*
 * Binds ChannelCommonListFragment's view fields to views found by id in its layout, and clears
 * them again. The constructor assigns each field through ButterKnife's findRequired helpers, which
 * fail if a view is missing or of the wrong type. unbind nulls the same fields.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ChannelCommonListFragment_ViewBinding implements Unbinder {

    private ChannelCommonListFragment target;

    @UiThread
    public ChannelCommonListFragment_ViewBinding(ChannelCommonListFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.fl_fragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'fl_fragment'", FrameLayout.class);
        // Ids and field names differ here: tv_no_network_content, iv_no_network and ll_no_wifi
        // feed the empty-state fields.
        target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_network_content, "field 'tv_no_data_content'", TextView.class);
        target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_network, "field 'iv_no_data'", ImageView.class);
        target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_wifi, "field 'll_no_network'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelCommonListFragment target = this.target;
        // unbind may run only once, because a second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.fl_fragment = null;
        target.tv_no_data_content = null;
        target.iv_no_data = null;
        target.ll_no_network = null;
    }
}
