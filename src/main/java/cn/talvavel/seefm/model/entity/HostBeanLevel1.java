/*
 * Wraps a HostBean as a child row under HostBeanLevel0 and reports the fixed item type 1.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

    public class HostBeanLevel1  implements MultiItemEntity{

        public HostBean hostBean;

    public HostBeanLevel1(HostBean hostBean) {
        this.hostBean = hostBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
