/*
 * Connects AlternateShowSelectFragment to its layout. The constructor looks up each annotated view
 * by id, stores it in the fragment's fields, and routes clicks on the show text, the next button
 * and the close view to onClickView through debouncing listeners. It keeps those three views so
 * that unbind can null the fragment's fields and detach the listeners. unbind works only once.
 */
package cn.talvavel.seefm.ui.user.alternate;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class AlternateShowSelectFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; a second unbind finds it null and throws.
     */
    private AlternateShowSelectFragment target;

    /**
     * Kept so unbind() can detach the listeners.
     */
    private View viewNextBtn;
    private View viewDefView;
    private View viewAlternateShowTv;

    @UiThread
    public AlternateShowSelectFragment_ViewBinding(final AlternateShowSelectFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change fails here instead of later.
        target.alternate_select_title_view = Utils.findRequiredViewAsType(source, R.id.alternate_select_title_view, "field 'alternate_select_title_view'", ZGTitleBar.class);
        target.schedule_rv = Utils.findRequiredViewAsType(source, R.id.schedule_rv, "field 'schedule_rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.alternate_show_tv, "field 'alternate_show_tv' and method 'onClickView'");
        target.alternate_show_tv = Utils.castView(view, R.id.alternate_show_tv, "field 'alternate_show_tv'", TextView.class);
        viewAlternateShowTv = view;
        // A debouncing listener ignores a quick repeat tap, so a double tap does not run
        // onClickView twice, for example opening the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'onClickView'");
        target.next_btn = Utils.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
        viewNextBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
        target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
        // The close view gets only a listener; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.def_view, "method 'onClickView'");
        viewDefView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlternateShowSelectFragment target = this.target;
        // Calling unbind a second time throws instead of failing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.alternate_select_title_view = null;
        target.schedule_rv = null;
        target.alternate_show_tv = null;
        target.next_btn = null;
        target.ll_no_network = null;
        target.tv_no_data_content = null;

        // Removing the listeners stops the views from keeping a reference back to the fragment.
        viewAlternateShowTv.setOnClickListener(null);
        viewAlternateShowTv = null;
        viewNextBtn.setOnClickListener(null);
        viewNextBtn = null;
        viewDefView.setOnClickListener(null);
        viewDefView = null;
    }
}
