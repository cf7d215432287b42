/*
 * Adapts an RxJava Observer of T to one onResult callback: a non-null item reports success, a null
 * item reports failure, and an error reports failure with its getMessage() as msg.
 */
package cn.talvavel.seefm.model.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class GenericObserver<T> implements Observer<T> {

    @Override
    public void onNext(T result) {
        if (result != null) {
            onResult(true, result, "");
        } else {
            onResult(false, result, "");
        }
    }

    @Override
    public void onError(Throwable e) {
        onResult(false, null, e.getMessage());
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    protected abstract void onResult(boolean requestSuccess, T result, String msg);
}
