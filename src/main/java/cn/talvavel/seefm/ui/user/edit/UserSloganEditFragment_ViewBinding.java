/*
 * Binds UserSloganEditFragment's title bar, slogan EditText and remaining-count TextView by id.
 * Each lookup is required and type-checked, so a layout missing one of them fails at construction.
 * unbind nulls all three fields once; calling it again throws IllegalStateException because target
 * is already cleared.
 */
package cn.talvavel.seefm.ui.user.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class UserSloganEditFragment_ViewBinding implements Unbinder {
  private UserSloganEditFragment target;

  @UiThread
  public UserSloganEditFragment_ViewBinding(UserSloganEditFragment target, View source) {
    this.target = target;

    target.set_slogan_view = Utils.findRequiredViewAsType(source, R.id.set_slogan_view, "field 'set_slogan_view'", ZGTitleBar.class);
    target.set_slogan_et = Utils.findRequiredViewAsType(source, R.id.set_slogan_et, "field 'set_slogan_et'", EditText.class);
    target.remaining_tv = Utils.findRequiredViewAsType(source, R.id.remaining_tv, "field 'remaining_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSloganEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.set_slogan_view = null;
    target.set_slogan_et = null;
    target.remaining_tv = null;
  }
}
