/*
 * Attaches the views of the post row to a DynamicViewHolder and releases them again. The
 * constructor looks up each view by id in the inflated row, checks its class where a type is
 * given, and stores it in the matching holder field. unbind nulls every field it set. It works
 * only once, since it clears the target reference first and a later call hits the null check. The
 * row layout must therefore contain all twelve ids, or construction fails.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class DynamicDetailsAdapter$DynamicViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null to mark the binding as released.
   */
  private DynamicDetailsAdapter.DynamicViewHolder target;

  @UiThread
  public DynamicDetailsAdapter$DynamicViewHolder_ViewBinding(
      DynamicDetailsAdapter.DynamicViewHolder target, View source) {
    this.target = target;

    target.attention_btn = Utils.findRequiredViewAsType(source, R.id.attention_btn, "field 'attention_btn'", Button.class);
    // report_btn is checked as an ImageView. findRequiredViewAsType fails if the view at that id
    // has another class, so the layout type and field type must agree.
    target.report_btn = Utils.findRequiredViewAsType(source, R.id.report_btn, "field 'report_btn'", ImageView.class);
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", SimpleDraweeView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    target.user_job_tv = Utils.findRequiredViewAsType(source, R.id.user_job_tv, "field 'user_job_tv'", TextView.class);
    target.dynamic_content_tv = Utils.findRequiredViewAsType(source, R.id.dynamic_content_tv, "field 'dynamic_content_tv'", TextView.class);
    target.dynamic_time_tv = Utils.findRequiredViewAsType(source, R.id.dynamic_time_tv, "field 'dynamic_time_tv'", TextView.class);
    target.one_img = Utils.findRequiredViewAsType(source, R.id.one_img, "field 'one_img'", SimpleDraweeView.class);
    // The picture grid is bound as a RecyclerView. Its adapter and layout manager are set later by
    // the owning adapter, not here.
    target.dynamic_pic_rv = Utils.findRequiredViewAsType(source, R.id.dynamic_pic_rv, "field 'dynamic_pic_rv'", RecyclerView.class);
    // video_cover_fl is kept as a plain View, so only View operations are used on it, such as
    // visibility and click listeners.
    target.video_cover_fl = Utils.findRequiredView(source, R.id.video_cover_fl, "field 'video_cover_fl'");
    target.video_cover_img = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'video_cover_img'", SimpleDraweeView.class);
    target.comment_num_tv = Utils.findRequiredViewAsType(source, R.id.comment_num_tv, "field 'comment_num_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailsAdapter.DynamicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.attention_btn = null;
    target.report_btn = null;
    target.user_img = null;
    target.user_name_tv = null;
    target.user_job_tv = null;
    target.dynamic_content_tv = null;
    target.dynamic_time_tv = null;
    target.one_img = null;
    target.dynamic_pic_rv = null;
    target.video_cover_fl = null;
    target.video_cover_img = null;
    target.comment_num_tv = null;
  }
}
