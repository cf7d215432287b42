/*
 * Declares one no-argument callback, onInput, for reporting input.
 */
package cn.talvavel.seefm.presenter.chat;

public interface InputListener {
    void onInput();
}
