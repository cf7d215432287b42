package cn.talvavel.seefm.model.modmgr;

/**
 * 软件模块的接口：start 启动模块，release 释放模块占用的资源
 */

public interface Module {
    /**
     * Called by ModuleManager right after construction, before the module joins the release list.
     */
    void start();

    void release();
}
