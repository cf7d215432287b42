/*
 * Plays full-screen gift effects one at a time from a FIFO queue, loading each animated file from
 * a local effect cache into the image view. play enqueues an effect and starts playback only when
 * nothing is playing. playNext either starts a cache download and skips the effect, or loads the
 * cached file. Once the image is set, the listener forces a single loop and starts a countdown for
 * the animation's length. The countdown, a load failure or stopAndAdvance all lead to
 * finishCurrent, which hides the view, releases frames and starts the next queued effect.
 */
package cn.talvavel.seefm.ui.chat.gift.anim;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.talvavel.seefm.base.download.ProgressListenerAdapter;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.FileUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.DownLoadData;
import cn.talvavel.seefm.model.entity.GiftMsgBean;
import cn.talvavel.seefm.model.modmgr.gift.EffectGiftCache;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 动画礼物播放器
 */
public class GiftVfxPlayer {

    private CountdownTimer timer;
    private SimpleDraweeView imageView;
    private VfxImageListener listener;

    /**
     * Effects waiting to play, oldest first.
     */
    private LinkedList<GiftMsgBean> pending;
    /**
     * Holds the one effect in progress; while it is not empty, enqueue does not start another.
     */
    private List<GiftMsgBean> playing;

    private EffectGiftCache cache;

    public GiftVfxPlayer(SimpleDraweeView image) {
        Preconditions.checkArgument(image != null);

        pending = new LinkedList<>();//待播放队列
        playing = new ArrayList<>(1);//正在播放的队列

        imageView = image;
        listener = new VfxImageListener();
        timer = new CountdownTimer(new TimerCallback());

        cache = EffectGiftCache.getInstance();
    }

    public void play(GiftMsgBean bean) {
        if (bean == null) {
            return;
        }

        enqueue(bean);
    }

    private void enqueue(GiftMsgBean Bean) {

        if (pending != null) {
            pending.add(Bean);
            if (playing != null && playing.size() >= 1) {
                return;
            }
            tryPlayNext();
        }
    }

    private void tryPlayNext() {
        if (pending != null && !pending.isEmpty()) {
            playNext();
        }
    }

    private void playNext() {

        final GiftMsgBean msg = pending.poll();

        if (msg == null) {
            return;
        }

        if (playing != null) {
            playing.add(msg);
            Preconditions.checkArgument(playing.size() <= 1);
        }
        final String gid = msg.getGid();
        // An effect with no gift id cannot be looked up in the cache, so it is skipped and the
        // next one starts.
        if (!StringUtils.isNotEmpty(gid)) {
            finishCurrent();
            return;
        }
        // A missing or stale file is not waited for: the download starts, the current effect is
        // skipped, and the message is queued again through play only if the download succeeds and
        // the cache is then current.
        if (!cache.isUpToDate(gid)) {
            cache.download(msg, new ProgressListenerAdapter() {

                @Override
                public void onSuccess(DownLoadData data) {
                    if (data != null && FileUtils.exists(data.getFilePath())) {
                        if (cache.isUpToDate(gid)) {
                            play(msg);
                        }
                    }
                }
            });
            finishCurrent();
            return;
        }

        String cachePath = cache.getCachePath(gid);

        final String path;
        // Portrait and landscape use different file names under the same cache directory.
        if(ScreenUtils.isPortrait()) {
            path = cachePath + msg.getFile();
        } else{
            path = cachePath + ServerConfig.landscapeGiftUrl(msg.getFile());
        }
        if (StringUtils.isNotEmpty(path)) {
            imageView.setVisibility(View.VISIBLE);
            // Loaded as a local file URI; the listener reacts to the load result.
            FrescoImageLoader.loadImage(imageView, "file://" + path, listener);
        } else {
            finishCurrent();
        }
    }

    /**
     * Drops queued and current effects and stops the timer, but does not hide the view or release
     * frames.
     */
    public void clear() {
        if (pending != null) {
            pending.clear();
        }
        if (timer != null) {
            timer.stop();
        }
        if (playing != null) {
            playing.clear();
        }
    }

    /**
     * Afterwards pending and timer are null, so enqueue ignores new effects and a late image load
     * starts no countdown; finishCurrent then hides the view.
     */
    public void release() {
        if (pending != null) {
            pending.clear();
            pending = null;
        }

        if (timer != null) {
            timer.stop();
            timer = null;
        }

        listener = null;

        finishCurrent();
    }

    private void finishCurrent() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (playing != null) {
            playing.clear();
        }
        // Frames are released after the view is hidden.
        releaseFrames();
        tryPlayNext();
    }

    /**
     * 手动释放动画帧资源
     */
    private void releaseFrames() {

        if (imageView == null) {
            return;
        }

        Drawable drawable = imageView.getDrawable();

        if (drawable == null) {
            return;
        }

        // Only frames of an AnimationDrawable are recycled; other drawables are left as they are.
        if (drawable instanceof AnimationDrawable) {

            AnimationDrawable animDrawable = (AnimationDrawable) drawable;
            int numberOfFrames = animDrawable.getNumberOfFrames();

            // Recycle frame bitmaps and remove drawable callbacks.
            for (int i = 0; i < numberOfFrames; i++) {
                Drawable frameDrawable = animDrawable.getFrame(i);
                if (frameDrawable == null) {
                    continue;
                }

                if (frameDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) frameDrawable).getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

                frameDrawable.setCallback(null);
            }

            animDrawable.setCallback(null);
        }
    }

    /**
     * The page argument is not used; this simply cuts the current effect short.
     */
    public void stopAndAdvance(int page) {
        if (timer != null) {
            timer.stop();
        }
        finishCurrent();
    }

    private class VfxImageListener extends FrescoImageLoader.ControllerListenerAdapter {

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            notifyFinalImageSet(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void notifyFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

            try {
                // Reads and writes private fields of the animated drawable by reflection, to make
                // it play once and to learn its length; if the fields are missing, the catch ends
                // the effect at once.
                Field mLoopCount = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                mLoopCount.setAccessible(true);
                mLoopCount.set(animatable, 1);//修改loop

                Field mDurationMs = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
                mDurationMs.setAccessible(true);
                // Rounds the duration down to a multiple of 50 ms, e.g. 1234 becomes 1200.
                int duration = ((Integer) mDurationMs.get(animatable)).intValue() / 50 * 50;

                if (timer != null) {
                    // Stopping first keeps an earlier countdown from ending this new effect early.
                    timer.stop();
                    timer.start(duration, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finishCurrent();
            }
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            // A failed intermediate image ends the whole effect, not just the preview.
            super.onIntermediateImageFailed(id, throwable);
            finishCurrent();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            finishCurrent();
        }

    }

    private class TimerCallback implements CountdownTimer.Callback {

        @Override
        public void onFinish(CountdownTimer timer) {
            // The countdown ends when the single loop has played, so the next effect can start.
            finishCurrent();
        }
    }
}
