/*
 * Draws floating bitmap items on a transparent SurfaceView from its own drawing thread. addItem
 * starts an item and queues it, waking the thread if it was idle. The thread then advances every
 * item from elapsed time, redraws the whole surface, and removes the head of the queue once it has
 * finished, passing it to the item listener. While the queue is empty or the surface is gone the
 * thread waits on a shared lock, which addItem and surfaceCreated notify. addItem does nothing
 * until start has run, and stop ends the thread and drops all items.
 */
package cn.talvavel.seefm.ui.chat.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.Preconditions;

import java.util.Iterator;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LightView extends SurfaceView implements SurfaceHolder.Callback {

    private ItemListener itemListener;
    /**
     * Filled by addItem on the caller's thread and iterated and trimmed by the draw thread, which
     * is why a concurrent queue is used; items leave in the order they were added.
     */
    private final Queue<LightItem> items = new ConcurrentLinkedQueue();
    /**
     * True while there is nothing to draw; drawFrame sets it when the queue empties and addItem
     * clears it before notifying the lock.
     */
    private volatile boolean idle = true;
    private volatile boolean surfaceDestroyed = false;
    private volatile boolean stopped = true;
    private Thread drawThread;
    private final Object lock = new Object();
    private static final int frameDelay = 25;
    private int startX;

    public LightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Putting the surface on top with a translucent format lets pixels cleared to transparent
        // show the views beneath.
        this.setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        started = false;
    }

    private boolean started;

    public void start() {
        if (started) {
            return;
        }
        started = true;
        drawThread = new Thread(new DrawLoop());
        stopped = false;
        drawThread.start();
    }

    /**
     * Interrupting while holding the lock means the draw thread cannot be between its interrupt
     * check and lock.wait(); a waiting or sleeping thread gets InterruptedException, which the
     * catch in DrawLoop turns into a quiet exit.
     */
    public void stop() {
        if (drawThread != null) {
            stopped = true;
            synchronized (lock) {
                drawThread.interrupt();
            }
            drawThread = null;
            started = false;
            items.clear();
        }
    }

    /**
     * Each pass either waits on the lock, or sleeps, draws one frame and times it. The next sleep
     * is frameDelay minus draw time, so a 10 ms frame is followed by a 15 ms sleep; if drawing
     * took 25 ms or more a fixed 12 ms sleep is used.
     */
    private class DrawLoop implements Runnable {

        @Override
        public void run() {
            try {
                long time = frameDelay;
                while (!stopped) {
                    if (idle || surfaceDestroyed) {
                        // Do wait and release lock
                        synchronized (lock) {
                            if (drawThread.isInterrupted()) {
                                return;
                            }
                            lock.wait();
                        }
                        time = frameDelay;
                        continue;
                    }
                    Thread.sleep(time);// 刷新画面延时
                    if (surfaceDestroyed) {
                        // Surface is destroyed while sleeping, so wait for created
                        continue;
                    }
                    long start = System.currentTimeMillis();
                    drawFrame();
                    long drawUsed = System.currentTimeMillis() - start;
                    if (drawUsed < frameDelay) {
                        time = frameDelay - drawUsed;
                    } else {
                        time = 12;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public interface ItemListener {

        void onItemReady(LightItem item);
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Hands a finished item to DelayUtils.post instead of calling the listener on the draw thread;
     * itemListener is read only when the posted callback runs, so a listener set or cleared in
     * between is honoured.
     */
    private ItemListener forwarder = new ItemListener() {
        @Override
        public void onItemReady(final LightItem item) {
            DelayUtils.post(new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    if (itemListener != null) {
                        itemListener.onItemReady(item);
                    }
                }
            });
        }
    };

    public void addItem(LightItem item) {
        if (stopped) {
            return;
        }
        Preconditions.check();
        // Each item starts horizontally centred at the bottom edge, rises to y 0, and sways
        // between x 0 and the view width.
        item.start(getWidth() / 2, 0, getWidth(), 0, getHeight());
        items.add(item);
        if (idle) {
            idle = false;
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    private void drawItems(Canvas canvas) {
        // Each frame is painted from scratch, so the canvas is cleared to transparent first;
        // otherwise earlier positions would stay visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (LightItem item : items) {
            item.draw(canvas);
        }
    }

    /**
     * Every item is advanced before the canvas is locked, so one frame shows one time step.
     * lockCanvas returns null when the surface is unavailable, and then the frame is skipped while
     * the items still advance.
     */
    private void drawFrame() {
        for (LightItem item : items) {
            item.update();
        }
        SurfaceHolder holder = getHolder();
        if (null != holder) {
            Canvas canvas = holder.lockCanvas();
            if (null != canvas) {
                drawItems(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // Only the oldest item is checked for removal on each frame
        Iterator<LightItem> listIterator = items.iterator();
        // Items last 5, 6 or 7 seconds, so one that ends before the head stays queued until it
        // reaches the front; by then its alpha is 0 and draw skips it.
        if (listIterator.hasNext()) {
            LightItem item = listIterator.next();
            if (item.isFinished()) {
                listIterator.remove();
                forwarder.onItemReady(item);
            }
        }
        if (items.isEmpty()) {
            idle = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceDestroyed = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed = true;
    }

    /**
     * One animated bitmap. start must run before update or draw because it creates the animators;
     * update sets x, y, scale and alpha from the fraction of durationMs elapsed, and draw paints
     * the bitmap into bounds with that alpha.
     */
    public static class LightItem {

        private float x;
        private float y;
        private float width;
        private float height;

        private long startTime;
        private long durationMs;
        private boolean finished;
        private AlphaRange alphaRange;
        private Bitmap bitmap;
        private float baseWidth;
        private float baseHeight;

        public LightItem(Bitmap bitmap, float baseWidth, float baseHeight) {
            this.bitmap = bitmap;
            this.baseWidth = baseWidth;
            this.baseHeight = baseHeight;
        }

        private PathAnimator moveAnimator;
        private InterpolatedRange slideAnimator;
        private FadeTimer fadeTimer;

        public void start(int startX, int minX, int maxX, int stopY, int startY) {
            durationMs = DURATIONS[RANDOM.nextInt(DURATIONS.length)];
            startTime = System.currentTimeMillis();
            this.scale = 0;
            this.x = startX;
            this.y = startY;
            width = 0;
            height = 0;
            // The item grows from scale 0 to full size over its first 500 ms, and draw skips it
            // while scale is still 0.
            fadeTimer = new FadeTimer(500);
            // Horizontal motion runs from the start x to one random x and then on to a second
            // random x.
            moveAnimator = new PathAnimator(x, (int) randomBetween(baseWidth, minX, maxX), (int) randomBetween(
                    baseWidth, minX, maxX));

            slideAnimator = new InterpolatedRange(startY, stopY);
            alphaRange = new AlphaRange(ALPHA_MAX, 0);
        }

        /**
         * Takes the centre of [min, max - size], moves it by a random offset of up to half that
         * span either way, then clamps to [min, max]. With min 0, max 1000 and size 100 the centre
         * is 450 and the result lies between 0 and 900.
         */
        private static float randomBetween(float size, float min, float max) {
            float mid = (max - min - size) / 2 + min;
            float shift = (max - min - size) * (RANDOM.nextFloat() - 0.5f);
            mid += shift;
            if (mid < min) {
                mid = min;
            }
            if (mid > max) {
                mid = max;
            }
            return mid;
        }

        public boolean isFinished() {
            return finished;
        }

        public void update() {
            if (finished) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            // finished is set on the call that reaches durationMs, but that call still applies
            // progress 1, so the item ends at its final position with alpha 0.
            if (elapsed >= durationMs) {
                finished = true;
            }
            float progress = (float) elapsed / durationMs;
            if (progress > 1) {
                progress = 1;
            }
            updateScale(progress, elapsed);
            updateX(progress);
            updateY(progress);

            updateAlpha(progress);
        }

        private static final int ALPHA_MAX = 0xff;
        private static final long[] DURATIONS = new long[]{5000, 6000, 7000};
        private static Random RANDOM = new Random(System.currentTimeMillis());

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float scale = 1.0f;
        private RectF bounds = new RectF();

        private int alpha = ALPHA_MAX;
        private boolean sized = false;

        public void draw(Canvas canvas) {
            if (scale == 0) {
                return;
            }
            if (alpha == 0) {
                return;
            }
            applySize();
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }

        /**
         * While growing, x moves by half the width change since the last draw and y by the whole
         * height change, keeping the centre and bottom edge steady. For a base of 100 going from
         * scale 0.4 to 0.6, x moves left 10 and y up 20. Once scale is exactly 1, later draws use
         * the base size with no offset.
         */
        private void applySize() {
            if (sized) {
                width = baseWidth;
                height = baseHeight;
            } else {
                float oldWidth = width;
                float oldHeight = height;
                width = baseWidth * scale;
                height = baseHeight * scale;
                x = x + (oldWidth - width) / 2;
                y = y + oldHeight - height;
                if (1 == scale)
                    sized = true;
            }
            bounds.set(x, y, x + width, y + height);
        }

        private void updateScale(float progress, long elapsed) {
            scale = fadeTimer.progressAt(progress, elapsed);
        }

        private void updateX(float progress) {
            x = moveAnimator.valueAt(progress);
        }

        private void updateY(float progress) {
            y = slideAnimator.interpolate(progress);
        }

        private void updateAlpha(float progress) {
            alpha = alphaRange.valueAt(progress);
            paint.setAlpha(alpha);
        }

    }

    /**
     * First half of progress eases from startValue to midValue on a decelerating curve, second
     * half from midValue to endValue on an accelerating curve. At progress 0.25 the first leg is
     * 0.75 of the way; at 0.75 the second leg is 0.25 of the way.
     */
    private static class PathAnimator {

        private final int origin;
        private Interpolator easeIn = new DecelerateInterpolator();
        private Interpolator easeOut = new AccelerateInterpolator();
        private float startValue;
        private float midValue;
        private float endValue;

        private int count;

        public PathAnimator(float startValue, float midValue, float endValue) {
            this.origin = 0;
            this.startValue = startValue;
            this.midValue = midValue;
            this.endValue = endValue;
        }

        public float valueAt(float progress) {
            if (progress <= 0.5f) {
                float easedProgress = easeIn.getInterpolation(progress / 0.5f);
                return startValue + easedProgress * (midValue - startValue);
            } else if (count < 0) {
                ++count;
                return midValue;
            } else {
                float easedProgress = easeOut.getInterpolation((progress - 0.5f) / 0.5f);
                return midValue + easedProgress * (endValue - midValue);
            }
        }
    }

    private static class FadeTimer {

        private long duration;

        public FadeTimer(long duration) {
            this.duration = duration;
        }

        /**
         * Ignores progress and grows linearly with elapsed time alone, capped at 1: with a 500 ms
         * duration, 250 ms gives 0.5.
         */
        public float progressAt(float progress, long elapsed) {
            if (elapsed >= duration) {
                return 1;
            }
            return (elapsed * 1.0f) / duration;
        }
    }

    /**
     * Maps progress onto from..to with a decelerating curve, so the vertical rise is fastest at
     * the start.
     */
    private static class InterpolatedRange {

        private int from;
        private int to;
        private Interpolator interpolator = new DecelerateInterpolator();

        public InterpolatedRange(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public float interpolate(float progress) {
            float value = interpolator.getInterpolation(progress);
            return from + value * (to - from);
        }
    }

    private static class AlphaRange {

        int from;
        int to;

        public AlphaRange(int from, int to) {
            this.from = from;
            this.to = to;
        }

        /**
         * Holds the starting alpha for the first 30% of progress, then moves linearly to the end
         * value. From 255 to 0 at progress 0.65: shift is 0.5, times -255 is -127.5, truncated to
         * -127, giving 128.
         */
        public int valueAt(float progress) {
            if (progress < 0.3) {
                return from;
            }
            float shift = (progress - 0.3f) / 0.7f;
            shift *= (to - from);
            return from + (int) (shift);
        }
    }
}
