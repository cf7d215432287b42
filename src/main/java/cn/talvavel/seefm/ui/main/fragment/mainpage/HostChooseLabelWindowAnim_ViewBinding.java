/*
 * Connects the wrap container and the space_view and btn_save click handlers of a
 * HostChooseLabelWindowAnim to its layout, and releases them in unbind. Both clickable views
 * forward to the one onClick, which tells them apart by id. The views are kept here only so that
 * unbind can remove their listeners.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.CustomWrapLayout;

public class HostChooseLabelWindowAnim_ViewBinding implements Unbinder {
  private HostChooseLabelWindowAnim target;

  private View view2131297515;

  private View view2131296409;

  @UiThread
  public HostChooseLabelWindowAnim_ViewBinding(final HostChooseLabelWindowAnim target,
      View source) {
    this.target = target;

    View view;
    target.wly_lyt_warp = Utils.findRequiredViewAsType(source, R.id.wly_lyt_warp, "field 'wly_lyt_warp'", CustomWrapLayout.class);
    view = Utils.findRequiredView(source, R.id.space_view, "method 'onClick'");
    view2131297515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view2131296409 = view;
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
    HostChooseLabelWindowAnim target = this.target;
    // Nulling target before clearing anything makes a second unbind throw at this check; removing
    // the listeners then drops their captured references to the window.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wly_lyt_warp = null;

    view2131297515.setOnClickListener(null);
    view2131297515 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
