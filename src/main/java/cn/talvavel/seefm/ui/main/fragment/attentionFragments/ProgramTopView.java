/*
 * Custom FrameLayout that inflates layout_program_top into itself and binds its child views to the
 * fields below, so callers can reach the image, text views, host list, button and icon directly.
 * All three constructors end in the three-argument one, so inflation and binding happen however
 * the view is created.
 */
package cn.talvavel.seefm.ui.main.fragment.attentionFragments;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A FrameLayout that holds layout_program_top, whose child fields are bound from it.
 */
public class ProgramTopView extends FrameLayout {

    @BindView(R.id.iv_pic)
    SimpleDraweeView iv_pic;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_play_count)
    TextView tv_play_count;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.recyclerView_host)
    RecyclerView recyclerView_host;
    @BindView(R.id.btn_subscribe)
    Button btn_subscribe;
    @BindView(R.id.iv_more)
    ImageView iv_more;


    /**
     * Chains to the two-argument form with null attributes, which in turn passes a default style
     * attribute of 0.
     */
    public ProgramTopView(Context context) {
        this(context, null);
    }


    public ProgramTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ButterKnife binds against the inflated tree added to this view. Every @BindView id must
        // therefore exist in layout_program_top, or binding throws.
        View topView_inflate = LayoutInflater.from(context).inflate(R.layout.layout_program_top, this, true);
        // With attachToRoot true, inflate returns the root, so topView_inflate is this view itself
        // and binding searches the whole tree.
        ButterKnife.bind(this, topView_inflate);
    }


}
