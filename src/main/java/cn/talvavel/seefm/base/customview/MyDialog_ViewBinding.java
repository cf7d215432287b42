/*
 * Looks up the dialog's two views and assigns them to its fields, then clears them again on
 * unbind.
 */
package cn.talvavel.seefm.base.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyDialog_ViewBinding implements Unbinder {
  private MyDialog target;

  /**
   * Searches the dialog window's decor view, so it only finds the views after setContentView.
   */
  @UiThread
  public MyDialog_ViewBinding(MyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDialog_ViewBinding(MyDialog target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.textView, "field 'tvContent'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MyDialog target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivLoading = null;
  }
}
