/*
 * Binds a list of shows, each with a title, a time and either a sign-in or a join button chosen by
 * its status and live status. Sign-in follows list order: a row's button is enabled only for the
 * first row or when the row before it has status 2. Sign-in clicks start a live session through
 * the gift room manager with the show's period and number. Join clicks open the live room for that
 * number.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.model.entity.ShowBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

/**
 * 主持人节目列表adapter
 */
public class HostShowAdapter extends BaseQuickAdapter<ShowBean, BaseViewHolder> {
    public HostShowAdapter() {
        super(R.layout.item_host_show);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShowBean item) {
        if (helper == null || item == null) return;
        // Both buttons are hidden first because holders are reused, and the branches below show at
        // most one of them.
        helper.setVisible(R.id.btn_join, false);
        helper.setVisible(R.id.btn_sign_in, false);
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.show_title_tv, item.getTitle());
        helper.setText(R.id.show_time_tv, item.getTime());

        // Status 2 shows a disabled sign-in button with its own background and a grey title.
        if (item.getStatus() == 2) {
            helper.getView(R.id.btn_sign_in).setEnabled(false);
            helper.setBackgroundRes(R.id.btn_sign_in, R.drawable.icon_my_already_sign_in);
            helper.setTextColor(R.id.show_title_tv, Color.parseColor("#aaaaaa"));
            helper.setVisible(R.id.btn_sign_in, true);
        } else {
            helper.setTextColor(R.id.show_title_tv, Color.parseColor("#ffffff"));
            if (item.getLive_status() == 0) {
                helper.setVisible(R.id.btn_sign_in, true);
                helper.setBackgroundRes(R.id.btn_sign_in, R.drawable.selector_btn_bg_programme_list_sign);
                //第一条或前一条状态为2时才可签到
                if (position == 0) {
                    helper.getView(R.id.btn_sign_in).setEnabled(true);
                } else if (position > 0 && mData.get(position - 1).getStatus() == 2) {
                    helper.getView(R.id.btn_sign_in).setEnabled(true);
                } else {
                    helper.getView(R.id.btn_sign_in).setEnabled(false);
                }
            } else if (item.getLive_status() == 1) {
                helper.setVisible(R.id.btn_join, true);
                helper.setBackgroundRes(R.id.btn_join, R.drawable.selector_btn_bg_programme_list_join);
                helper.getView(R.id.btn_join).setEnabled(false);
            } else if (item.getLive_status() == 2) {
                helper.setVisible(R.id.btn_join, true);
                helper.setBackgroundRes(R.id.btn_join, R.drawable.selector_btn_bg_programme_list_join);
                helper.getView(R.id.btn_join).setEnabled(true);
            }
        }

        // Listeners are attached on every bind, but a disabled button does not deliver clicks.
        helper.getView(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleManager.getGiftRoomManager().startLive(0, 1,
                        "", "", "", item.getPeriod(), item.getNumber());

            }
        });
        helper.getView(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.enterLiveRoom(item.getNumber());
            }
        });

        // is_release values other than 0 and 1 leave iv_replace as the reused view had it.
        if (item.getIs_release() == 0) {
            helper.setVisible(R.id.iv_replace, false);
        } else if (item.getIs_release() == 1) {
            helper.setVisible(R.id.iv_replace, true);
        }

        // A TextView scrolls as a marquee only while selected, if its layout asks for marquee.
        helper.getView(R.id.show_title_tv).setSelected(true);


    }
}
