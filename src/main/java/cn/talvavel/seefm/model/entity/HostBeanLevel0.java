package cn.talvavel.seefm.model.entity;

import com.c.a.a.a.c.a_2;
import com.c.a.a.a.c.c_2;

public class HostBeanLevel0 extends a_2<HostBeanLevel1> implements c_2 {

    public HostBean hostBean;

    public HostBeanLevel0(HostBean hostBean) {
        this.hostBean = hostBean;
    }

    /**
     * Item type 0 for this wrapper. HostBeanLevel1 returns 1, so the two kinds of rows can be told
     * apart.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
