/*
 * Attaches the views of one comment row to a CommentsViewHolder and lets them be released again.
 * The constructor looks up each view by id in the inflated row and stores it in the matching
 * holder field. unbind nulls those same fields. unbind can run only once, because it clears the
 * target reference before it clears the fields.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class DynamicDetailsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which marks the binding as released.
   */
  private DynamicDetailsAdapter.CommentsViewHolder target;

  @UiThread
  public DynamicDetailsAdapter$CommentsViewHolder_ViewBinding(
      DynamicDetailsAdapter.CommentsViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not in the row, so the layout must contain every id
    // used below. The quoted text only names the field in that error.
    target.comment_rl = Utils.findRequiredView(source, R.id.comment_rl, "field 'comment_rl'");
    target.reply_item_tv = Utils.findRequiredViewAsType(source, R.id.reply_item_tv, "field 'reply_item_tv'", TextView.class);
    // The holder's user_img and user_name_tv come from the _c ids, not from the plain ids that the
    // dynamic row uses.
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img_c, "field 'user_img'", SimpleDraweeView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv_c, "field 'user_name_tv'", TextView.class);
    target.comment_content_tv = Utils.findRequiredViewAsType(source, R.id.comment_content_tv, "field 'comment_content_tv'", TextView.class);
    target.comment_time_tv = Utils.findRequiredViewAsType(source, R.id.comment_time_tv, "field 'comment_time_tv'", TextView.class);
    target.reply_num_tv = Utils.findRequiredViewAsType(source, R.id.reply_num_tv, "field 'reply_num_tv'", TextView.class);
    target.reply_ll = Utils.findRequiredView(source, R.id.reply_ll, "field 'reply_ll'");
    target.live_view = Utils.findRequiredView(source, R.id.live_view, "field 'live_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailsAdapter.CommentsViewHolder target = this.target;
    // A second unbind fails here rather than nulling the fields of a holder that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_rl = null;
    target.reply_item_tv = null;
    target.user_img = null;
    target.user_name_tv = null;
    target.comment_content_tv = null;
    target.comment_time_tv = null;
    target.reply_num_tv = null;
    target.reply_ll = null;
    target.live_view = null;
  }
}
