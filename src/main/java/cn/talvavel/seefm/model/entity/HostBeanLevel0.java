/*
 * Wraps a HostBean as the top, expandable row of a two-level list whose children are
 * HostBeanLevel1 rows; its item type and level are both fixed at 0.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HostBeanLevel0 extends AbstractExpandableItem<HostBeanLevel1> implements MultiItemEntity {

    public HostBean hostBean;

    public HostBeanLevel0(HostBean hostBean) {
        this.hostBean = hostBean;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
