/*
 * Keeps a Retrofit service of type T that subclasses call through the api field. It is built
 * signed when a user is logged in and unsigned otherwise. The instance registers on EventBus and
 * rebuilds the service when a successful login or logout event arrives, so the choice tracks the
 * session.
 */
package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.base.api.RetrofitFactory.ApiType;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseApi<T> {

    T api;
    private ApiType apiType;

    BaseApi(ApiType type) {
        this.apiType = type;
        // getApiClass runs here, before the subclass constructor body, so an override must not
        // depend on subclass fields.
        api = createApi(ModuleManager.getUserManager().isLoggedIn());
        EventBusHelper.register(this);

    }

    protected abstract Class<T> getApiClass();

    // 4008: login result, 4009: logout result
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg msg) {
        switch (msg.getCode()) {
            case 4008:
                handleLogin(msg);
                break;
            case 4009:
                handleLogout(msg);
                break;
            default:
                break;
        }
    }

    private void handleLogout(EventMsg msg) {
        if (msg == null)
            return;
        // A 4009 payload of another type throws ClassCastException here. A null payload, or a
        // result that is not ok, leaves the current service unchanged.
        EmptyBean bean = (EmptyBean) msg.getData();
        if (bean == null)
            return;

        if (bean.isOk()) {
            api = createApi(false);
        }
    }

    private void handleLogin(EventMsg msg) {
        if (msg == null)
            return;
        LoginData data = (LoginData) msg.getData();
        if (data == null)
            return;

        if (data.isOk()) {
            api = createApi(true);
        }
    }

    private T createApi(boolean isAuth) {
        if (isAuth) {
            return RetrofitFactory.createSignedService(apiType, getApiClass());
        }
        return RetrofitFactory.createService(apiType, getApiClass());
    }
}
