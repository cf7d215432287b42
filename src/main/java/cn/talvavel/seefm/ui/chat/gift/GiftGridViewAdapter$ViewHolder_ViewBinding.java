/*
 * Butter Knife binding for GiftGridViewAdapter.ViewHolder. The constructor looks up each required
 * view in source by id and assigns it to the holder's matching field; unbind sets those fields
 * back to null. A missing id makes the lookup fail with the quoted field name in the message. The
 * AsType variants also check the view's class. unbind works once, and a second call throws because
 * target is already null.
 */
package cn.talvavel.seefm.ui.chat.gift;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ProgressPieView;

import com.facebook.drawee.view.SimpleDraweeView;

public class GiftGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftGridViewAdapter.ViewHolder target;

  @UiThread
  public GiftGridViewAdapter$ViewHolder_ViewBinding(GiftGridViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // gift_item_ll and gift_double_hit_img are plain View fields, so they need no type check. The
    // other five are fetched as their declared types.
    target.gift_item_ll = Utils.findRequiredView(source, R.id.gift_item_ll, "field 'gift_item_ll'");
    target.gift_double_hit_img = Utils.findRequiredView(source, R.id.gift_double_hit_img, "field 'gift_double_hit_img'")
    ;
    target.gift_icon_img = Utils.findRequiredViewAsType(source, R.id.gift_icon_img, "field 'gift_icon_img'", SimpleDraweeView.class)
    ;
    target.gift_name_tv = Utils.findRequiredViewAsType(source, R.id.gift_name_tv, "field 'gift_name_tv'", TextView.class)
    ;
    target.gift_cion_tv = Utils.findRequiredViewAsType(source, R.id.gift_cion_tv, "field 'gift_cion_tv'", TextView.class)
    ;
    target.gift_cion_zero_tv = Utils.findRequiredViewAsType(source, R.id.gift_cion_zero_tv, "field 'gift_cion_zero_tv'", TextView.class)
    ;
    target.progress_view = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress_view'", ProgressPieView.class)
    ;
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftGridViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the check above instead of clearing the
    // fields again.
    this.target = null;

    target.gift_item_ll = null;
    target.gift_double_hit_img = null;
    target.gift_icon_img = null;
    target.gift_name_tv = null;
    target.gift_cion_tv = null;
    target.gift_cion_zero_tv = null;
    target.progress_view = null;
  }
}
