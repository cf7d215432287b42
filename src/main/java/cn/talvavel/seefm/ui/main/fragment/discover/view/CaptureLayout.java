package cn.talvavel.seefm.ui.main.fragment.discover.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.talvavel.seefm.ui.main.fragment.discover.capture.CaptureListener;

/**
 * 视频录制控制区：按住录制按钮录制，松开结束；录完后显示重录和确认两个按钮。
 * Callbacks, as the record fragment handles them: press calls onRecordStart (start recording);
 * a release before MIN_RECORD_TIME calls onRecordTooShort (too short, recording is cancelled); a
 * later release calls onRecordStop (stop recording, the result then arrives); the redo button
 * calls onRecordRedo and the confirm button onRecordConfirm.
 */
public class CaptureLayout extends FrameLayout {
    /**
     * 最短录制时长（毫秒），与提示"最少录制时间5秒"一致
     */
    private static final long MIN_RECORD_TIME = 5000;

    private CaptureListener captureListener;
    private TextView tipText;
    private View recordButton;
    private TypeButton cancelButton;
    private TypeButton confirmButton;
    /**
     * 按下录制按钮的时刻，0 表示未按下
     */
    private long pressTime;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int buttonSize = (int) (72 * density);
        int margin = (int) (60 * density);
        setMinimumHeight((int) (160 * density));

        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setAlpha(0f);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(tipText, tipParams);

        recordButton = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        recordButton.setBackground(circle);
        addView(recordButton, new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pressTime = SystemClock.elapsedRealtime();
                        if (captureListener != null) {
                            captureListener.onRecordStart();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pressTime == 0) {
                            break;
                        }
                        long recordTime = SystemClock.elapsedRealtime() - pressTime;
                        pressTime = 0;
                        if (captureListener != null) {
                            if (recordTime < MIN_RECORD_TIME) {
                                captureListener.onRecordTooShort(recordTime);
                            } else {
                                captureListener.onRecordStop(recordTime);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        cancelButton = new TypeButton(context, TypeButton.TYPE_ARC, buttonSize);
        LayoutParams cancelParams = new LayoutParams(buttonSize, buttonSize, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cancelParams.leftMargin = margin;
        addView(cancelButton, cancelParams);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureListener != null) {
                    captureListener.onRecordRedo();
                }
            }
        });

        confirmButton = new TypeButton(context, TypeButton.TYPE_CHECK, buttonSize);
        LayoutParams confirmParams = new LayoutParams(buttonSize, buttonSize, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        confirmParams.rightMargin = margin;
        addView(confirmButton, confirmParams);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureListener != null) {
                    captureListener.onRecordConfirm();
                }
            }
        });

        resetCaptureLayout();
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    /**
     * 显示提示文字，停留后淡出
     */
    public void setTextWithAnimation(String tip) {
        tipText.setText(tip);
        tipText.animate().cancel();
        tipText.setAlpha(1f);
        tipText.animate().alpha(0f).setStartDelay(2000).setDuration(500).start();
    }

    /**
     * 回到待录制状态：显示录制按钮，隐藏重录和确认按钮
     */
    public void resetCaptureLayout() {
        pressTime = 0;
        recordButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
    }

    public void hideRecordButton() {
        recordButton.setVisibility(GONE);
    }

    public void showConfirmButtons() {
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }
}
