/*
 * Connects FrequencyFragment's annotated view fields to the views of an inflated layout, and
 * disconnects them again. The constructor looks up each of the twelve views by id in source, casts
 * it to the field's type and stores it on the fragment. unbind clears the same fields and drops
 * the fragment reference, so it can succeed only once.
 */
package cn.talvavel.seefm.ui.main.fragment.attentionFragments;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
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

public class FrequencyFragment_ViewBinding implements Unbinder {
  private FrequencyFragment target;

  @UiThread
  public FrequencyFragment_ViewBinding(FrequencyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing from the layout or its
    // view has another type, so a layout change shows up here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rl_frequency_info = Utils.findRequiredViewAsType(source, R.id.rl_frequency_info, "field 'rl_frequency_info'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", AutofitViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.id_scrollview, "field 'scrollView'", CeilingScrollView.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.magicIndicatorTop = Utils.findRequiredViewAsType(source, R.id.magic_indicator_week_top, "field 'magicIndicatorTop'", MagicIndicator.class);
    target.magicIndicatorCenter = Utils.findRequiredViewAsType(source, R.id.magic_indicator_week_center, "field 'magicIndicatorCenter'", MagicIndicator.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_frequency_praise_count, "field 'tvPraiseCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_frequency_fans_count, "field 'tvFansCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequencyFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so its listeners must check title_view and
    // mViewPager for null before using them.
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
    target.tvPraiseCount = null;
    target.tvFansCount = null;
  }
}
