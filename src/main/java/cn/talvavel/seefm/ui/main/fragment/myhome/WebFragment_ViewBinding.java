/*
 * Butter Knife binding for WebFragment. The constructor finds each view by id in the inflated
 * layout, casts it, and writes it into the fragment's package-visible fields. It also sends clicks
 * on the upload row to WebFragment.onClick. unbind undoes this by clearing the fields and the
 * click listener, and may run only once.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View llProgressbarUploadView;

  @UiThread
  public WebFragment_ViewBinding(final WebFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, and the message names the
    // field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    view = Utils.findRequiredView(source, R.id.ll_progressbar_upload, "field 'll_progressbar_upload' and method 'onClick'");
    target.ll_progressbar_upload = Utils.castView(view, R.id.ll_progressbar_upload, "field 'll_progressbar_upload'", LinearLayout.class);
    llProgressbarUploadView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressbar_upload = Utils.findRequiredViewAsType(source, R.id.progressbar_upload, "field 'progressbar_upload'", ProgressBar.class);
    target.fullVideo = Utils.findRequiredViewAsType(source, R.id.full_video, "field 'fullVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.title_view = null;
    target.ll_progressbar_upload = null;
    target.progressbar_upload = null;
    target.fullVideo = null;

    llProgressbarUploadView.setOnClickListener(null);
    llProgressbarUploadView = null;
  }
}
