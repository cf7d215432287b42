/*
 * Turns a BaseBean from the stream into a typed result. It first runs the parent's shared
 * handling. It then takes getD() as the payload, or a reflectively built instance of T when that
 * is null. It copies getC() and getM() onto the payload and calls onResult, reporting success only
 * when getC() is 200.
 */
package cn.talvavel.seefm.model.callback;

import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.model.entity.BaseBean;

/**
 * base类，是BaseBean的观察基础类
 */

public abstract class BaseBeanObserver<T extends BaseBean> extends BaseObserver<T> {

    @Override
    public void onNext(Object object) {
        handleBean((BaseBean) object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleBean(BaseBean bean) {
        super.handleBean(bean);
        if (bean != null) {
            LogUtils.log("BaseBeanObserver", "--onNext-->" + bean.getM());
        }
        if (bean == null) {
            onResult(false, null, "");
        } else {
            BaseBean originData = bean.getD() != null ? (BaseBean) bean.getD() : null;
            if (originData == null) {
                // newDataInstance returns null when T cannot be resolved or created, which sends
                // the bean to the failure branch below.
                originData = newDataInstance();
            }
            if (originData != null) {
                originData.setOk(bean.getC() == 200);
                originData.setC(bean.getC());
                originData.setM(bean.getM());
                boolean requestSuccess = bean.getC() == 200;
                onResult(requestSuccess, (T) originData, bean.getM());
            } else {
                onResult(false, null, bean.getM());
            }
        }
    }

}
