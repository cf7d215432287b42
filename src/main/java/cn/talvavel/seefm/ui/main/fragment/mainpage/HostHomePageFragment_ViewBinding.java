/*
 * Finds every view of the host home page inside a source view, stores each one into a field of the
 * fragment, and routes clicks on eight of them to the fragment's single onClick through debouncing
 * listeners. The constructor does all binding in one pass, so the layout must already be inflated
 * and hold every listed id. unbind reverses the work: it nulls the fragment's fields and detaches
 * the listeners. unbind works only once, because the first call clears the target reference and a
 * second call throws. Each clickable view is also kept in a private field, so unbind can detach it
 * even when the fragment has no field for that view.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HostHomePageFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment receiving the views; it stays set until unbind, and null afterwards marks the
	 * bindings as cleared.
	 */
	private HostHomePageFragment target;

	/**
	 * Private references to the clicked views, held only so unbind can remove their listeners.
	 */
	private View viewIvHead;
	private View viewIvBackground;
	private View viewTvAttention;
	private View viewIvEmail;
	private View viewIvShareTop;
	private View viewIvShare;
	private View viewIvBack;
	private View viewIvBackTop;

	@UiThread
	public HostHomePageFragment_ViewBinding(final HostHomePageFragment target,
			View source) {
		this.target = target;

		View view;
		// Utils.findRequiredView fails when the id is absent from source and quotes the
		// description string in its error, so a layout missing any of these ids breaks binding at
		// construction.
		target.vTopInvisible = Utils.findRequiredView(source, R.id.v_top_invisible, "field 'vTopInvisible'");
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		// The view is looked up once as a plain View and then cast, so one reference serves both
		// the typed field and the click listener.
		view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
		target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", SimpleDraweeView.class);
		viewIvHead = view;
		// Every listener forwards to the same target.onClick, so that method must tell the views
		// apart by id; the debouncing base class drops clicks that follow too quickly.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.iv_background, "field 'iv_background' and method 'onClick'");
		target.iv_background = Utils.castView(view, R.id.iv_background, "field 'iv_background'", SimpleDraweeView.class);
		viewIvBackground = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		target.iv_live_ing = Utils.findRequiredView(source, R.id.iv_live_ing, "field 'iv_live_ing'");
		// The layout id tv_attention is bound to the field iv_attention as an ImageView, so the
		// cast throws if that view in the layout is not an ImageView.
		view = Utils.findRequiredView(source, R.id.tv_attention, "field 'iv_attention' and method 'onClick'");
		target.iv_attention = Utils.castView(view, R.id.tv_attention, "field 'iv_attention'", ImageView.class);
		viewTvAttention = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
		target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
		target.tv_attention_count = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'tv_attention_count'", TextView.class);
		target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
		target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
		target.tv_rank_score = Utils.findRequiredViewAsType(source, R.id.tv_rank_score, "field 'tv_rank_score'", TextView.class);
		target.tv_rank_number = Utils.findRequiredViewAsType(source, R.id.tv_rank_number, "field 'tv_rank_number'", TextView.class);
		target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
		target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", LinearLayout.class);
		target.toolbaretail = Utils.findRequiredViewAsType(source, R.id.toolbaretail, "field 'toolbaretail'", Toolbar.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
		target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.llTitle = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
		// iv_email, iv_share_top and iv_share are stored as plain View fields, so no cast is
		// applied to them.
		view = Utils.findRequiredView(source, R.id.iv_email, "field 'iv_email' and method 'onClick'");
		target.iv_email = view;
		viewIvEmail = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'iv_share_top' and method 'onClick'");
		target.iv_share_top = view;
		viewIvShareTop = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
		target.iv_share = view;
		viewIvShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		target.ivShadow = Utils.findRequiredView(source, R.id.iv_shadow, "field 'ivShadow'");
		target.clRoot = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot'");
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
		target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_center, "field 'magicIndicator'", MagicIndicator.class);
		// iv_back and iv_back_top only get click handling; the fragment has no fields for them, so
		// viewIvBack and viewIvBackTop are their only references.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		viewIvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.iv_back_top, "method 'onClick'");
		viewIvBackTop = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		
	}

	@Override
	@CallSuper
	public void unbind() {
		// The field is read into a local and cleared before any other work, so a repeated call
		// hits the null check instead of nulling twice.
		HostHomePageFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// After this the fragment holds no references into the unbound layout.
		target.vTopInvisible = null;
		target.refreshLayout = null;
		target.iv_head = null;
		target.iv_background = null;
		target.iv_live_ing = null;
		target.iv_attention = null;
		target.tv_name = null;
		target.tv_city = null;
		target.tv_constellation = null;
		target.tv_attention_count = null;
		target.tv_fans_count = null;
		target.tv_number = null;
		target.tv_rank_score = null;
		target.tv_rank_number = null;
		target.iv_gender = null;
		target.rl_top = null;
		target.toolbaretail = null;
		target.appBarLayout = null;
		target.mCollapsingToolbarLayout = null;
		target.tvTitle = null;
		target.llTitle = null;
		target.iv_email = null;
		target.iv_share_top = null;
		target.iv_share = null;
		target.ivShadow = null;
		target.clRoot = null;
		target.mViewPager = null;
		target.magicIndicator = null;

		// Listeners are removed because each one captures target; leaving them would keep the
		// fragment reachable from its old views.
		viewIvHead.setOnClickListener(null);
		viewIvHead = null;
		viewIvBackground.setOnClickListener(null);
		viewIvBackground = null;
		viewTvAttention.setOnClickListener(null);
		viewTvAttention = null;
		viewIvEmail.setOnClickListener(null);
		viewIvEmail = null;
		viewIvShareTop.setOnClickListener(null);
		viewIvShareTop = null;
		viewIvShare.setOnClickListener(null);
		viewIvShare = null;
		viewIvBack.setOnClickListener(null);
		viewIvBack = null;
		viewIvBackTop.setOnClickListener(null);
		viewIvBackTop = null;
	}
}
