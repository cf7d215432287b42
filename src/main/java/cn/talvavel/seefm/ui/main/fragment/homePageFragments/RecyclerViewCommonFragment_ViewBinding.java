package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.support.annotation.au;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import cn.talvavel.seefm.R;

/**
 * Binds tv_content. a() clears it and works only once; a second call throws.
 */
public class RecyclerViewCommonFragment_ViewBinding implements Unbinder {
  private RecyclerViewCommonFragment target;

  @au
  public RecyclerViewCommonFragment_ViewBinding(RecyclerViewCommonFragment target, View source) {
    this.target = target;

    target.tv_content = e.b(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @i
  public void a() {
    RecyclerViewCommonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
  }
}
