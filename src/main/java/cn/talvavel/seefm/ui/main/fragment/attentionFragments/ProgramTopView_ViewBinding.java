/*
 * Assigns the ten ProgramTopView fields by looking up their ids in a source view, and sets them
 * back to null in unbind. The one-argument constructor uses the view itself as the source, which
 * matches how ProgramTopView binds after inflating its layout into itself. A binding holds the
 * target until unbind clears it, so a second unbind fails.
 */
package cn.talvavel.seefm.ui.main.fragment.attentionFragments;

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

public class ProgramTopView_ViewBinding implements Unbinder {
    private ProgramTopView target;

    @UiThread
    public ProgramTopView_ViewBinding(ProgramTopView target) {
        this(target, target);
    }

    @UiThread
    public ProgramTopView_ViewBinding(ProgramTopView target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws here, and the remaining fields are then left
        // unassigned.
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", SimpleDraweeView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tv_play_count'", TextView.class);
        target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
        target.recyclerView_host = Utils.findRequiredViewAsType(source, R.id.recyclerView_host, "field 'recyclerView_host'", RecyclerView.class);
        target.btn_subscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'btn_subscribe'", Button.class);
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramTopView target = this.target;
        // Guards against a second unbind, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops this view's references to its children.
        target.iv_pic = null;
        target.tv_title = null;
        target.tv_intro = null;
        target.tv_content = null;
        target.tv_date = null;
        target.tv_play_count = null;
        target.tv_fans_count = null;
        target.recyclerView_host = null;
        target.btn_subscribe = null;
        target.iv_more = null;
    }
}
