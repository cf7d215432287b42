package cn.talvavel.seefm.ui.live.play;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.talvavel.seefm.model.event.EventMsg;

/** TEMPORARY debugging aid: prints every event code. */
public class DebugSpy {
    public static void install() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        EventBus.getDefault().register(new DebugSpy());
    }

    public static void dump(android.view.View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() == 0 ? "" : " HIDDEN" + v.getVisibility())
            + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v.getVisibility() != 0) return;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void on(EventMsg e) {
        System.out.println("EVENT " + e.getCode() + " " + (e.getData() == null ? "null" : e.getData().getClass().getSimpleName()));
    }
}
