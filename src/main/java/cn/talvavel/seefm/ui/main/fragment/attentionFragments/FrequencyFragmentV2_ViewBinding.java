/*
 * Assigns the ten bound views of FrequencyFragmentV2 from a root view and nulls them again on
 * unbind.
 */
package cn.talvavel.seefm.ui.main.fragment.attentionFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.AutofitViewPager;
import cn.talvavel.seefm.base.customview.CeilingScrollView;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FrequencyFragmentV2_ViewBinding implements Unbinder {
  private FrequencyFragmentV2 target;

  /**
   * Every lookup throws when the id is missing or the view has another type. Both indicator ids
   * must exist, because initIndicators sets a navigator on each.
   */
  @UiThread
  public FrequencyFragmentV2_ViewBinding(FrequencyFragmentV2 target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rl_frequency_info = Utils.findRequiredViewAsType(source, R.id.rl_frequency_info, "field 'rl_frequency_info'", LinearLayout.class);
    // The view must be an AutofitViewPager, the type the fragment's field declares.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", AutofitViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.id_scrollview, "field 'scrollView'", CeilingScrollView.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.magicIndicatorTop = Utils.findRequiredViewAsType(source, R.id.magic_indicator_week_top, "field 'magicIndicatorTop'", MagicIndicator.class);
    target.magicIndicatorCenter = Utils.findRequiredViewAsType(source, R.id.magic_indicator_week_center, "field 'magicIndicatorCenter'", MagicIndicator.class);
    // iv_more and tv_content together drive the fragment's intro expand toggle.
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws instead of clearing twice.
    FrequencyFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the fragment's ceiling callbacks find title_view null and skip the
    // title update.
    target.refreshLayout = null;
    target.rl_frequency_info = null;
    target.mViewPager = null;
    target.scrollView = null;
    target.title_view = null;
    target.magicIndicatorTop = null;
    target.magicIndicatorCenter = null;
    target.iv_more = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
