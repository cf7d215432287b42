/*
 * Butter Knife binding for the label view holder: fills label_tv from the item view and routes
 * clicks on label_rl to onItemClick through a debouncing listener, and unbind undoes both.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class LiveLabelAdapter$LabelViewHolder_ViewBinding implements Unbinder {
    private LiveLabelAdapter.LabelViewHolder target;

    private View labelRlView;

    /**
     * Throws when label_tv or label_rl is absent from the inflated layout, so both item layouts
     * used by the adapter must contain these ids.
     */
    @UiThread
    public LiveLabelAdapter$LabelViewHolder_ViewBinding(final LiveLabelAdapter.LabelViewHolder target, View source) {
        this.target = target;

        View view;
        target.label_tv = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'label_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.label_rl, "method 'onItemClick'");
        labelRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick();
            }
        });
    }

    /**
     * A second call throws because target is already cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveLabelAdapter.LabelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label_tv = null;

        labelRlView.setOnClickListener(null);
        labelRlView = null;
    }
}
