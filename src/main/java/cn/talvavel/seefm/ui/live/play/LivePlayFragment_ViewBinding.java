/*
 * Binds LivePlayFragment's live_header_view to the required view with that id in the source view.
 * unbind releases it, and only one unbind is allowed.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class LivePlayFragment_ViewBinding implements Unbinder {
    private LivePlayFragment target;

    @UiThread
    public LivePlayFragment_ViewBinding(LivePlayFragment target, View source) {
        this.target = target;
        target.live_header_view = Utils.findRequiredView(source, R.id.live_header_view, "field 'live_header_view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePlayFragment target = this.target;
        // Clearing target below makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.live_header_view = null;
    }
}
