/*
 * Assigns LabelRelativeLayout's three view fields by id from a source view, throwing if an id is
 * missing or the view has the wrong type, and unbind nulls them again.
 */
package cn.talvavel.seefm.base.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class LabelRelativeLayout_ViewBinding implements Unbinder {
  private LabelRelativeLayout target;

  @UiThread
  public LabelRelativeLayout_ViewBinding(LabelRelativeLayout target) {
    // Searches the target itself for the views.
    this(target, target);
  }

  @UiThread
  public LabelRelativeLayout_ViewBinding(LabelRelativeLayout target, View source) {
    this.target = target;

    target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelRelativeLayout target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_label = null;
    target.iv_check = null;
    target.rl_back = null;
  }
}
