/*
 * Turns a BaseBean whose getD() holds a list into an onResult call after the parent's shared
 * handling, with success meaning getC() equals 200.
 */
package cn.talvavel.seefm.model.callback;

import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.model.entity.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * base类，是List数据的观察基础类
 */

public abstract class ListBeanObserver<T> extends BaseObserver<List<T>> {

    @Override
    public void onNext(Object object) {
        handleBean((BaseBean) object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleBean(BaseBean bean) {
        super.handleBean(bean);
        if (bean != null) {
            LogUtils.log("ListBeanObserver", "--onNext-->" + bean.getM());
        }
        if (bean == null) {
            onResult(false, null, "");
        } else {
            List<T> resultList;

            List<T> originData = bean.getD() != null ? (List<T>) bean.getD() : null;
            // A null getD() becomes a new empty list, so onResult gets a non-null list whenever
            // the bean itself is not null, even on failure.
            if (originData == null) {
                resultList = new ArrayList<>();
            } else {
                resultList = originData;
            }
            boolean requestSuccess = bean.getC() == 200;
            onResult(requestSuccess, resultList, bean.getM());
        }
    }
}
