/*
 * Implements every SeekBar callback as a no-op, for places where a listener is required but no
 * reaction is wanted.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.widget.SeekBar;

/**
 * 空的SeekBar监听占位符
 */
public class EmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
