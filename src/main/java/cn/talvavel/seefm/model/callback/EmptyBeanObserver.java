/*
 * Concrete observer for EmptyBean responses whose onResult ignores every outcome.
 */
package cn.talvavel.seefm.model.callback;

import cn.talvavel.seefm.model.entity.EmptyBean;

public class EmptyBeanObserver extends BaseBeanObserver<EmptyBean> {

    @Override
    protected void onResult(boolean requestSuccess, EmptyBean data, String msg) {

    }

}
