/*
 * Declares the content requests a caller can start: paged lists take page and pageSize, and some
 * also take showType and order strings, which are passed on unchanged. Every method returns void,
 * so results reach callers another way; ContentModule posts them as bus events. Extending Module
 * lets ModuleManager start and release it.
 */
package cn.talvavel.seefm.model.modmgr.content;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 内容相关的接口
 * 例如获取首页信息、详情页信息、
 */
public interface ContentApi extends Module {
    void loadHosts(int page, int pageSize);

    void loadProgram(String pid);

    void loadChannel(String channelId, int weekType);

    void loadProgrammePlayList(String pid, int page, int pageSize);

    void loadProgrammeLives(String pid, int page, int pageSize, String showType, String order);

    void loadPrograms(int page, int pageSize);

    void loadProgramDetail(String pid);

    void loadChannelPage(String channelId, int week);

    void loadHostProgrammes(String hostNumber, int page, int pageSize, String showType, String order);

    void loadHostDetail(String hostNumber);

    void loadHostLifeLives(String hostNumber, int page, int pageSize, String showType, String order);
}
