/*
 * Drives the bottom button bar of a live room. It builds a list of ChatBtnBean buttons from the
 * presenter's live status and stream type and from the gift room manager's LiveData, binds each
 * button to a label, an icon and a red dot, and dispatches clicks by button id. Most click
 * handlers first require the presenter to report an active link-mic state, then throttle repeated
 * taps, then call the presenter, post an EventMsg, open a screen or show a dialog. Button 5 is an
 * expandable parent whose sub items the base adapter inserts and removes. The public update
 * methods change beans in place and then call notifyDataSetChanged, so the bar is redrawn from the
 * changed beans.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.ChatBtnBean;
import cn.talvavel.seefm.model.entity.LinkMicBeanInit;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 房间直播底部按钮的recyeView的适配器
 */

public class LiveChatBtnAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ChatBtnBean, BaseViewHolder>
    implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

  /**
   * Source of the live status, stream type, source type and effect-suspension flag that both the
   * button building and the click handlers read.
   */
  private LiveRoomPresenter presenter;

  /**
   * Passes null data to the base adapter, so the bar stays empty until refreshButtons supplies a
   * list, and registers this adapter as its own item click listener.
   */
  public LiveChatBtnAdapter(LiveRoomPresenter presenter) {
    super(null);
    this.presenter = presenter;
    // Only view type 0 is registered, so every bean, including the sub items of the more button,
    // uses the item_live_chat_btn layout.
    addItemType(0, R.layout.item_live_chat_btn);
    setOnItemClickListener(this);
    Preconditions.checkArgument(presenter != null);
  }

  /**
   * Called by the base adapter for each visible row. A change to a bean shows on screen only after
   * one of the notify calls below.
   */
  @Override protected void convert(BaseViewHolder helper, ChatBtnBean item) {
    if (item == null) return;

    View vPoint = helper.getView(R.id.red_point_img);
    SimpleDraweeView icon = (SimpleDraweeView) helper.getView(R.id.live_chat_btn_img);
    TextView tv = (TextView) helper.getView(R.id.live_chat_btn);

    tv.setText(item.getName());
    FrescoImageLoader.loadResImage(icon, item.getDrawableId());
    // Both branches set the visibility because rows are recycled, so the red dot must be reset
    // explicitly for beans that have no dot.
    if (item.isPointShow()) {
      vPoint.setVisibility(View.VISIBLE);
    } else {
      vPoint.setVisibility(View.GONE);
    }
  }

  /**
   * Taps on disabled beans are ignored. For example, the id 6 button that buildButtonList creates
   * for play source 4 is disabled and does nothing.
   */
  @Override public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
    if (presenter == null) return;

    ChatBtnBean item = getItem(position);
    if (item == null || !item.isEnabled()) return;

    // Most cases check the live state before the 500 ms throttle. A tap after the program has
    // ended therefore always shows the toast, even when it comes right after an earlier tap.
    switch (item.getId()) {
      case 1:  // 赞
        //只有正在直播才可以点赞
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }

        if (ClickUtils.isFastClick(500)) return;
        // The like is sent only when requireLogin returns true.
        if (Navigator.requireLogin()) {
          presenter.likeCurrentLive();
        }
        break;
      case 2: // 聊天
        //只有正在直播才可以聊天
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }

        if (ClickUtils.isFastClick(500)) return;
        StatisticsUtils.onEvent("Home_Message");
        EventBusHelper.postEvent(new EventMsg(3037));
        break;
      case 3: //投票
        //直播才可以投票
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }
        if (ClickUtils.isFastClick(500)) {
          return;
        }
        if (Navigator.requireLogin()) {
          if (!presenter.isLinkMicActive()) {
            ToastUtils.showToast("主持人下班啦");
            return;
          }
          // 更改红点状态
          item.setPointShow(false);
          notifyDataSetChanged();
          Navigator.openVoteCenterShow(presenter.getStreamType());
        }
        break;

      case 4: //分享
        // Only live status 1 or 0 logs a statistics event. Any other status shares without
        // logging.
        if (presenter.getLiveStatus() == 1) {
          StatisticsUtils.onEvent("Data_Share_Page4");
        } else if (presenter.getLiveStatus() == 0) {
          StatisticsUtils.onEvent("Data_Share_Page5");
        }
        ShareHelper.shareLive(MainActivity.getInstance());
        break;

      case 5: //更多
        // The adapter position is needed so the base adapter can insert or remove the more
        // button's sub items directly after it.
        toggleMore(item, position);
        break;

      case 6: // 切换音视频
        //只有直播中才可以切音视频
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }
        // While the gift room manager reports linking, the tap only shows a toast and the source
        // is not switched.
        if (ModuleManager.getGiftRoomManager().isLinking()) {
          ToastUtils.showToast("您正在连线,该功能暂不可使用");
        } else {
          if (ClickUtils.isFastClick(500)) {
            return;
          }
          toggleVideo(item);
          break;
        }
        break;

      case 7: // 屏蔽动画
        //屏蔽动画只有直播中才可以
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }
        if (ClickUtils.isFastClick(500)) {
          return;
        }
        toggleEffect(item);
        break;

      case 8: // 举报
        //只有直播中才可以举报
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }
        if (ClickUtils.isFastClick(500)) {
          return;
        }
        StatisticsUtils.onEvent("Home_Report");
        if (Navigator.requireLogin()) { // 要求登录
          showReportDialog();
        }
        break;

      case 9: // 直播管理
        //只有直播中才可以管理
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }

        if (ClickUtils.isFastClick(500)) return;
        if (Navigator.requireLogin()) {
          StatisticsUtils.onEvent("Home_Setting");
          Navigator.openLiveManagement();
        }
        break;

      case 10: // 福袋
        //只有直播中才可以抢福袋
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }

        if (ClickUtils.isFastClick(500)) return;
        EventBusHelper.postEvent(new EventMsg(3039, 2));
        break;

      case 11://管理员 开关连线
        //只有直播中才可以开关连线
        if (!presenter.isLinkMicActive()) {
          ToastUtils.showToast("节目结束啦～");
          return;
        }
        if (ClickUtils.isFastClick(500)) return;

        showLinkMicDialog();

        break;
    }
  }

  /**
   * 弹开启、关闭连线的对话框
   */
  private void showLinkMicDialog() {
    // Returns silently when there is no LiveData or no link data. isLink is captured when the
    // dialog opens, so OK acts on that state even if the link changes while the dialog is shown. A
    // value other than 0 or 1 shows a dialog with no message, and its OK button does nothing.
    final LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
    if (liveData == null) return;
    LinkMicBeanInit linkData = liveData.getLink_data();
    if (linkData == null) return;
    final int isLink = linkData.getIs_link();
    final ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
    dialog.setTitle("提示");
    dialog.setCancelButton("取消", null);
    if (isLink == 0) {
      dialog.setMessage("确认开启连线?");
    } else if (isLink == 1) {
      dialog.setMessage("确认关闭连线?");
    }
    dialog.setOkButton("确定", new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (isLink == 0) {
          // Both open and close use the room number from the LiveData captured when the dialog was
          // opened.
          ModuleManager.getGiftRoomManager().openLink(liveData.getNumber());
        } else if (isLink == 1) {
          ModuleManager.getGiftRoomManager().closeLink(liveData.getNumber());
        }
      }
    });
    dialog.show();
  }

  /**
   * Returns without a dialog when there is no LiveData. The chosen option text is sent as the
   * report reason.
   */
  private void showReportDialog() {
    final LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
    if (liveData == null) {
      return;
    }

    String[] items = { "广告", "色情、反动", "恶意人身攻击、诽谤他人" };

    SingleSelectDialog singleSelectDialog = new SingleSelectDialog();
    View inflate =
        View.inflate(MainActivity.getInstance(), R.layout.layout_single_header_view, null);
    // Makes the inflated header full width and centred above the options.
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    TextView viewById = (TextView) inflate.findViewById(R.id.title_tv);
    viewById.setText("举报直播间");
    inflate.setLayoutParams(layoutParams);
    singleSelectDialog.showItemsWithHeader(inflate, items);

    singleSelectDialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
      @Override public void onItemSelected(int position, String item) {
        // The live status is read when an option is picked, not when the dialog opens. Status 1
        // reports the room number with type 1, status 0 reports the play id with type 3, and any
        // other status sends nothing.
        if (presenter.getLiveStatus() == 1) {
          ModuleManager.getGiftRoomManager().report(liveData.getNumber(), item, 1, "");
        } else if (presenter.getLiveStatus() == 0) {
          ModuleManager.getGiftRoomManager().report(liveData.getPlay_id(), item, 3, "");
        }
      }
    });
    singleSelectDialog.show();
  }

  /**
   * 切换屏蔽动画的状态
   */
  private void toggleEffect(ChatBtnBean item) {
    if (item == null) return;

    // 取反
    presenter.setSuspended(!presenter.isSuspended());
    if (presenter.isSuspended()) {
      item.setName("特效/关");
      item.setDrawableId(R.drawable.icon_live_chat_bottom_effect_off);
      ToastUtils.showToast("礼物动画已屏蔽");
    } else {
      item.setName("特效/开");
      item.setDrawableId(R.drawable.icon_live_chat_bottom_effect_on);
      ToastUtils.showToast("礼物动画已开启");
    }

    // Broadcasts the new suspension flag under code 3033.
    EventBusHelper.postEvent(new EventMsg(3033, presenter.isSuspended()));

    notifyDataSetChanged();
  }

  /**
   * 切换 音/视频，按钮可能在"更多"的子菜单里
   */
  public void toggleVideoMode() {
    // Does nothing for live type 2. Otherwise it toggles the first id 6 button found at the top
    // level, or else the first one inside the more button's sub items, and then stops.
    if (presenter.getLiveType() == 2) {
      return;
    }
    List<ChatBtnBean> data = getData();
    int count = data.size();
    if (count <= 0) return;

    for (ChatBtnBean item : data) {
      if (item == null) {
        continue;
      }

      if (item.getId() == 6) {
        toggleVideo(item);
        return;
      }
      if (item.getId() == 5) {
        List<ChatBtnBean> childList = item.getSubItems();
        // A more button with null sub items ends the search, even if later top-level items follow.
        if (childList == null) return;
        for (ChatBtnBean child : childList) {
          if (child == null) continue;
          if (child.getId() == 6) {
            toggleVideo(child);
            return;
          }
        }
      }
    }
  }

  /**
   * 切换音视频
   */
  private void toggleVideo(ChatBtnBean item) {
    if (item == null) return;

    // The statistics event is logged before any check, so it is recorded even when the switch is
    // then refused.
    StatisticsUtils.onEvent("Home_Vidio");
    //判断是不是直播
    if (!presenter.isLinkMicActive()) {
      ToastUtils.showToast("主持人下班啦");
      return;
    }

    // When canChangeSource returns false, the tap does nothing and shows no toast.
    if (!ClickUtils.canChangeSource()) {
      return;
    }
    // Source type 4 switches to 0 and relabels the button "切换音频". Any other value switches to 4,
    // relabels it "切换视频" and forces portrait orientation. Both paths post code 3008 with the new
    // type.
    boolean changeVideo = presenter.getCurSourceType() == 4;

    if (changeVideo) {
      item.setName("切换音频");
      item.setDrawableId(R.drawable.icon_live_chat_bottom_vedio);
      presenter.changeSourceType(0);
      EventBusHelper.postEvent(new EventMsg(3008, 0));
    } else {
      item.setName("切换视频");
      item.setDrawableId(R.drawable.icon_live_chat_bottom_audio);
      presenter.changeSourceType(4);
      EventBusHelper.postEvent(new EventMsg(3008, 4));

      ScreenUtils.setOrientationIfChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    notifyDataSetChanged();
  }

  /**
   * 弹出更多菜单
   */
  private void toggleMore(ChatBtnBean item, int position) {
    if (item == null) return;
    // This uses a shorter 200 ms throttle, and the case 5 branch has no live-state check, so the
    // more menu can be toggled in any state.
    if (ClickUtils.isFastClick(200)) return;

    // Expansion is not animated. Code 3065 carries the new expanded state so that listeners see
    // the menu as open or closed.
    if (item.isExpanded()) { //展开的，执行收起操作
      item.setDrawableId(R.drawable.icon_live_chat_bottom_more_close);
      EventBusHelper.postEvent(new EventMsg(3065, false));
      collapse(position, false);
    } else {    //收起的，执行展开操作
      item.setDrawableId(R.drawable.icon_live_chat_bottom_more_open);
      EventBusHelper.postEvent(new EventMsg(3065, true));
      expand(position, false);
    }
  }

  /**
   * 重新生成底部按钮列表
   */
  public void refreshButtons(boolean isHostExit) {
    if (presenter == null) return;
    // When the host exits, the menu is forced closed. Otherwise the current expansion of the more
    // button is kept, so rebuilding does not close an open menu.
    final boolean expanded = isHostExit ? false : isMoreExpanded();

    List<ChatBtnBean> btnList = buildButtonList(expanded);
    // An empty list, for example for a live status other than 0 or 1, or stream type 1 or 2
    // missing under status 1, leaves the current buttons in place.
    if (btnList == null || btnList.size() == 0) return;

    RecyclerView chatBtnView = getRecyclerView();
    if (chatBtnView == null) return;

    // The cast assumes that the attached RecyclerView uses a GridLayoutManager.
    GridLayoutManager gridLayoutManager = (GridLayoutManager) chatBtnView.getLayoutManager();
    if (gridLayoutManager == null) return;

    // Worked example: stream type 2 builds six buttons, so the span count is 5 and the sixth
    // button wraps to a second row. Status 0 with play source 0 builds four buttons, giving 4
    // spans.
    final int count = btnList.size();
    //按钮一行数量不超过5个
    gridLayoutManager.setSpanCount(count > 5 ? 5 : count);

    //这里必须清空，否则会重复叠加
    getData().clear();
    // The new beans start collapsed. When the old menu was open, expandAll re-inserts the sub
    // items of the more button after the data is set.
    setNewData(btnList);
    //动画展示
    if (expanded) expandAll();
  }

  /**
   * @param expandChatBtn 更多的按钮是否展开 用于设置更多按钮的状态
   */
  private List<ChatBtnBean> buildButtonList(boolean expandChatBtn) {
    // Returns null only when there is no presenter. An unmatched status or stream type returns an
    // empty list.
    if (presenter == null) return null;
    List<ChatBtnBean> list = new ArrayList<>();
    if (presenter.getLiveStatus() == 1) {
      LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
      if (presenter.getStreamType() == 1) {

        // 赞
        int isStar = 0; // 是否已点赞
        String starCount = "0"; // 赞的个数
        if (liveData != null) {
          // Both the label and the icon of the like button fall back to "0" and the plain icon
          // when there is no LiveData.
          starCount = ClickUtils.formatCount(liveData.getStars());
          isStar = liveData.getIs_stars();
        }
        list.add(new ChatBtnBean(1, starCount,
            isStar == 1 ? R.drawable.icon_live_chat_bottom_zan_click
                : R.drawable.icon_live_chat_bottom_zan));

        //分享
        list.add(new ChatBtnBean(4, "分享", R.drawable.icon_live_chat_bottom_share));

        // 切换音视频 只有在音频和视频的时候能够显示按钮 其他状态都隐藏
        if (presenter.getPlaySource() == 0) { //视频
          // Play source 0 gives an enabled switch button. Source 4 gives a disabled one that
          // onItemClick ignores. Any other source gives no switch button.
          ChatBtnBean changeVideo =
              new ChatBtnBean(6, "切换音频",R.drawable.icon_live_chat_bottom_vedio);
          list.add(changeVideo);
        } else if (presenter.getPlaySource() == 4) {//音频
          ChatBtnBean changeVoice =
              new ChatBtnBean(6, "切换视频", R.drawable.icon_live_chat_bottom_audio_disabled);
          changeVoice.setEnabled(false);
          list.add(changeVoice);
        }

        // 投票
        ChatBtnBean vote =
            new ChatBtnBean(3, "投票", R.drawable.icon_live_chat_bottom_vote);
        if (liveData != null) {
          VoteBean vote_data = liveData.getVote_data();
          if (vote_data != null) {
            int voting = vote_data.getIs_voting(); //投票开没开启
            int is_vote = vote_data.getIs_vote(); //有没经投票
            // The dot shows only when voting is open (is_voting 1) and the user has not voted
            // (is_vote 0).
            if (voting == 1 && is_vote == 0) {//开启投票并且没有投票 展示小红点
              vote.setPointShow(true);
            }
          }
        }
        list.add(vote);

        // 更多
        ChatBtnBean moreBtn = new ChatBtnBean(5, "更多",
            expandChatBtn ? R.drawable.icon_live_chat_bottom_more_open
                : R.drawable.icon_live_chat_bottom_more_close);
        // The effect toggle, the report button and, for star values 2 or 3, the management button
        // exist only as sub items of the more button in stream type 1.
        if (presenter.isSuspended()) {
          moreBtn.addSubItem(new ChatBtnBean(7, "特效/关",
              R.drawable.icon_live_chat_bottom_effect_off));
        } else {
          moreBtn.addSubItem(new ChatBtnBean(7, "特效/开",
              R.drawable.icon_live_chat_bottom_effect_on));
        }
        moreBtn.addSubItem(
            new ChatBtnBean(8, "举报", R.drawable.icon_live_chat_bottom_report));

        //管理员－》管理设置
        if (liveData != null && (liveData.getStar() == 2 || liveData.getStar() == 3)) {
          moreBtn.addSubItem(
              new ChatBtnBean(9, "管理", R.drawable.icon_live_chat_bottom_management));
        }
        list.add(moreBtn);
      } else if (presenter.getStreamType() == 2) {

        // Stream type 2 builds a flat list with no more button, so every action there is a
        // top-level button.
        list.add(new ChatBtnBean(10, "福袋",  R.drawable.icon_live_chat_bottom_red_packet));
        list.add(new ChatBtnBean(9, "管理", R.drawable.icon_live_chat_bottom_management));
        list.add(new ChatBtnBean(3, "投票", R.drawable.icon_live_chat_bottom_vote));
        list.add(new ChatBtnBean(4, "分享", R.drawable.icon_live_chat_bottom_share));
        //开关连线按钮
        if (liveData != null && liveData.getLink_data() != null
            && liveData.getLink_data().getIs_link() == 1) {
          list.add(new ChatBtnBean(11, "关闭连线",
              R.drawable.icon_live_chat_bottom_link_off));
        } else {
          list.add(new ChatBtnBean(11, "开启连线",
              R.drawable.icon_live_chat_bottom_link_on));
        }
        if (presenter.isSuspended()) {
          list.add(new ChatBtnBean(7, "特效/关",
              R.drawable.icon_live_chat_bottom_effect_off));
        } else {
          list.add(new ChatBtnBean(7, "特效/开",
              R.drawable.icon_live_chat_bottom_effect_on));
        }
      }
    } else if (presenter.getLiveStatus() == 0) {
      // Status 0 builds like, share, an optional switch button (play source 0 only) and report,
      // all at the top level.
      LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
      // 赞
      int isStar = 0; // 是否已点赞
      String starCount = "0"; // 赞的个数
      if (liveData != null) {
        starCount = ClickUtils.formatCount(liveData.getStars());
        isStar = liveData.getIs_stars();
      }
      list.add(new ChatBtnBean(1, starCount,
          isStar == 1 ? R.drawable.icon_live_chat_bottom_zan_click
              : R.drawable.icon_live_chat_bottom_zan));
      //分享
      list.add(new ChatBtnBean(4, "分享", R.drawable.icon_live_chat_bottom_share));

      // 切换音视频
      if (presenter.getPlaySource() == 0) { //视频
        ChatBtnBean changeVideo =
            new ChatBtnBean(6, "切换音频", R.drawable.icon_live_chat_bottom_vedio);
        list.add(changeVideo);
      }
      list.add(new ChatBtnBean(8, "举报", R.drawable.icon_live_chat_bottom_report));
    }
    return list;
  }

  /**
   * 点赞后更新点赞按钮的显示状态
   */
  public void showLiked() {
    // Updates only the first id 1 button. The animation starts before the redraw because convert
    // never touches live_chat_btn_img_1 or the static icon's visibility, so the redraw keeps the
    // animation visible.
    List<ChatBtnBean> data = getData();
    int count = data.size();
    if (count > 0) {
      ChatBtnBean item;
      for (int i = 0; i < count; i++) {
        item = getItem(i);
        if (item != null && item.getId() == 1) {
          playLikeAnimation(i);
          LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
          //数据为空时不更新赞的个数
          if (liveData != null) {
            // When there is no LiveData, the old count label stays but the icon still changes to
            // the clicked state.
            item.setName(ClickUtils.formatCount(liveData.getStars()));
          }
          item.setDrawableId(R.drawable.icon_live_chat_bottom_zan_click);
          notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * 播放点赞动画
   */
  private void playLikeAnimation(int position) {
    // getViewByPosition gives null when the row is not laid out. In that case no animation plays,
    // and showLiked still updates the bean.
    SimpleDraweeView staticImage = (SimpleDraweeView) getViewByPosition(position, R.id.live_chat_btn_img);
    SimpleDraweeView animImage = (SimpleDraweeView) getViewByPosition(position, R.id.live_chat_btn_img_1);
    if (staticImage == null || animImage == null) {
      return;
    }

    // The static icon is hidden and the animated one is shown until AnimEndCallback swaps them
    // back.
    staticImage.setVisibility(View.INVISIBLE);
    animImage.setVisibility(View.VISIBLE);

    // Loads the animated like resource at 45dp square. ImageLoadCallback limits it to one loop and
    // restores the icons afterwards.
    FrescoImageLoader.loadResImage(animImage, R.drawable.icon_live_chat_bottom_zan_anim,
        ScreenUtils.getDimensionPixels(R.dimen.dp_45),
        ScreenUtils.getDimensionPixels(R.dimen.dp_45),
        new ImageLoadCallback(staticImage, animImage));
  }

  /**
   * 更多的按钮是否展开
   *
   * @return true：展开
   */
  private boolean isMoreExpanded() {
    // Only the first id 5 button is checked. An empty list or a list with no more button counts as
    // collapsed.
    List<ChatBtnBean> data = getData();
    if (data.size() == 0) { //数据无效的时候，认为没有展开
      return false;
    }

    for (ChatBtnBean item : data) {
      if (item == null) continue;
      if (item.getId() == 5) {
        return item.isExpanded();
      }
    }
    return false;
  }

  /**
   * 设置投票按钮的小红点
   */
  public void setVotePointShow(boolean isShow) {
    if (presenter == null) {
      return;
    }
    // Only stream type 1 is updated. In stream type 2 the vote button is never given a dot by this
    // method.
    if (presenter.getStreamType() == 1) {
      List<ChatBtnBean> data = getData();
      if (data.size() == 0) {
        return;
      }
      for (ChatBtnBean item : data) {
        if (item == null) continue;
        if (item.getId() == 3) { //投票
          item.setPointShow(isShow);
          notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * 更新开关连线按钮的状态
   */
  public void setLinkState(boolean isLinked) {
    if (presenter == null) {
      return;
    }
    // Only stream type 2 is updated. id 11 buttons are relabelled at the top level and inside the
    // more button's sub items, followed by a single redraw at the end.
    if (presenter.getStreamType() == 2) {
      List<ChatBtnBean> data = getData();
      if (data.size() <= 0) return;

      for (ChatBtnBean item : data) {
        if (item == null) {
          continue;
        }
        if (item.getId() == 11) {//连线
          if (isLinked) {
            item.setName("关闭连线");
            item.setDrawableId(R.drawable.icon_live_chat_bottom_link_off);
          } else {
            item.setName("开启连线");
            item.setDrawableId(R.drawable.icon_live_chat_bottom_link_on);
          }
        } else if (item.getId() == 5) {
          List<ChatBtnBean> childList = item.getSubItems();
          if (childList == null) return;
          for (ChatBtnBean child : childList) {
            if (child == null) continue;
            if (child.getId() == 11) {//连线
              if (isLinked) {
                child.setName("关闭连线");
                child.setDrawableId(R.drawable.icon_live_chat_bottom_link_off);
              } else {
                child.setName("开启连线");
                child.setDrawableId(R.drawable.icon_live_chat_bottom_link_on);
              }
              break;
            }
          }
        }
      }
      notifyDataSetChanged();
    }
  }

  /**
   * Holds both image views of one row so the delayed callback can swap their visibility after the
   * animation.
   */
  class ImageLoadCallback extends FrescoImageLoader.ControllerListenerAdapter {

    final SimpleDraweeView staticImage, animImage;

    ImageLoadCallback(SimpleDraweeView staticImage, SimpleDraweeView animImage) {
      this.staticImage = staticImage;
      this.animImage = animImage;
    }

    /**
     * Sets the drawable's private loop count to 1 through reflection, then schedules the swap back
     * after one loop of mDurationMs. If a field is missing or the animatable is not an
     * AbstractAnimatedDrawable, the exception is printed, no swap is scheduled, and the animated
     * view stays visible.
     */
    @Override public void notifyFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
      try {
        //通过反射让动画只播放一次
        Field loopCountField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
        loopCountField.setAccessible(true);
        loopCountField.set(animatable, 1);

        //动画时长结束后恢复静态图标
        Field durationField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
        durationField.setAccessible(true);
        DelayUtils.postDelayed((int) durationField.get(animatable), new AnimEndCallback(this));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Fresco calls this once the final image is set. It forwards to notifyFinalImageSet with
     * imageInfo cast to ImageInfo.
     */
    @Override public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
      notifyFinalImageSet(id, (ImageInfo) imageInfo, animatable);
    }

    /**
     * Holds the outer callback so the delayed run can reach both image views.
     */
    class AnimEndCallback extends DelayUtils.DelayCallback {

      final ImageLoadCallback owner;

      AnimEndCallback(ImageLoadCallback owner) {
        this.owner = owner;
      }

      /**
       * Shows the static icon again and hides the animated one, returning the row to the state
       * that convert draws.
       */
      @Override public void run() {
        owner.staticImage.setVisibility(View.VISIBLE);
        owner.animImage.setVisibility(View.INVISIBLE);
      }
    }
  }
}
