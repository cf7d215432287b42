/*
 * Connects the three views PhotosFragment marks with BindView: the constructor finds each one in
 * the given root view by its id, checks its type and stores it in the fragment's field, and unbind
 * sets those fields back to null. The fragment's base class is expected to create this binder and
 * unbind it later.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class PhotosFragment_ViewBinding implements Unbinder {
  private PhotosFragment target;

  @UiThread
  public PhotosFragment_ViewBinding(PhotosFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or of another type, and the
    // quoted text names the field in that error.
    target.photo_title_view = Utils.findRequiredViewAsType(source, R.id.photo_title_view, "field 'photo_title_view'", ZGTitleBar.class);
    target.photos_rv = Utils.findRequiredViewAsType(source, R.id.photos_rv, "field 'photos_rv'", NoScrollViewPager.class);
    target.ll_points = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'll_points'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosFragment target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binder no longer holds the fragment, even while its
    // fields are still being nulled.
    this.target = null;

    target.photo_title_view = null;
    target.photos_rv = null;
    target.ll_points = null;
  }
}
