/*
 * Binds the title bar, tab indicator, pager and dialog background view of
 * AlternateHostPagerFragment. It throws if any id is missing from the layout or has the wrong
 * type. unbind drops these references and may run only once.
 */
package cn.talvavel.seefm.ui.user.alternate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AlternateHostPagerFragment_ViewBinding implements Unbinder {
  private AlternateHostPagerFragment target;

  @UiThread
  public AlternateHostPagerFragment_ViewBinding(AlternateHostPagerFragment target, View source) {
    this.target = target;

    target.alternate_title_view = Utils.findRequiredViewAsType(source, R.id.alternate_title_view, "field 'alternate_title_view'", ZGTitleBar.class);
    target.alternate_indicator = Utils.findRequiredViewAsType(source, R.id.alternate_indicator, "field 'alternate_indicator'", MagicIndicator.class);
    target.alternate_vp = Utils.findRequiredViewAsType(source, R.id.alternate_vp, "field 'alternate_vp'", NoScrollViewPager.class);
    target.dialog_bg_view = Utils.findRequiredView(source, R.id.dialog_bg_view, "field 'dialog_bg_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlternateHostPagerFragment target = this.target;
    // The target is already null after a first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alternate_title_view = null;
    target.alternate_indicator = null;
    target.alternate_vp = null;
    target.dialog_bg_view = null;
  }
}
