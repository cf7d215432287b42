/*
 * Copies the loading panel and its logo from the inflated source into a LivePlayLoadingView.
 * unbind nulls both fields once, and a second call throws an IllegalStateException.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LivePlayLoadingView_ViewBinding implements Unbinder {
  private LivePlayLoadingView target;

  @UiThread
  public LivePlayLoadingView_ViewBinding(LivePlayLoadingView target, View source) {
    this.target = target;

    // The panel is bound as a plain View. The logo must be a SimpleDraweeView, or the lookup
    // throws.
    target.loadingView = Utils.findRequiredView(source, R.id.page_live_loading, "field 'loadingView'");
    target.loadingLogo = Utils.findRequiredViewAsType(source, R.id.logo_loading, "field 'loadingLogo'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayLoadingView target = this.target;
    // target is null after the first unbind, which is why a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.loadingLogo = null;
  }
}
