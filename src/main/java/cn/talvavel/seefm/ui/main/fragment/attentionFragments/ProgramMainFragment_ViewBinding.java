/*
 * Looks up the four views of ProgramMainFragment by id in a given root view, stores them in the
 * fragment's fields, and clears those fields again on unbind. The constructor needs a view tree
 * that holds every id. Unbind may run only once per binding.
 */
package cn.talvavel.seefm.ui.main.fragment.attentionFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProgramMainFragment_ViewBinding implements Unbinder {
    private ProgramMainFragment target;

    @UiThread
    public ProgramMainFragment_ViewBinding(ProgramMainFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view found is not of the named
        // class. Note that recyclerView_program is read from the id recyclerView.
        target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
        target.recyclerView_program = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView_program'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ll_no_wifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'll_no_wifi'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_view = null;
        target.recyclerView_program = null;
        target.refreshLayout = null;
        target.ll_no_wifi = null;
    }
}
