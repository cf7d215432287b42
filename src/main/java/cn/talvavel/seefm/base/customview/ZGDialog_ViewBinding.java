/*
 * Fills the eight view fields of a ZGDialog from its content, and unbind clears them again. The
 * single-argument constructor looks the views up under the dialog window's decor view, which holds
 * the layout set by setContentView.
 */
package cn.talvavel.seefm.base.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ZGDialog_ViewBinding implements Unbinder {
  private ZGDialog target;

  @UiThread
  public ZGDialog_ViewBinding(ZGDialog target) {
    // Requires the content view to be set already; ZGDialog calls ButterKnife.bind(this) right
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZGDialog_ViewBinding(ZGDialog target, View source) {
    this.target = target;

    // The two panels and mDefButton are bound as plain View because only their visibility is
    // changed; the others are checked against their widget types.
    target.mTitlePanel = Utils.findRequiredView(source, R.id.titlebar_ll, "field 'mTitlePanel'");
    target.mButtonPanel = Utils.findRequiredView(source, R.id.btn_ll, "field 'mButtonPanel'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'mCloseButton'", ImageView.class);
    target.mMsgView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMsgView'", TextView.class);
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'mOkButton'", Button.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelButton'", Button.class);
    target.mDefButton = Utils.findRequiredView(source, R.id.btn_def_view, "field 'mDefButton'");
  }

  /**
   * A second call throws IllegalStateException; otherwise every bound field on the dialog is reset
   * to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ZGDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlePanel = null;
    target.mButtonPanel = null;
    target.mTitleView = null;
    target.mCloseButton = null;
    target.mMsgView = null;
    target.mOkButton = null;
    target.mCancelButton = null;
    target.mDefButton = null;
  }
}
