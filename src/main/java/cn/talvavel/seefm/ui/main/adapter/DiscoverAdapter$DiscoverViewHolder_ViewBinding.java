/*
 * Copies each view of an inflated discover row into the matching field of a
 * DiscoverAdapter.DiscoverViewHolder when constructed, and sets all those fields back to null in
 * unbind. The constructor runs first and fills all sixteen fields. unbind works once: it hands
 * over the holder and drops it, so a second call finds no target and throws IllegalStateException.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.ui.main.fragment.discover.view.DiscoverContentTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoverAdapter$DiscoverViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. Kept so unbind can clear the same object's fields. Null after unbind,
   * which is how a repeated unbind is detected.
   */
  private DiscoverAdapter.DiscoverViewHolder target;

  @UiThread
  public DiscoverAdapter$DiscoverViewHolder_ViewBinding(DiscoverAdapter.DiscoverViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source. The quoted text names the field in
    // that error, so a layout missing an id fails at bind time rather than later with a null view.
    target.discover_item = Utils.findRequiredView(source, R.id.discover_item, "field 'discover_item'");
    // The AsType variant also casts to the given class, so a view of another type under this id
    // throws here instead of at first use.
    target.attention_btn = Utils.findRequiredViewAsType(source, R.id.attention_btn, "field 'attention_btn'", ImageView.class);
    target.report_btn = Utils.findRequiredViewAsType(source, R.id.report_btn, "field 'report_btn'", ImageView.class);
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", SimpleDraweeView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    target.user_job_fl = Utils.findRequiredView(source, R.id.user_job_fl, "field 'user_job_fl'");
    target.user_job_tv = Utils.findRequiredViewAsType(source, R.id.user_job_tv, "field 'user_job_tv'", TextView.class);
    target.dynamic_content_tv = Utils.findRequiredViewAsType(source, R.id.dynamic_content_tv, "field 'dynamic_content_tv'", DiscoverContentTextView.class);
    target.content_all_tv = Utils.findRequiredViewAsType(source, R.id.content_all_tv, "field 'content_all_tv'", TextView.class);
    target.dynamic_time_tv = Utils.findRequiredViewAsType(source, R.id.dynamic_time_tv, "field 'dynamic_time_tv'", TextView.class);
    target.comments_num_tv = Utils.findRequiredViewAsType(source, R.id.comments_num_tv, "field 'comments_num_tv'", TextView.class);
    target.zan_num_tv = Utils.findRequiredViewAsType(source, R.id.zan_num_tv, "field 'zan_num_tv'", TextView.class);
    target.one_img = Utils.findRequiredViewAsType(source, R.id.one_img, "field 'one_img'", SimpleDraweeView.class);
    target.dynamic_pic_rv = Utils.findRequiredViewAsType(source, R.id.dynamic_pic_rv, "field 'dynamic_pic_rv'", RecyclerView.class);
    target.video_cover_fl = Utils.findRequiredView(source, R.id.video_cover_fl, "field 'video_cover_fl'");
    target.video_cover_img = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'video_cover_img'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DiscoverAdapter.DiscoverViewHolder target = this.target;
    // A second unbind ends here with an exception instead of silently nulling an already cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discover_item = null;
    target.attention_btn = null;
    target.report_btn = null;
    target.user_img = null;
    target.user_name_tv = null;
    target.user_job_fl = null;
    target.user_job_tv = null;
    target.dynamic_content_tv = null;
    target.content_all_tv = null;
    target.dynamic_time_tv = null;
    target.comments_num_tv = null;
    target.zan_num_tv = null;
    target.one_img = null;
    target.dynamic_pic_rv = null;
    target.video_cover_fl = null;
    target.video_cover_img = null;
  }
}
