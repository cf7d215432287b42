/*
 * Base RxJava observer for BaseBean responses that posts bus events for some getC() values before
 * results reach onResult. onNext casts each item and hands it to handleBean. The subclasses here
 * override handleBean and call super first, so these events go out before their own result
 * handling. Errors bypass handleBean and report failure directly. newDataInstance builds an
 * instance of the subclass's type argument.
 */
package cn.talvavel.seefm.model.callback;

import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventCodes;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.event.message.EmptyMessage;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * base类，是BaseBean的观察基础类
 */

public abstract class BaseObserver<T> implements Observer {

    @Override
    public void onNext(Object object) {
        handleBean((BaseBean) object);
    }

    /**
     * 处理通用的返回码逻辑
     *
     * @param bean event bean
     */
    public void handleBean(BaseBean<T> bean) {
        if (bean == null) {
            return;
        }

        switch (bean.getC()) {
            // 481 and 482 share one CODE_4011 event with no data; any other value besides 483
            // posts nothing.
            case 481:
            case 482:
                EventBusHelper.postEvent(new EventMsg<>(EventCodes.CODE_4011));
                break;
            case 483:
                // 483 posts its three events only while a user is logged in, and the first two
                // share one EmptyBean set to 200 and ok.
                if (ModuleManager.getUserManager().isLoggedIn()) {
                    EmptyBean emptyBean = new EmptyBean();
                    emptyBean.setC(200);
                    emptyBean.setOk(true);
                    emptyBean.setM("");
                    EventBusHelper.postEvent(new EventMsg<>(EventCodes.CODE_4009, emptyBean));
                    EventBusHelper.postEvent(new EventMsg<>(EventCodes.CODE_5000, emptyBean));
                    EventBusHelper.postEvent(new EventMsg<>(EventCodes.CODE_2000, new EmptyMessage()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log("BaseObserver", "--onError->" + e.toString());
        // Both branches give an empty message, so every error reaches onResult as failure with
        // null data and "".
        onResult(false, null, e == null ? "" : "");
    }

    /**
     * 通过反射创建子类泛型参数对应类型的实例，失败时返回null
     */
    @SuppressWarnings("unchecked")
    T newDataInstance() {
        try {
            T result;
            // The type is read from the runtime class, so T resolves only when it is the concrete
            // class's direct superclass argument; for example, EmptyBeanObserver gives EmptyBean.
            Type type = getClass().getGenericSuperclass();
            if (type != null && type instanceof ParameterizedType) {
                ParameterizedType pType = (ParameterizedType) type;
                Type[] typeArguments = pType.getActualTypeArguments();
                if (typeArguments != null && typeArguments.length > 0) {
                    Type actualType = typeArguments[0];
                    if (actualType != null) {
                        // A parameterized argument fails the cast, and a class without an
                        // accessible no-arg constructor fails newInstance; both are caught below
                        // and give null.
                        result = ((Class<T>) actualType).newInstance();
                        return result;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.log("BaseObserver", "--createD onError->" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
    }

    /**
     * 返回数据
     */
    protected abstract void onResult(boolean requestSuccess, T originData, String msg);

}
