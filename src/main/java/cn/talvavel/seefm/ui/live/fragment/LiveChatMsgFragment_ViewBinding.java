/*
 * Connects the fragment's view fields to views found by id in the inflated layout. The four
 * clickable views get debounced listeners that all forward to onViewClick. unbind undoes this: it
 * sets the fragment's fields to null, removes the listeners, and throws when called a second time.
 * The ButterKnife findRequired lookups throw when an id is missing from the layout.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.JoinRoomView;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveChatMsgFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the binding as cleared.
     */
    private LiveChatMsgFragment target;

    /**
     * These keep the clicked views so that unbind can still remove their listeners after the
     * fragment's fields have been set to null.
     */
    private View chatMsgClickView;
    private View managementClickView;
    private View giftClickView;
    private View redPacketClickView;

    @UiThread
    public LiveChatMsgFragment_ViewBinding(final LiveChatMsgFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.chat_msg_tv, "field 'chat_msg_tv' and method 'onViewClick'");
        target.chat_msg_tv = Utils.castView(view, R.id.chat_msg_tv, "field 'chat_msg_tv'", TextView.class);
        chatMsgClickView = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread runs its re-enable post.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.management_img, "field 'management_img' and method 'onViewClick'");
        target.management_img = Utils.castView(view, R.id.management_img, "field 'management_img'", ImageView.class);
        managementClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // Views without click handlers are only assigned; the AsType lookups also check the view's
        // class.
        target.vote_check_rl_show = Utils.findRequiredView(source, R.id.vote_check_rl_show, "field 'vote_check_rl_show'");
        target.vote_check_img_show_anim = Utils.findRequiredViewAsType(source, R.id.vote_check_img_show_anim, "field 'vote_check_img_show_anim'", SimpleDraweeView.class);
        target.vote_title_tv_show = Utils.findRequiredViewAsType(source, R.id.vote_title_tv_show, "field 'vote_title_tv_show'", TextView.class);
        target.vote_remain_time_tv_show = Utils.findRequiredViewAsType(source, R.id.vote_remain_time_tv_show, "field 'vote_remain_time_tv_show'", TextView.class);
        target.vote_remain_time_ll_show = Utils.findRequiredView(source, R.id.vote_remain_time_ll_show, "field 'vote_remain_time_ll_show'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'recyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.live_gift_img, "field 'live_gift_img' and method 'onViewClick'");
        target.live_gift_img = view;
        giftClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.live_red_packet_img, "field 'live_red_packet_img' and method 'onViewClick'");
        target.live_red_packet_img = view;
        redPacketClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.tvJoinMessageVertical = Utils.findRequiredViewAsType(source, R.id.tv_join_vertical, "field 'tvJoinMessageVertical'", JoinRoomView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveChatMsgFragment target = this.target;
        // A second call throws instead of running on a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chat_msg_tv = null;
        target.management_img = null;
        target.vote_check_rl_show = null;
        target.vote_check_img_show_anim = null;
        target.vote_title_tv_show = null;
        target.vote_remain_time_tv_show = null;
        target.vote_remain_time_ll_show = null;
        target.recyclerView = null;
        target.live_gift_img = null;
        target.live_red_packet_img = null;
        target.tvJoinMessageVertical = null;

        // Removing the listeners means these views no longer hold a reference to the fragment.
        chatMsgClickView.setOnClickListener(null);
        chatMsgClickView = null;
        managementClickView.setOnClickListener(null);
        managementClickView = null;
        giftClickView.setOnClickListener(null);
        giftClickView = null;
        redPacketClickView.setOnClickListener(null);
        redPacketClickView = null;
    }
}
