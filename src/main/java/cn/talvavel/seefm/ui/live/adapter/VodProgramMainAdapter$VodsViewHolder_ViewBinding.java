/*
 * Connects the replay-row holder of VodProgramMainAdapter to its inflated row through ButterKnife.
 * The constructor looks up six views by id and assigns them to the holder's fields. unbind nulls
 * every field and is valid only once per binding.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class VodProgramMainAdapter$VodsViewHolder_ViewBinding implements Unbinder {
  private VodProgramMainAdapter.VodsViewHolder target;

  @UiThread
  public VodProgramMainAdapter$VodsViewHolder_ViewBinding(VodProgramMainAdapter.VodsViewHolder target,
      View source) {
    this.target = target;

    // The header and the program container are bound as plain View with no cast, while the other
    // four are checked against their concrete types.
    target.def_title_view = Utils.findRequiredView(source, R.id.def_title_view, "field 'def_title_view'");
    target.rl_program = Utils.findRequiredView(source, R.id.rl_program, "field 'rl_program'");
    target.iv_live_pic = Utils.findRequiredViewAsType(source, R.id.iv_live_pic, "field 'iv_live_pic'", SimpleDraweeView.class);
    target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tv_play_count'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_period = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tv_period'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodProgramMainAdapter.VodsViewHolder target = this.target;
    // target is cleared before the fields, so any later unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.def_title_view = null;
    target.rl_program = null;
    target.iv_live_pic = null;
    target.tv_play_count = null;
    target.tv_title = null;
    target.tv_period = null;
  }
}
