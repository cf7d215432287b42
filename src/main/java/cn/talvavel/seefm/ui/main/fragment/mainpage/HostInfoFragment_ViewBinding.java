/*
 * Binds the five views of the host info layout into HostInfoFragment and forwards clicks on the
 * channel name to its onClick through a debouncing listener. unbind clears those fields and the
 * listener, and it throws if called a second time.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class HostInfoFragment_ViewBinding implements Unbinder {
	private HostInfoFragment target;

	/**
	 * Kept only so unbind can remove the listener.
	 */
	private View viewTvChannelName;

	@UiThread
	public HostInfoFragment_ViewBinding(final HostInfoFragment target, View source) {
		this.target = target;

		View view;
		target.tv_slogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tv_slogan'", TextView.class);
		target.tv_radio_name = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tv_radio_name'", TextView.class);
		// Looked up once and then cast, so the same reference serves both the field and the
		// listener.
		view = Utils.findRequiredView(source, R.id.tv_channel_name, "field 'tv_channel_name' and method 'onClick'");
		target.tv_channel_name = Utils.castView(view, R.id.tv_channel_name, "field 'tv_channel_name'", TextView.class);
		viewTvChannelName = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		target.rv_programme = Utils.findRequiredViewAsType(source, R.id.rv_programme, "field 'rv_programme'", RecyclerView.class);
		target.rv_impression = Utils.findRequiredViewAsType(source, R.id.rv_impression, "field 'rv_impression'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HostInfoFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first, so a repeated unbind reaches the exception instead of clearing twice.
		this.target = null;

		target.tv_slogan = null;
		target.tv_radio_name = null;
		target.tv_channel_name = null;
		target.rv_programme = null;
		target.rv_impression = null;

		viewTvChannelName.setOnClickListener(null);
		viewTvChannelName = null;
	}
}
