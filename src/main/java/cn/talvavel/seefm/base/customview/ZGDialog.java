/*
 * A shared dialog with a fixed width and wrapped height, holding an optional title panel, a
 * message, and up to two buttons. Each setter shows the panel it fills, so parts that are never
 * set stay in their layout default state. Button listeners are wrapped so the dialog dismisses
 * after the callback, stays open for the KeepOpen variants, or cancels when no listener is given.
 * show() skips the call when the context is an Activity that is finishing.
 */
package cn.talvavel.seefm.base.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ScreenUtils;

public class ZGDialog extends Dialog {

    @BindView(R.id.titlebar_ll)
    View mTitlePanel;
    @BindView(R.id.btn_ll)
    View mButtonPanel;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.close_btn)
    ImageView mCloseButton;
    @BindView(R.id.message)
    TextView mMsgView;
    @BindView(R.id.ok_btn)
    Button mOkButton;
    @BindView(R.id.cancel_btn)
    Button mCancelButton;
    @BindView(R.id.btn_def_view)
    View mDefButton;

    /**
     * Kept for string and resource lookups and for the isFinishing check in show().
     */
    private Context context;

    public ZGDialog(Context context) {
        this(context, false);
    }

    /**
     * cancelable only controls whether touching outside cancels the dialog. setContentView must
     * come before ButterKnife.bind, because binding looks the views up under the window. If
     * getWindow() is null the size settings are skipped.
     */
    public ZGDialog(Context context, boolean cancelable) {
        super(context, R.style.zg_dialog_Theme);
        this.context = context;
        setCanceledOnTouchOutside(cancelable);

        setContentView(R.layout.layout_dialog_comm_view);
        ButterKnife.bind(this);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Despite the name, this is the dp_299 dimension in pixels, used as the dialog width.
        int screenWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_299);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = screenWidth;
        window.setAttributes(lp);
    }

    /**
     * For an Activity context the dialog is shown only while that activity is not finishing. Any
     * other context shows it unconditionally.
     */
    @Override
    public void show() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                showInternal();
            }
        } else {
            showInternal();
        }
    }

    /**
     * Gives the overridden show() a way to reach Dialog.show().
     */
    private void showInternal() {
        super.show();
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    /**
     * Both setTitle overloads end here: the title text is shown and its panel made visible.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitlePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Both setMessage overloads center the text and make the message visible.
     */
    public void setMessage(int resId) {
        setMessageWithGravity(context.getString(resId), Gravity.CENTER);
    }

    public void setMessage(CharSequence message) {
        setMessageWithGravity(message, Gravity.CENTER);
    }


    private void setMessageWithGravity(CharSequence message, int gravity) {
        mMsgView.setGravity(gravity);
        mMsgView.setText(message);
        mMsgView.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        mTitlePanel.setVisibility(View.GONE);
    }

    /**
     * An icon of 0 clears the title drawable and returns without touching padding. left and
     * drawablePadding are dimension resource ids, converted to pixels only when positive, so
     * passing 0 keeps the current padding. Bounds come from the drawable's minimum size because
     * setCompoundDrawables draws nothing without bounds.
     */
    public void setTitleDrawable(int icon, int left, int drawablePadding) {
        if (icon == 0) {
            mTitleView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = context.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleView.setCompoundDrawables(drawable, null, null, null);
        if (left > 0) {
            left = context.getResources().getDimensionPixelSize(left);
            mTitleView.setPadding(left, 0, 0, 0);
        }

        if (drawablePadding > 0) {
            drawablePadding = context.getResources().getDimensionPixelSize(drawablePadding);
            mTitleView.setCompoundDrawablePadding(drawablePadding);
        }
    }

    public void setOkButton(int resId, final View.OnClickListener listener) {
        configureOkButton("", resId, listener, true);
    }

    public void setOkButton(CharSequence text,
                            final View.OnClickListener listener) {
        configureOkButton(text, -1, listener, true);
    }

    /**
     * Same as setOkButton, except the listener runs without the dismiss wrapper, so the dialog
     * stays open after the click.
     */
    public void setOkButtonKeepOpen(int resId, final View.OnClickListener listener) {
        configureOkButton("", resId, listener, false);
    }

    public void setOkButtonKeepOpen(CharSequence text,
                                    final View.OnClickListener listener) {
        configureOkButton(text, -1, listener, false);
    }

    /**
     * Non-empty text wins over resId; empty text with resId -1 keeps the current label. The spacer
     * mDefButton shows only when both buttons are visible. So setOkButton then setCancelButton
     * first hides it (cancel not yet visible) and then shows it when the cancel call finds ok
     * visible.
     */
    private void configureOkButton(CharSequence text, int resId,
                                   final View.OnClickListener listener, boolean withDismiss) {
        if (!TextUtils.isEmpty(text)) {
            mOkButton.setText(text);
        } else if (resId > 0) {
            mOkButton.setText(resId);
        }

        mButtonPanel.setVisibility(View.VISIBLE);
        mOkButton.setVisibility(View.VISIBLE);

        if (mCancelButton.getVisibility() == View.VISIBLE) {
            mDefButton.setVisibility(View.VISIBLE);
        } else {
            mDefButton.setVisibility(View.GONE);
        }
        bindButtonListener(mOkButton, listener, withDismiss);
    }

    public void setCancelButton(int resId, final View.OnClickListener listener) {
        configureCancelButton("", resId, listener, true);
    }

    public void setCancelButton(CharSequence text,
                                final View.OnClickListener listener) {
        configureCancelButton(text, -1, listener, true);
    }

    /**
     * Mirrors configureOkButton with the two buttons swapped, so either call order ends with the
     * spacer visible once both buttons are shown.
     */
    private void configureCancelButton(CharSequence text, int resId,
                                       final View.OnClickListener listener, boolean withDismiss) {
        if (!TextUtils.isEmpty(text)) {
            mCancelButton.setText(text);
        } else if (resId > 0) {
            mCancelButton.setText(resId);
        }

        mButtonPanel.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);
        if (mOkButton.getVisibility() == View.VISIBLE) {
            mDefButton.setVisibility(View.VISIBLE);
        } else {
            mDefButton.setVisibility(View.GONE);
        }
        bindButtonListener(mCancelButton, listener, withDismiss);
    }

    /**
     * Three cases: a listener with withDismiss is wrapped to dismiss afterward, a listener without
     * it is attached as is, and a null listener gets a plain cancel.
     */
    private void bindButtonListener(Button button,
                                    final View.OnClickListener listener, boolean withDismiss) {
        if (button == null) {
            return;
        }
        if (listener != null) {
            if (withDismiss) {
                button.setOnClickListener(new DismissClickListener(listener));
            } else {
                button.setOnClickListener(listener);
            }
        } else {
            button.setOnClickListener(new CancelClickListener());
        }
    }

    /**
     * Runs the caller's listener first and dismisses afterward, so the listener still sees the
     * dialog showing.
     */
    private class DismissClickListener implements View.OnClickListener {
        private View.OnClickListener delegate;

        DismissClickListener(View.OnClickListener listener) {
            delegate = listener;
        }

        @Override
        public void onClick(View v) {
            delegate.onClick(v);
            ZGDialog.this.dismiss();
        }
    }

    /**
     * Uses cancel() rather than dismiss(), so a registered OnCancelListener is notified before the
     * dialog closes.
     */
    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ZGDialog.this.cancel();
        }
    }
}
