/*
 * Binds LivePlayMoreWindow to its layout. Three views become typed fields of the window and also
 * send clicks to its onClick. Two more views only send clicks. The five listener views are kept
 * here so that unbind can detach them. unbind may run once, after the constructor.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class LivePlayMoreWindow_ViewBinding implements Unbinder {
  private LivePlayMoreWindow target;

  private View switchEffectView;

  private View turnSourceView;

  private View managementView;

  private View spaceView;

  private View redPacketView;

  @UiThread
  public LivePlayMoreWindow_ViewBinding(final LivePlayMoreWindow target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the listener. castView then checks that the
    // view is a TextView, and throws if it is not.
    view = Utils.findRequiredView(source, R.id.switch_effect_tv_u, "field 'switch_effect_tv' and method 'onClick'");
    target.switch_effect_tv = Utils.castView(view, R.id.switch_effect_tv_u, "field 'switch_effect_tv'", TextView.class);
    switchEffectView = view;
    // Every listener calls the same target.onClick, which branches on the view's id. Debouncing
    // drops clicks that arrive before its shared reset has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_source_tv, "field 'turn_source_tv' and method 'onClick'");
    target.turn_source_tv = Utils.castView(view, R.id.turn_source_tv, "field 'turn_source_tv'", TextView.class);
    turnSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.management_tv_u, "field 'management_tv_u' and method 'onClick'");
    target.management_tv_u = Utils.castView(view, R.id.management_tv_u, "field 'management_tv_u'", TextView.class);
    managementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // space_view and red_packet_tv_u have no field on the window. They are bound here only for
    // their clicks.
    view = Utils.findRequiredView(source, R.id.space_view, "method 'onClick'");
    spaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_packet_tv_u, "method 'onClick'");
    redPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayMoreWindow target = this.target;
    // target is null after the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three field-backed views are nulled on the target. The five listeners are cleared
    // below.
    target.switch_effect_tv = null;
    target.turn_source_tv = null;
    target.management_tv_u = null;

    // Clearing the listeners drops the anonymous listeners that hold the target, so the views no
    // longer keep the window reachable.
    switchEffectView.setOnClickListener(null);
    switchEffectView = null;
    turnSourceView.setOnClickListener(null);
    turnSourceView = null;
    managementView.setOnClickListener(null);
    managementView = null;
    spaceView.setOnClickListener(null);
    spaceView = null;
    redPacketView.setOnClickListener(null);
    redPacketView = null;
  }
}
