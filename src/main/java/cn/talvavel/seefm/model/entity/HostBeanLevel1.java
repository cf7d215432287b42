package cn.talvavel.seefm.model.entity;

import com.c.a.a.a.c.c_2;

    public class HostBeanLevel1  implements c_2{

        public HostBean hostBean;

    public HostBeanLevel1(HostBean hostBean) {
        this.hostBean = hostBean;
    }

    /**
     * Item type 1, distinct from the 0 returned by HostBeanLevel0.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
