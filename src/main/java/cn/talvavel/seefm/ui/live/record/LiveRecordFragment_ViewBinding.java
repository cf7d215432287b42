/*
 * Binds LiveRecordFragment's net_busy_view: the constructor looks the id up in the source view and
 * stores it in the fragment's field, and unbind clears that field once.
 */
package cn.talvavel.seefm.ui.live.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class LiveRecordFragment_ViewBinding implements Unbinder {
    private LiveRecordFragment target;

    @UiThread
    public LiveRecordFragment_ViewBinding(LiveRecordFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView throws when the id is absent, so the fragment's layout
        // must contain net_busy_view.
        target.net_busy_view = Utils.findRequiredView(source, R.id.net_busy_view, "field 'net_busy_view'");
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveRecordFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.net_busy_view = null;
    }
}
