/*
 * Binds HotSearchHolder's recyclerView and tv_title to views found in the source view by id, using
 * ButterKnife's Utils, which throws when an id is missing or the view has the wrong type. unbind
 * clears both fields and the target reference.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class HotSearchHolder_ViewBinding implements Unbinder {
    private HotSearchHolder target;

    @UiThread
    public HotSearchHolder_ViewBinding(HotSearchHolder target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotSearchHolder target = this.target;
        // Because target is nulled next, a second unbind call always throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.tv_title = null;
    }
}
