/*
 * A non-cancelable dialog with a message line and a loading image. onCreate inflates the layout,
 * binds the views through ButterKnife, and applies any text that was set earlier. setContentRes
 * and setContentText store the text and write it to the view only once the view is bound.
 */
package cn.talvavel.seefm.base.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyDialog extends Dialog {
    @BindView(R.id.textView)
    TextView tvContent;

    @BindView(R.id.iv_loading)
    SimpleDraweeView ivLoading;

    private Context appContext;
    private String content = "";
    private String placeholder = "";

    boolean isLoading = false;

    public MyDialog(@NonNull Context context) {
        this(context, 0, false);
    }

    /**
     * Both constructors end here. The style is always R.style.DialogStyle, and the back key and
     * outside taps do not cancel the dialog.
     */
    public MyDialog(@NonNull Context context, int themeResId, boolean isLoading) {
        super(context, R.style.DialogStyle);
        appContext = context.getApplicationContext();
        this.isLoading = false;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        ButterKnife.bind(this);
        FrescoImageLoader.loadResImage(ivLoading, R.drawable.icon_player_loading);
        // Empty or null text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content) && tvContent != null) {
            tvContent.setText(content);
        }
    }

    /**
     * Resolves the string through the application context captured in the constructor.
     */
    public void setContentRes(int id) {
        content = appContext.getString(id);
        if(tvContent != null){
            tvContent.setText(content);
        }
    }

    public void setContentText(String content) {
        this.content = content;
        // the view only exists after onCreate; earlier text is applied there
        if(this.content != null && tvContent != null){
            tvContent.setText(this.content);
        }
    }

    /**
     * setCancelable(false) stops the base handler from closing the dialog, so the explicit dismiss
     * is what closes it on back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
