package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

public class ReportPresenter extends BaseClearScreenPresenter {

    /**
     * Only delegates; this presenter keeps no playback state. Stops both the live and the
     * on-demand player.
     */
    public void stopPlayback() {
        ModuleManager.getPlayerController().stop();
        ModuleManager.getVodPlayerController().stop();
    }

    public void onResult(EmptyBean result) {

    }

}
