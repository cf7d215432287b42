/*
 * Shows two CommonListFragment pages in a ViewPager, type 1 (comments) on page 0 and type 2
 * (replies) on page 1. Each page has a tab header whose text color, underline and red dot follow
 * the selected page. The first page shown comes from the messageType argument. When a comment
 * event arrives and its tab is not in view, that tab shows a dot; if the tab is in view, the
 * status check runs at once. Selecting a tab that has a dot runs the check and hides the dot.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.entity.CommentMsgBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MomentMessageFragment extends BaseFragment {

    @BindView(R.id.v_comment_msg_tag)
    View v_comment_msg_tag;
    @BindView(R.id.v_reply_msg_tag)
    View v_reply_msg_tag;
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.tv_reply)
    TextView tv_reply;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.v_reply)
    View v_reply;
    @BindView(R.id.v_comment)
    View v_comment;
    @BindView(R.id.layout_vp)
    ViewPager layout_vp;

    /**
     * Starts at 1, may be replaced by the messageType argument, and is then overwritten by each
     * comment event's type. Only its value at view creation chooses the first page.
     */
    int messageType = 1;

    public static MomentMessageFragment newInstance() {
        return new MomentMessageFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return this.getLayoutInflater().inflate(R.layout.fragment_moment_message, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            // Falls back to 1, the comments page, when the key is missing.
            messageType = bundle.getInt("messageType",1);
        }

        title_view.setTitle("动态通知");
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        // The order of this list sets the page indices that updateTabs and OnClick rely on: 0 for
        // comments and 1 for replies.
        List<BaseFragment> fragments = new ArrayList<>();
        // 评论
        BaseFragment commentFragment = CommonListFragment.newInstance(1);
        fragments.add(commentFragment);

        // 回复
        BaseFragment replyFragment = CommonListFragment.newInstance(2);
        fragments.add(replyFragment);

        // 适配器，绑定layout_vp
        MainFragmentPagerAdapter mainPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
        layout_vp.setAdapter(mainPagerAdapter);
        layout_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Maps the type to a page index: 1 gives page 0 (comments) and 2 gives page 1 (replies).
        layout_vp.setCurrentItem(messageType - 1);
    }

    /**
     * Handles only positions 0 and 1; any other position changes nothing.
     */
    private void updateTabs(int position) {
        switch (position) {
            // The read call runs only while the tab's dot is visible, so reselecting a tab does
            // not repeat it. Both tabs use the same checkStatus call, whose moment/my-read request
            // marks the messages read.
            case 0:
                if (v_comment_msg_tag.getVisibility() == View.VISIBLE) {
                    ModuleManager.getCommunityActionApi().checkStatus();
                    v_comment_msg_tag.setVisibility(View.INVISIBLE);
                }
                // The selected tab gets white text and a white underline; the other tab gets gray
                // text and a transparent underline.
                tv_comment.setTextColor(App.getInstance().getResources().getColor(R.color.comm_cl_white));
                v_comment.setBackgroundColor(App.getInstance().getResources().getColor(R.color.comm_cl_white));
                tv_reply.setTextColor(App.getInstance().getResources().getColor(R.color.rgbaaaaaa));
                v_reply.setBackgroundColor(App.getInstance().getResources().getColor(R.color.comm_cl_transparent));
                break;
            case 1:
                if (v_reply_msg_tag.getVisibility() == View.VISIBLE) {
                    ModuleManager.getCommunityActionApi().checkStatus();
                    v_reply_msg_tag.setVisibility(View.INVISIBLE);
                }
                tv_reply.setTextColor(App.getInstance().getResources().getColor(R.color.comm_cl_white));
                v_reply.setBackgroundColor(App.getInstance().getResources().getColor(R.color.comm_cl_white));
                tv_comment.setTextColor(App.getInstance().getResources().getColor(R.color.rgbaaaaaa));
                v_comment.setBackgroundColor(App.getInstance().getResources().getColor(R.color.comm_cl_transparent));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rl_comment, R.id.rl_reply})
    public void OnClick(View v) {
        // Only changes the page. The page change listener then calls updateTabs, which updates the
        // dots and colors.
        switch (v.getId()) {
            case R.id.rl_comment:
                layout_vp.setCurrentItem(0);
                break;
            case R.id.rl_reply:
                layout_vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        // Only code 2007 is handled; every other event is ignored.
        int code = msg.getCode();
        if(code == 2007){
            handleCommentMessage(msg);
        }
    }

    // 处理评论消息
    private void handleCommentMessage(EventMsg msg){
        if(msg == null){
            return;
        }
        CommentMsgBean commentMsgBean = (CommentMsgBean) msg.getData();
        if(commentMsgBean == null){
            return;
        }

        // Saves the event's type in the shared field before choosing the tab.
        messageType = commentMsgBean.getType();
        switch (messageType) {
            case 1:{
                int currentPosition = layout_vp.getCurrentItem();
                // Example: the replies page (1) is showing and a type 1 event arrives, so the
                // comment tab gets a dot. When the user later selects page 0, updateTabs runs
                // checkStatus and hides the dot.
                if(currentPosition != 0){
                    v_comment_msg_tag.setVisibility(View.VISIBLE);
                }else{
                    ModuleManager.getCommunityActionApi().checkStatus();
                }
                break;
            }

            case 2:{
                int currentPosition = layout_vp.getCurrentItem();
                if(currentPosition != 1){
                    v_reply_msg_tag.setVisibility(View.VISIBLE);
                }else{
                    ModuleManager.getCommunityActionApi().checkStatus();
                }
                break;
            }
            // Types other than 1 and 2 change nothing.
            default:break;
        }

    }
}
