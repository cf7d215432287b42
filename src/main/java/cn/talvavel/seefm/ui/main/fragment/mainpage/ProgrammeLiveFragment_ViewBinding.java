/*
 * Connects ProgrammeLiveFragment to its inflated layout. The constructor looks up the list, the
 * placeholder text, the placeholder image and the placeholder container, and assigns them to the
 * fragment's fields; a missing id or wrong type throws. unbind nulls those fields again and may be
 * called only once.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ProgrammeLiveFragment_ViewBinding implements Unbinder {
    private ProgrammeLiveFragment target;

    @UiThread
    public ProgrammeLiveFragment_ViewBinding(ProgrammeLiveFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_network_content, "field 'tv_no_data_content'", TextView.class);
        target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_network, "field 'iv_no_data'", ImageView.class);
        target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_wifi, "field 'll_no_network'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgrammeLiveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind throws instead of nulling the fields
        // twice.
        this.target = null;

        target.recyclerView = null;
        target.tv_no_data_content = null;
        target.iv_no_data = null;
        target.ll_no_network = null;
    }
}
