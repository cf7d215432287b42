/*
 * Binds the views of a ChannelMainFragment layout into the fragment's fields and connects four
 * clickable views to its single OnClick method, then undoes all of it in unbind. The constructor
 * must run on the UI thread, with the inflated root passed as source. Each lookup fails at once if
 * its id is missing from the layout or the view has the wrong type. The binding keeps the fragment
 * and the four clickable views so that unbind can later null the fragment's fields and detach the
 * listeners. Calling unbind a second time throws.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ChannelMainFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it; a null here marks the bindings as already released, which is how
   * unbind detects a second call.
   */
  private ChannelMainFragment target;

  /**
   * The clickable views are kept in their own fields because iv_back and iv_back_top have no
   * fragment field, yet unbind still needs them to remove their listeners.
   */
  private View view2131297601;

  private View view2131297602;

  private View view2131297672;

  private View view2131297603;

  @UiThread
  public ChannelMainFragment_ViewBinding(final ChannelMainFragment target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_channel_code = Utils.findRequiredViewAsType(source, R.id.tv_channel_code, "field 'tv_channel_code'", TextView.class);
    target.tv_radio_name = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tv_radio_name'", TextView.class);
    target.tv_give_a_like_count = Utils.findRequiredViewAsType(source, R.id.tv_give_a_like_count, "field 'tv_give_a_like_count'", TextView.class);
    target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    target.rl_top = Utils.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.llTitle = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.vTopInvisible = Utils.findRequiredView(source, R.id.v_top_invisible, "field 'vTopInvisible'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_center, "field 'magicIndicator'", MagicIndicator.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The share views are both stored on the fragment and remembered here; the description string
    // names both the field and the method, so a failed lookup reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_share_top, "field 'iv_share_top' and method 'OnClick'");
    target.iv_share_top = view;
    view2131297601 = view;
    // Every listener forwards to the same target.OnClick, so that method must tell the views apart
    // by the clicked view p0, for example by its id; DebouncingOnClickListener drops a rapid
    // repeat click before it reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'OnClick'");
    target.iv_share = view;
    view2131297602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.clRoot = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot'");
    target.ivShadow = Utils.findRequiredView(source, R.id.iv_shadow, "field 'ivShadow'");
    // iv_back is looked up only to attach the click handler; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    view2131297672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_top, "method 'OnClick'");
    view2131297603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and nulls the field first, so a repeated unbind hits the null
    // check and throws instead of clearing twice.
    ChannelMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer holds the old view tree after
    // unbinding.
    target.tv_name = null;
    target.tv_channel_code = null;
    target.tv_radio_name = null;
    target.tv_give_a_like_count = null;
    target.tv_fans_count = null;
    target.rl_top = null;
    target.llTitle = null;
    target.vTopInvisible = null;
    target.appBarLayout = null;
    target.magicIndicator = null;
    target.refreshLayout = null;
    target.mViewPager = null;
    target.iv_background = null;
    target.tvTitle = null;
    target.iv_share_top = null;
    target.iv_share = null;
    target.clRoot = null;
    target.ivShadow = null;

    // Each anonymous listener captures target, so removing the listeners also drops the views'
    // references back to the fragment.
    view2131297601.setOnClickListener(null);
    view2131297601 = null;
    view2131297602.setOnClickListener(null);
    view2131297602 = null;
    view2131297672.setOnClickListener(null);
    view2131297672 = null;
    view2131297603.setOnClickListener(null);
    view2131297603 = null;
  }
}
