/*
 * Binds the views of a PersonalSpaceFragment layout to the fragment's fields and routes clicks on
 * five of them to the fragment's single onClick(View). The constructor does every lookup up front;
 * each required lookup throws if the id is missing from the layout or the view has the wrong type,
 * so a layout change surfaces when the fragment binds. The clickable views are also kept in this
 * object's own fields so that unbind() can detach their listeners. unbind() clears everything and
 * may run only once per binding.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.AutofitViewPager;
import cn.talvavel.seefm.base.customview.CeilingScrollView;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PersonalSpaceFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value means the bindings are already
   * cleared.
   */
  private PersonalSpaceFragment target;

  /**
   * Each of these five fields keeps a clickable view only so unbind() can remove its listener.
   */
  private View viewIvHead;

  private View viewBtnAttention;

  private View viewIvChat;

  private View viewFlHead;

  private View viewTvChannelName;

  @UiThread
  public PersonalSpaceFragment_ViewBinding(final PersonalSpaceFragment target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click listener.
    View view;
    target.ll_indicator_top = Utils.findRequiredViewAsType(source, R.id.ll_indicator_top, "field 'll_indicator_top'", LinearLayout.class);
    target.rl_host_info = Utils.findRequiredViewAsType(source, R.id.rl_host_info, "field 'rl_host_info'", RelativeLayout.class);
    target.tv_program = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tv_program'", TextView.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.magicIndicatorTop = Utils.findRequiredViewAsType(source, R.id.magic_indicator_top, "field 'magicIndicatorTop'", MagicIndicator.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.magicIndicatorCenter = Utils.findRequiredViewAsType(source, R.id.magic_indicator_center, "field 'magicIndicatorCenter'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", AutofitViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.id_scrollview, "field 'scrollView'", CeilingScrollView.class);
    target.iv_live_back = Utils.findRequiredView(source, R.id.iv_live_back, "field 'iv_live_back'");
    target.iv_live_ing = Utils.findRequiredView(source, R.id.iv_live_ing, "field 'iv_live_ing'");
    target.rc_program_list = Utils.findRequiredViewAsType(source, R.id.rc_program_list, "field 'rc_program_list'", RecyclerView.class);
    // Found as a plain View first so the same instance can be cast for the field, stored for
    // unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", SimpleDraweeView.class);
    viewIvHead = view;
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks. The anonymous class captures target, so the fragment stays reachable through the
    // view until unbind() clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The field iv_sex is bound from the id tv_sex and cast to ImageView.
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_count_fans = Utils.findRequiredViewAsType(source, R.id.tv_count_fans, "field 'tv_count_fans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_channel_name, "field 'tv_channel_name' and method 'onClick'");
    target.tv_channel_name = Utils.castView(view, R.id.tv_channel_name, "field 'tv_channel_name'", TextView.class);
    viewTvChannelName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_radio_name = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tv_radio_name'", TextView.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    target.ll_no_wifi = Utils.findRequiredView(source, R.id.ll_no_wifi, "field 'll_no_wifi'");
    target.fl_content = Utils.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    // The field iv_attention is bound from the id btn_attention.
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'iv_attention' and method 'onClick'");
    target.iv_attention = Utils.castView(view, R.id.btn_attention, "field 'iv_attention'", ImageView.class);
    viewBtnAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat, "field 'iv_chat' and method 'onClick'");
    target.iv_chat = Utils.castView(view, R.id.iv_chat, "field 'iv_chat'", ImageView.class);
    viewIvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_head has a click listener but no field on the fragment; this binding keeps it only so the
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.fl_head, "method 'onClick'");
    viewFlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local, then nulls the field, so a second unbind() hits the check and
    // throws instead of clearing twice.
    PersonalSpaceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_indicator_top = null;
    target.rl_host_info = null;
    target.tv_program = null;
    target.title_view = null;
    target.magicIndicatorTop = null;
    target.refreshLayout = null;
    target.magicIndicatorCenter = null;
    target.mViewPager = null;
    target.scrollView = null;
    target.iv_live_back = null;
    target.iv_live_ing = null;
    target.rc_program_list = null;
    target.iv_head = null;
    target.tv_name = null;
    target.iv_sex = null;
    target.tv_address = null;
    target.tv_count = null;
    target.tv_count_fans = null;
    target.tv_channel_name = null;
    target.tv_radio_name = null;
    target.tv_constellation = null;
    target.ll_no_wifi = null;
    target.fl_content = null;
    target.iv_attention = null;
    target.iv_chat = null;

    // Removing the listeners drops the captured fragment reference from views that may outlive it.
    // These fields are non-null here because the constructor assigns all five before it returns.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvChannelName.setOnClickListener(null);
    viewTvChannelName = null;
    viewBtnAttention.setOnClickListener(null);
    viewBtnAttention = null;
    viewIvChat.setOnClickListener(null);
    viewIvChat = null;
    viewFlHead.setOnClickListener(null);
    viewFlHead = null;
  }
}
