/*
 * Butter Knife binding for the header view holder: the constructor looks up the avatar image, star
 * icon and def_view in the item view and routes clicks on audience_fl to the holder's onItemClick
 * through a debouncing listener.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveHeaderAdapter$LiveHeaderViewHolder_ViewBinding implements Unbinder {
    private LiveHeaderAdapter.LiveHeaderViewHolder target;

    private View audienceFlView;

    /**
     * The required lookups throw if an id is missing from the layout or has another view type,
     * naming the quoted field or method in the message.
     */
    @UiThread
    public LiveHeaderAdapter$LiveHeaderViewHolder_ViewBinding(final LiveHeaderAdapter.LiveHeaderViewHolder target, View source) {
        this.target = target;

        View view;
        target.audience_img = Utils.findRequiredViewAsType(source, R.id.audience_img, "field 'audience_img'", SimpleDraweeView.class);
        target.audience_star_img = Utils.findRequiredViewAsType(source, R.id.audience_star_img, "field 'audience_star_img'", ImageView.class);
        target.def_view = Utils.findRequiredView(source, R.id.def_view, "field 'def_view'");
        view = Utils.findRequiredView(source, R.id.audience_fl, "method 'onItemClick'");
        audienceFlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick();
            }
        });
    }

    /**
     * Clears the holder's fields and the click listener so the item view no longer refers to the
     * holder; a second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveHeaderAdapter.LiveHeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.audience_img = null;
        target.audience_star_img = null;
        target.def_view = null;

        audienceFlView.setOnClickListener(null);
        audienceFlView = null;
    }
}
