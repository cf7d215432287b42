/*
 * Connects an AuthenticationFragment to its layout: the constructor looks up each view in source,
 * assigns it to the matching fragment field, and routes clicks on btn_submit, fl_emblem and
 * fl_face to click(View). Lookups use ButterKnife's findRequired helpers, which throw when a view
 * id is absent. unbind reverses this by nulling the fields and removing the three listeners, and
 * may run only once after the constructor.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

public class AuthenticationFragment_ViewBinding implements Unbinder {
  private AuthenticationFragment target;

  /**
   * Kept so unbind can detach the listener from the submit button; the next two hold fl_emblem and
   * fl_face for the same purpose.
   */
  private View view2131296414;

  private View view2131296651;

  private View view2131296652;

  @UiThread
  public AuthenticationFragment_ViewBinding(final AuthenticationFragment target, View source) {
    this.target = target;

    View view;
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.tv_fail = Utils.findRequiredView(source, R.id.tv_fail, "field 'tv_fail'");
    // The submit button is found once as a plain View, cast for the field, and that same instance
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'click'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view2131296414 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it after the previous one, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", ClearEditText.class);
    target.edit_id = Utils.findRequiredViewAsType(source, R.id.edit_id, "field 'edit_id'", ClearEditText.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.iv_face = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'iv_face'", SimpleDraweeView.class);
    target.iv_emblem = Utils.findRequiredViewAsType(source, R.id.iv_emblem, "field 'iv_emblem'", SimpleDraweeView.class);
    // fl_emblem and fl_face have no fields; they are looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.fl_emblem, "method 'click'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_face, "method 'click'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationFragment target = this.target;
    // A second call throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_content = null;
    target.ll_no_network = null;
    target.tv_fail = null;
    target.btn_submit = null;
    target.iv_no_data = null;
    target.tv_no_data_content = null;
    target.edit_name = null;
    target.edit_id = null;
    target.title_view = null;
    target.iv_face = null;
    target.iv_emblem = null;

    // Removing the listeners stops later clicks from reaching a fragment whose view fields are now
    // null.
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
  }
}
