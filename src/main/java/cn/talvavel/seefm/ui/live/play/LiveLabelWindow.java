/*
 * Bottom popup for choosing broadcast labels. initViews builds a four-column grid backed by a
 * LiveLabelAdapter in mode 1 and makes the space area dismiss the window. showAtBottom requests
 * labels only while the list is empty. The reply comes back only when the owner forwards event
 * 3014 to onEvent.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.adapter.LiveLabelAdapter;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;

import java.util.List;

/**
 * 开播标签选择. The list uses LiveLabelAdapter in mode 1, whose items post 3015 on each tap
 * (at most 3 selected); the labels come with 3014, which the prepare view passes to onEvent.
 */
public class LiveLabelWindow extends BasePopupWindow {
    private LiveLabelAdapter adapter;

    public LiveLabelWindow(View rootView) {
        super(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_label_window;
    }

    @Override
    protected void initViews() {
        RecyclerView labelRv = (RecyclerView) getContentView().findViewById(R.id.label_rv);
        labelRv.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new LiveLabelAdapter(1);
        labelRv.setAdapter(adapter);
        // A tap on the empty area above the list closes the window.
        getContentView().findViewById(R.id.space_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
            }
        });
    }

    @Override
    public void showAtBottom() {
        super.showAtBottom();
        // The list is loaded once; later shows keep the labels and their selection.
        if (adapter.getItemCount() == 0) {
            // If the owner never forwards 3014, the adapter stays empty and every show requests
            // again.
            ModuleManager.getGiftRoomManager().requestLabels();
        }
    }

    public void onEvent(EventMsg msg) {
        if (msg.getCode() == 3014) {
            // The payload must be a List<LabelBean>. The unchecked cast is checked only when items
            // are read.
            adapter.setLabels((List<LabelBean>) msg.getData());
        }
    }
}
