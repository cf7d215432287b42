package cn.talvavel.seefm.model.callback;

import io.a.ai;

public abstract class GenericObserver<T> implements ai<T> {

    @Override
    public void a_(T result) {
        if (result != null) {
            onResult(true, result, "");
        } else {
            onResult(false, result, "");
        }
    }

    @Override
    public void a(Throwable e) {
        onResult(false, null, e.getMessage());
    }

    @Override
    public void v_() {

    }

    @Override
    public void a(io.a.c.c_2 d) {
    }

    protected abstract void onResult(boolean requestSuccess, T result, String msg);
}
