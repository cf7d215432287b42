/*
 * Connects ProgramMainPageFragment to its inflated layout: it finds each view by id, assigns it to
 * the matching fragment field, and wires five clickable views to the fragment's OnClick. It must
 * be constructed after the layout exists, and unbind must be called once, afterwards, to clear the
 * fields and detach the listeners. A second unbind throws IllegalStateException. Every listener is
 * a DebouncingOnClickListener, which suppresses rapid repeated clicks before they reach the
 * fragment.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ProgramMainPageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it to detect a repeated call.
   */
  private ProgramMainPageFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners; the two back views
   * have no field on the fragment and are held only in this class.
   */
  private View shareTopView;

  private View shareView;

  private View attentionView;

  private View backView;

  private View backTopView;

  @UiThread
  public ProgramMainPageFragment_ViewBinding(final ProgramMainPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, using the description string
    // to name the field in the error.
    target.llTitle = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'iv_share_top' and method 'OnClick'");
    target.iv_share_top = view;
    shareTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'OnClick'");
    target.iv_share = view;
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    target.vTopInvisible = Utils.findRequiredView(source, R.id.v_top_invisible, "field 'vTopInvisible'");
    target.rl_top = Utils.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_center, "field 'magicIndicator'", MagicIndicator.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_attention, "field 'iv_attention' and method 'OnClick'");
    // The raw view is cast to ImageView for the field, while the listener is attached to the same
    // view as a plain View.
    target.iv_attention = Utils.castView(view, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    target.tv_radio_name = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tv_radio_name'", TextView.class);
    target.tv_give_a_like_count = Utils.findRequiredViewAsType(source, R.id.tv_give_a_like_count, "field 'tv_give_a_like_count'", TextView.class);
    target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    target.tv_score_count = Utils.findRequiredViewAsType(source, R.id.tv_score_count, "field 'tv_score_count'", TextView.class);
    target.tv_trailer_time = Utils.findRequiredViewAsType(source, R.id.tv_trailer_time, "field 'tv_trailer_time'", TextView.class);
    target.rv_host = Utils.findRequiredViewAsType(source, R.id.rv_host, "field 'rv_host'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", SimpleDraweeView.class);
    target.ivShadow = Utils.findRequiredView(source, R.id.iv_shadow, "field 'ivShadow'");
    target.clRoot = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot'");
    // The back buttons are bound only for clicks; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_top, "method 'OnClick'");
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramMainPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound fragment field is null, which is why the fragment checks
    // magicIndicator, mViewPager and refreshLayout for null before using them in callbacks.
    target.llTitle = null;
    target.appBarLayout = null;
    target.iv_share_top = null;
    target.iv_share = null;
    target.vTopInvisible = null;
    target.rl_top = null;
    target.mViewPager = null;
    target.magicIndicator = null;
    target.refreshLayout = null;
    target.tv_name = null;
    target.iv_attention = null;
    target.tv_radio_name = null;
    target.tv_give_a_like_count = null;
    target.tv_fans_count = null;
    target.tv_score_count = null;
    target.tv_trailer_time = null;
    target.rv_host = null;
    target.tvTitle = null;
    target.iv_background = null;
    target.ivShadow = null;
    target.clRoot = null;

    // Listeners are removed so the views no longer hold a reference to the fragment once unbound.
    shareTopView.setOnClickListener(null);
    shareTopView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    backView.setOnClickListener(null);
    backView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
  }
}
