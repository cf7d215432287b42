/*
 * Connects CategoryViewHolder's fields to the views in its item layout by id, and disconnects them
 * on unbind. Each lookup requires the view to exist with the stated type. A layout missing an id,
 * or holding a different widget class under it, therefore fails when the binding is constructed
 * rather than later inside bind.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    target.ll_second = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'll_second'", LinearLayout.class);
    target.rl_first = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rl_first'", RelativeLayout.class);
    target.rl_second = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rl_second'", RelativeLayout.class);
    target.rl_third = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rl_third'", RelativeLayout.class);
    // v_16 is looked up without a type check because the field is a plain View, so any widget with
    // this id is accepted.
    target.v_16 = Utils.findRequiredView(source, R.id.v_16, "field 'v_16'");
    target.tv_category_name = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tv_category_name'", LoaderTextView.class);
    target.tv_load_more = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tv_load_more'", LoaderTextView.class);
    target.iv_type_flag_pic = Utils.findRequiredViewAsType(source, R.id.iv_type_flag_pic, "field 'iv_type_flag_pic'", SimpleDraweeView.class);
    // Each list is built from the ids suffixed 0, 1 and 2, in that order, so list index equals
    // slot number. CategoryViewHolder.bind relies on this when it writes one item's count, title,
    // topic and image into the same index of all four lists.
    target.tv_countList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_count_0, "field 'tv_countList'", LoaderTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_count_1, "field 'tv_countList'", LoaderTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_count_2, "field 'tv_countList'", LoaderTextView.class));
    target.tv_titleList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_title_0, "field 'tv_titleList'", LoaderTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tv_titleList'", LoaderTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tv_titleList'", LoaderTextView.class));
    target.tv_contentList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_content_0, "field 'tv_contentList'", LoaderTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_content_1, "field 'tv_contentList'", LoaderTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'tv_contentList'", LoaderTextView.class));
    target.ivLivePicList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_live_pic_0, "field 'ivLivePicList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_live_pic_1, "field 'ivLivePicList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_live_pic_2, "field 'ivLivePicList'", SimpleDraweeView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    // target is read, checked and cleared before any field is nulled. A repeated call therefore
    // throws here rather than working on a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including the four lists, so the holder no longer references
    // the layout's views after unbind.
    target.ll_second = null;
    target.rl_first = null;
    target.rl_second = null;
    target.rl_third = null;
    target.v_16 = null;
    target.tv_category_name = null;
    target.tv_load_more = null;
    target.iv_type_flag_pic = null;
    target.tv_countList = null;
    target.tv_titleList = null;
    target.tv_contentList = null;
    target.ivLivePicList = null;
  }
}
