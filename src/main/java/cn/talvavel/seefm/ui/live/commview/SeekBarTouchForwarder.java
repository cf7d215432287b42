/*
 * Forwards touches from another view to a SeekBar, so a drag anywhere within 500 px above or below
 * the bar moves it. Each event in that band is rebuilt with x mapped to the bar's own left edge
 * and clamped to its width, and y set to the bar's vertical centre, then passed to the bar's
 * onTouchEvent.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarTouchForwarder implements View.OnTouchListener {

    private final SeekBar seekBar;

    public SeekBarTouchForwarder(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (seekBar != null) {
            Rect seekRect = new Rect();
            // The hit rect is in the parent's coordinates, so it is fetched again for every event.
            seekBar.getHitRect(seekRect);

            // Only process touches close to the SeekBar region
            if (event.getY() >= seekRect.top - 500 && event.getY() <= seekRect.bottom + 500) {
                float y = seekRect.top + seekRect.height() / 2;
                // Example: with a rect left 40 and width 600, touch x 20 gives 0, x 340 gives 300,
                // and x 700 gives 600.
                float x = event.getX() - seekRect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > seekRect.width()) {
                    x = seekRect.width();
                }

                // Forward the event to the SeekBar
                MotionEvent newEvent = MotionEvent.obtain(
                        event.getDownTime(),
                        event.getEventTime(),
                        event.getAction(),
                        x,
                        y,
                        event.getMetaState()
                );

                // Returns the SeekBar's own result; touches outside the band, or with a null bar,
                // return false and are not consumed.
                return seekBar.onTouchEvent(newEvent);
            }
        }

        return false;
    }
}
