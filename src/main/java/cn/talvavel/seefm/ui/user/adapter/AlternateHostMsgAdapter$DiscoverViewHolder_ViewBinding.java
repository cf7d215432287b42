/*
 * Connects each view field of AlternateHostMsgAdapter.DiscoverViewHolder to its view in a row
 * layout, and later releases them. The constructor looks up all eleven views by id inside the
 * given source view and stores them on the holder. unbind undoes this exactly once by nulling the
 * same fields.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class AlternateHostMsgAdapter$DiscoverViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null so that a second unbind can be detected.
   */
  private AlternateHostMsgAdapter.DiscoverViewHolder target;

  @UiThread
  public AlternateHostMsgAdapter$DiscoverViewHolder_ViewBinding(AlternateHostMsgAdapter.DiscoverViewHolder target,
      View source) {
    // Each lookup below fails with an exception naming the field if the id is absent from source,
    // so the row layout must contain every one of these views. Eight are cast to TextView or
    // Button, and the two bottom bars stay plain View.
    this.target = target;

    target.alternate_msg_time_tv = Utils.findRequiredViewAsType(source, R.id.alternate_msg_time_tv, "field 'alternate_msg_time_tv'", TextView.class);
    target.msg_status_tv = Utils.findRequiredViewAsType(source, R.id.msg_status_tv, "field 'msg_status_tv'", TextView.class);
    target.show_name_tv = Utils.findRequiredViewAsType(source, R.id.show_name_tv, "field 'show_name_tv'", TextView.class);
    target.show_time_tv = Utils.findRequiredViewAsType(source, R.id.show_time_tv, "field 'show_time_tv'", TextView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    target.user_re_name_tv = Utils.findRequiredViewAsType(source, R.id.user_re_name_tv, "field 'user_re_name_tv'", TextView.class);
    target.my_invite_bottom_fl = Utils.findRequiredView(source, R.id.my_invite_bottom_fl, "field 'my_invite_bottom_fl'");
    target.invite_me_bottom_fl = Utils.findRequiredView(source, R.id.invite_me_bottom_fl, "field 'invite_me_bottom_fl'");
    target.my_invite_cancel_btn = Utils.findRequiredViewAsType(source, R.id.my_invite_cancel_btn, "field 'my_invite_cancel_btn'", Button.class);
    target.invite_me_ok_btn = Utils.findRequiredViewAsType(source, R.id.invite_me_ok_btn, "field 'invite_me_ok_btn'", Button.class);
    target.invite_me_cancel_btn = Utils.findRequiredViewAsType(source, R.id.invite_me_cancel_btn, "field 'invite_me_cancel_btn'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AlternateHostMsgAdapter.DiscoverViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference before clearing fields means any later unbind call hits the
    // check above instead of nulling fields again.
    this.target = null;

    // Nulling every field lets the holder stop referencing the row's views once the binding is
    // released.
    target.alternate_msg_time_tv = null;
    target.msg_status_tv = null;
    target.show_name_tv = null;
    target.show_time_tv = null;
    target.user_name_tv = null;
    target.user_re_name_tv = null;
    target.my_invite_bottom_fl = null;
    target.invite_me_bottom_fl = null;
    target.my_invite_cancel_btn = null;
    target.invite_me_ok_btn = null;
    target.invite_me_cancel_btn = null;
  }
}
