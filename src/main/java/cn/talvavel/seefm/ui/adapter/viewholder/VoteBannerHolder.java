package cn.talvavel.seefm.ui.adapter.viewholder;

import android.content.Context;
import android.view.View;

import cn.talvavel.seefm.base.customview.bannerview.holder.BannerViewHolder;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.ui.live.voteandpkview.VoteViewLife;
import cn.talvavel.seefm.ui.live.voteandpkview.VoteViewShow;

/**
 * Builds a vote view chosen by the bean's type. TYPE_LIFE gets the life view, TYPE_SHOW and
 * TYPE_DEFAULT the show view; other types produce none.
 */
public class VoteBannerHolder implements BannerViewHolder<VoteBean> {
    VoteViewLife lifeView;
    VoteViewShow showView;

    static public final int TYPE_DEFAULT = 1;
    static public final int TYPE_SECONDARY = 2;
    static public final int TYPE_LIFE = 3;//生活房
    static public final int TYPE_SHOW = 4;

    @Override
    public View createView(Context context, VoteBean data) {
        // Stays null for TYPE_SECONDARY and any other type.
        View view = null;

        if (data.getType()==TYPE_LIFE){
            lifeView=new VoteViewLife(context);
            view=lifeView;
        }else if (data.getType()==TYPE_SHOW || data.getType()==TYPE_DEFAULT){
            showView=new VoteViewShow(context);
            view=showView;
        }
        return view;
    }

    @Override
    public void bindView(Context context, int position, VoteBean data) {
        switch (data.getType()){
            // Default items bind into showView, which createView makes for them as for TYPE_SHOW.
            case TYPE_DEFAULT:
                if (showView!=null)
                    showView.setVoteBean(data);
                break;
            case TYPE_LIFE:
                if (lifeView!=null)
                    lifeView.setVoteBean(data);
                break;
            case TYPE_SHOW:
                if (showView!=null)
                    showView.setVoteBean(data);
                break;
            // TYPE_SECONDARY and unknown types bind nothing.
            default:
                break;

        }
    }
}
