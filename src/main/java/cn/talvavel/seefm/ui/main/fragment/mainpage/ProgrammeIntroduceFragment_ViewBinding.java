/*
 * Connects ProgrammeIntroduceFragment to its inflated layout. The constructor looks up the five
 * TextViews in the source view and stores them in the fragment's fields, throwing if an id is
 * missing or has the wrong type. It also routes clicks on the channel name to the fragment's
 * onClick. unbind undoes all of this and may run only once per binding.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ProgrammeIntroduceFragment_ViewBinding implements Unbinder {
    private ProgrammeIntroduceFragment target;

    private View channelNameView;

    @UiThread
    public ProgrammeIntroduceFragment_ViewBinding(final ProgrammeIntroduceFragment target, View source) {
        this.target = target;

        target.tv_radio_name = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tv_radio_name'", TextView.class);
        target.tv_radio_info = Utils.findRequiredViewAsType(source, R.id.tv_radio_info, "field 'tv_radio_info'", TextView.class);
        // The raw view is kept in a field so that unbind can remove the click listener later.
        channelNameView = Utils.findRequiredView(source, R.id.tv_channel_name, "field 'tv_channel_name' and method 'onClick'");
        target.tv_channel_name = Utils.castView(channelNameView, R.id.tv_channel_name, "field 'tv_channel_name'", TextView.class);
        // The debouncing listener suppresses rapid repeated clicks, so onClick runs once per
        // burst.
        channelNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_channel_info = Utils.findRequiredViewAsType(source, R.id.tv_channel_info, "field 'tv_channel_info'", TextView.class);
        target.tv_programme_introduce = Utils.findRequiredViewAsType(source, R.id.tv_programme_introduce, "field 'tv_programme_introduce'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgrammeIntroduceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields are nulled makes any second unbind call reach the
        // exception above.
        this.target = null;

        target.tv_radio_name = null;
        target.tv_radio_info = null;
        target.tv_channel_name = null;
        target.tv_channel_info = null;
        target.tv_programme_introduce = null;

        channelNameView.setOnClickListener(null);
        channelNameView = null;
    }
}
