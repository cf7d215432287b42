/*
 * Abstract presenter base whose reset hook does nothing unless a subclass overrides it.
 */
package cn.talvavel.seefm.presenter.base;

public abstract class BaseClearScreenPresenter {

    public void reset() {

    }
}
