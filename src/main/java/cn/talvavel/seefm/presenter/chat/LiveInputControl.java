/*
 * Runs the live room's chat input bar: a text field with @-mention handling, an emoticon panel
 * paged in a ViewPager with a dot indicator, and sending through the gift room manager. The base
 * class lifts the panel above the keyboard; this class turns shouldHideOnClose off and instead
 * closes the whole input from its keyboard listener when the keyboard goes down with no emoticon
 * panel showing. Every click goes through onClickView, and showKeyboard and reset refit the
 * emoticon panel to the current orientation. atNames and atUsers are parallel lists filled by
 * insertAtUser, trimmed by the delete-key handler through removeAtUser, and cleared whenever the
 * text becomes blank, which happens after each send.
 */
package cn.talvavel.seefm.presenter.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.AtMentionFilter;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.SpanUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.Emoticon;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.adapter.EmoticonPagerAdapter;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 直播间输入框、emoji工具栏
 * </pre>
 */
public class LiveInputControl extends BaseInputControl {
    /**
     * These fields have no initializer, so the values ButterKnife assigns during the base
     * constructor survive; fields with initializers below are set only after that constructor
     * returns.
     */
    @BindView(R.id.live_room_chat_edit_text)
    EditText editText;
    @BindView(R.id.emoticon_vp)
    ViewPager emoticon_vp;
    @BindView(R.id.emoticon_btn)
    ImageView emoticon_btn;
    @BindView(R.id.emoticon_fl)
    View emoticon_fl;
    @BindView(R.id.emoticon_ll)
    View emoticon_root_view;
    @BindView(R.id.send_btn)
    View send_btn; //发送按钮

    /**
     * A single instance, so updatePageIndicator can remove and re-add it without stacking
     * listeners on the pager.
     */
    private PagePointListener pagePointListener;
    @BindView(R.id.ll_points)
    LinearLayout ll_points;
    /**
     * Index of the highlighted dot; reset to 0 whenever the dots are rebuilt.
     */
    private int currentPage;
    /**
     * Read for getLiveStatus and getRoomId; status 1 also sets the first AtMentionFilter flag in
     * initInput.
     */
    private LiveRoomPresenter inputSource;
    /**
     * Gets one entry per inserted emoticon, loses its last entry when an emoticon is deleted as a
     * whole, and is cleared after each send.
     */
    private List<SpannableString> spanList = new ArrayList<>();
    /**
     * updateEmoticonLayout puts bigAdapter on the pager in portrait and smallAdapter otherwise.
     */
    private EmoticonPagerAdapter bigAdapter; //大屏emoji适配器
    private EmoticonPagerAdapter smallAdapter;//小屏emoji适配器

    /**
     * Applied both by the LengthFilter and by the emoticon size check; initInput reads it after
     * this initializer has run.
     */
    private int maxTextLength = 80; //输入软键盘最大字数
    /**
     * Font size in pixels, passed to SpanUtils.buildEmojiSpan when mentions are restyled.
     */
    private int textSize = 0;
    private List<AtUserBean> atUsers = new ArrayList<>(); //需要艾特的用户
    private List<String> atNames = new ArrayList<>(); //需要@的名称列表
    //emoji点击事件
    private AdapterView.OnItemClickListener emoticonClickListener = new AdapterView.OnItemClickListener() {
        // A grid item either deletes backwards or inserts its emoticon at the cursor; exceptions
        // from the edits are printed and the click is dropped.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (editText == null) return;
            Emoticon emoticon = (Emoticon) adapterView.getAdapter().getItem(i);
            if (emoticon == null) return;
            try {
                String content = emoticon.name;
                // Items with an empty name or the literal "null" are ignored.
                if (!StringUtils.isNotEmpty(content) || "null".equals(content))
                    return;
                if ("emotionDel".equals(content)) {
                    // When an emoji span ends right at the cursor, removes that emoji's full range
                    // in one step.
                    Editable delEditable = editText.getEditableText();
                    // Example: with a span over 2..8 and the cursor at 8, getSpans(7, 8) finds it
                    // ending at 8, so chars 2..8 go in one step; with no such span one char before
                    // the cursor is deleted.
                    int delEnd = editText.getSelectionStart();
                    int delStart = -1;
                    for (EmoticonSpan s : delEditable.getSpans(delEnd - 1, delEnd, EmoticonSpan.class)) {
                        if (delEditable.getSpanEnd(s) == delEnd) delStart = delEditable.getSpanStart(s);
                    }
                    if (delStart >= 0) {
                        delEditable.delete(delStart, delEnd);//删除
                        if (spanList.size() > 0) spanList.remove(spanList.size() - 1);
                    } else {
                        editText.getEditableText()
                                .delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                    }
                } else {
                    Editable editable = editText.getText();
                    // Each emoticon stays in the text as its name's characters under the span, so
                    // the name length counts toward the limit: 76 chars plus a 6-char name is 82 >
                    // 80 and is refused.
                    if (editable != null && editable.length() + content.toString().length() > maxTextLength)
                        return;
                    Drawable drawable = MainActivity.getInstance().getResources().getDrawable(emoticon.resId);
                    int size = ScreenUtils.getDimensionPixels(R.dimen.dp_20);
                    drawable.setBounds(0, 0, size, size);
                    EmoticonSpan span = new EmoticonSpan(drawable);// 生成EmojiSpan
                    SpannableString spannableString = new SpannableString(content);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
                    spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//替换文本内容为表情
                    spanList.add(spannableString);
                    editText.getEditableText()
                            .insert(editText.getSelectionStart(), spannableString);//插入输入框
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public LiveInputControl(View rootView, LiveRoomPresenter source) {
        // The base constructor binds the views and sets up keyboard measuring; inputSource must be
        // set before initInput, which reads it for the filter.
        super(rootView);
        this.inputSource = source;
        initInput();
    }

    @Override
    protected EditText getEditText() {
        return editText;
    }

    protected void initInput() {
        //获取输入字体大小 如果是0 改为 14dp
        textSize = (int) editText.getTextSize();
        if (textSize == 0)
            textSize = ScreenUtils.spToPx(14);
        // The AtMentionFilter flag is true only for a non-null source with live status 1;
        // setEmojiAllowed later replaces both filters with the flag it is given.
        editText.setFilters(new InputFilter[]{new AtMentionFilter(inputSource == null ? false : inputSource.getLiveStatus() == 1, this), new InputFilter.LengthFilter(maxTextLength)});
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                EditText etContent = (EditText) v;
                int index = etContent.getSelectionStart();
                Editable editable = etContent.getText();
                String content = editable.toString();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (TextUtils.isEmpty(content))
                            return false;
                        else if (content.length() > 0) {
                            //光标不在末尾
                            if (index < content.length()) {
                                if ("\u2004".endsWith("" + content.charAt(index))) {
                                    int length = index + 1;
                                    content = content.substring(0, length);
                                    int lastIndexOf = content.lastIndexOf("@");
                                    if (lastIndexOf >= 0) {
                                        String name = content.substring(lastIndexOf + 1, index);
                                        LogUtils.debug("testuser", "--name-333-" + name + "----");
                                        removeAtUser(name);
                                        editable.delete(lastIndexOf + 1, length);
                                    }
                                } else {
                                    // Cursor just after a separator inside the text: the name runs
                                    // from the last '@' before the cursor to the separator, and
                                    // chars up to the cursor are deleted.
                                    if (index - 1 > 0) {
                                        boolean b = "\u2004".endsWith("" + content.charAt(index - 1));
                                        if (b && index > 0) {
                                            content = content.substring(0, index);
                                            int lastIndexOf = content.lastIndexOf("@");
                                            if (lastIndexOf >= 0) {
                                                String name = content.substring(lastIndexOf + 1, index - 1);
                                                LogUtils.debug("testuser", "--name-222-" + name + "----");
                                                removeAtUser(name);
                                                editable.delete(lastIndexOf + 1, index);
                                            }
                                        }
                                    }
                                }
                            } else {
                                boolean b = "\u2004".endsWith("" + content.charAt(index - 1));
                                if (b) {
                                    int lastIndexOf = content.lastIndexOf("@");
                                    if (lastIndexOf >= 0) {
                                        String name = content.substring(lastIndexOf + 1, index - 1);
                                        LogUtils.debug("testuser", "--name-111-" + name + "----");
                                        removeAtUser(name);
                                        editable.delete(lastIndexOf + 1, index);
                                    }
                                }
                            }
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        //发送消息
                        sendMessage();
                        // Enter is consumed so no newline reaches the field.
                        return true;
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Keeps the send button enabled only while the field has text.
                if (StringUtils.isNotEmpty(editText.getText().toString())) {
                    send_btn.setEnabled(true);
                } else {
                    send_btn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text clears both mention lists, so old mentions don't
                // go out with the next message.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    atNames.clear();
                    atUsers.clear();
                }
            }
        });
        initEmoticons();
    }

    /**
     * 初始化Emoji数据
     */
    private void initEmoticons() {
        //设置 键盘可见变化的监听器
        setVisibilityListener(new KeyboardListener() {
            @Override
            public void onKeyboardToggle(boolean shown) {
                if (emoticon_fl == null) return;
                emoticon_fl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!shown) {
                            if (!isEmoticonPanelShown()) {
                                closeInput();
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public void onKeyboardHide() {

            }
        });
        //实例化适配器
        bigAdapter = new EmoticonPagerAdapter(MainActivity.getInstance(), 20, emoticonClickListener);
        smallAdapter = new EmoticonPagerAdapter(MainActivity.getInstance(), 19, emoticonClickListener);
        spanList.clear();
        pagePointListener = new PagePointListener();
    }

    /**
     * 适配器页码变更时的处理
     */
    private void updatePageIndicator(EmoticonPagerAdapter newAdapter) {
        // Rebuilds one dot per adapter page, e.g. 3 pages give 3 dots with dot 0 checked; it runs
        // on every showKeyboard and reset, hence the remove-then-add of the page listener.
        if (newAdapter == null) return;
        int margins = ScreenUtils.getDimensionPixels(R.dimen.dp_2);
        int pointSize = ScreenUtils.getDimensionPixels(R.dimen.dp_9);
        int pageCount = newAdapter.getCount(); //页码总数
        ll_points.removeAllViews();
        currentPage = 0;
        for (int i = 0; i < pageCount; i++) {
            //添加点进容器view
            ImageView point = new ImageView(MainActivity.getInstance());
            point.setBackgroundResource(R.drawable.icon_point_uncheck_b);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            layoutParams.leftMargin = margins;
            layoutParams.rightMargin = margins;
            point.setLayoutParams(layoutParams);
            point.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_points.addView(point);
        }
        View view = ll_points.getChildAt(0);
        if (view != null) {
            view.setBackgroundResource(R.drawable.icon_point_check_r); //显示第一个点选中
        }
        emoticon_vp.removeOnPageChangeListener(pagePointListener);
        emoticon_vp.addOnPageChangeListener(pagePointListener);
    }

    class PagePointListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Checks the new page's dot, unchecks the previous one, then records the new index.
            ll_points.getChildAt(i).setBackgroundResource(R.drawable.icon_point_check_r);
            ll_points.getChildAt(currentPage).setBackgroundResource(R.drawable.icon_point_uncheck_b);
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public void setEmojiAllowed(boolean emojiAllowed) {
        editText.setFilters(new InputFilter[]{new AtMentionFilter(emojiAllowed, this), new InputFilter.LengthFilter(maxTextLength)});
        // Setting empty text fires afterTextChanged, which clears both mention lists.
        editText.setText("");
    }

    @Override
    public void reset() {
        // The base hides the keyboard and clears the learned inset; then the input closes and the
        // panel is refitted to the current orientation.
        super.reset();
        closeInput();
        updateEmoticonLayout();
    }

    /**
     * 适配屏幕变化更新emoji布局
     */
    private void updateEmoticonLayout() {
        // Portrait gets a dp_250 panel with bigAdapter, landscape a dp_180 one with smallAdapter;
        // the dots are rebuilt for the chosen adapter.
        if (ScreenUtils.isPortrait()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getDimensionPixels(R.dimen.dp_250));
            emoticon_root_view.setLayoutParams(layoutParams);
            emoticon_vp.setAdapter(bigAdapter);
            updatePageIndicator(bigAdapter);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getDimensionPixels(R.dimen.dp_180));
            emoticon_root_view.setLayoutParams(layoutParams);
            emoticon_vp.setAdapter(smallAdapter);
            updatePageIndicator(smallAdapter);
        }
    }


    /**
     * Every bound click lands here; the emoticon_fl case does nothing.
     */
    @OnClick({R.id.live_room_chat_edit_text, R.id.emoticon_btn, R.id.input_close_view, R.id.emoticon_fl, R.id.send_btn})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.live_room_chat_edit_text:
                //信息输入框
                closeEmoticonPanel();
                showKeyboard();
                break;
            case R.id.emoticon_fl:
                //表情面板
                break;
            // Opening the panel waits 100 ms while the keyboard is hidden at once; closing the
            // panel is immediate before the keyboard shows.
            case R.id.emoticon_btn:
                //软键盘\表情按钮切换
                if (isEmoticonPanelShown()) {
                    //如果表情开.切换成键盘
                    closeEmoticonPanel();
                    showKeyboard();
                } else { //切换成表情
                    openEmoticonPanel();
                    hideKeyboard();
                }
                break;
            case R.id.send_btn:
                //消息发送
                sendMessage();
                break;
            case R.id.input_close_view:
                //关闭输入框
                closeInput();
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        // Runs only when Navigator.requireLogin() returns true; emptiness is judged on trimmed
        // text, but the untrimmed text is sent.
        if (Navigator.requireLogin()) {
            if (editText == null) return;
            String inputText = editText.getText().toString().trim();
            if (TextUtils.isEmpty(inputText)) {
                ToastUtils.showToast("\u8bf7\u8f93\u5165\u5185\u5bb9");
                return;
            }
            // With mentions, the whole text goes out through sendAtMessage with the users and room
            // number; the field is cleared and the input closed even when no LiveData is
            // available.
            if (atUsers != null && atUsers.size() > 0) {
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                if (liveData != null) {
                    ModuleManager.getGiftRoomManager().sendAtMessage(atUsers, editText.getText().toString(), liveData.getNumber());
                }
                spanList.clear();
                // Clearing the text also empties atNames and atUsers via afterTextChanged.
                editText.setText("");
                closeInput();
            } else {
                String content = editText.getText().toString();
                if (checkSendable(content)) {
                    sendText(content);
                    spanList.clear();
                    editText.setText("");
                    closeInput();
                }
            }
        }
    }

    /**
     * 发送文本信息
     * @param content 消息内容
     */
    private void sendText(String content) {
        // Status 1 sends a live text message by room number; 0 sends a playback message with play
        // id, number and period; other statuses, or no LiveData, send nothing.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            if (inputSource.getLiveStatus() == 1) { //直播
                ModuleManager.getGiftRoomManager().sendTextMessage(liveData.getNumber(), content);
            } else if (inputSource.getLiveStatus() == 0) { //点播回放
                ModuleManager.getGiftRoomManager().sendPlaybackMessage(liveData.getPlay_id(), liveData.getNumber(), liveData.getPeriod(), content);
            }
        }
    }

    /**
     * 发送信息
     */
    public void sendComment(CommentBean content) {
        // Sends through RongChatManager to the source's room id; does nothing for a null source or
        // comment.
        if (inputSource == null || content == null) return;
        RongChatManager.getInstance().sendChatRoomMessage(inputSource.getRoomId(), content.getContent(), content.getIdentity());
    }

    public void handleStatus(EventMsg eventMsg) {
        // Expects a StatusBean as data; any code other than 200 shows an error toast for the
        // event.
        final StatusBean data = (StatusBean) eventMsg.getData();
        if (data.getC() != 200) {
            ToastUtils.showError(eventMsg);
        }
    }

    /**
     * 判断用户点击@事件，auto to add @XXX into edittext
     */
    public void insertAtUser(final EventMsg eventMsg) {
        AtUserBean atUser = (AtUserBean) eventMsg.getData();
        if (atUser != null) {
            String nick_name = atUser.getNickname();
            int offset = editText.getSelectionStart();
            if (atUser.isNeedAtStr())
                editText.getText().insert(offset, "@" + nick_name + "\u2004");
            else
                editText.getText().insert(offset, nick_name + "\u2004");
            atNames.add("@" + nick_name + "\u2004"); //保存艾特谁的名字
            atUsers.add(atUser); //保存被艾特的是谁，以便发送艾特消息
            // The whole text is rebuilt with every recorded mention styled in #FCCC64 at textSize;
            // setTextKeepState keeps the cursor where it was.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                //每次插入@之后，重新设置一下输入框文字内容
                editText.setTextKeepState(SpanUtils.buildEmojiSpan(editText.getText().toString(), atNames, textSize, Color.parseColor("#FCCC64")));
            }
            //show keyboard and display rootView
        }
        // Runs even when the event carries no user.
        showKeyboard();
    }

    /**
     * 将被移除的@用户 从列表中移除
     */
    private void removeAtUser(String name) {
        if (TextUtils.isEmpty(name)) return;
        int index = atNames.indexOf("@" + name + "\u2004");
        atNames.remove("@" + name + "\u2004");
        if (atUsers != null && atUsers.size() > index && index >= 0) {
            LogUtils.info("======", name + "\u5df2\u7ecf\u79fb\u9664-id->" + atUsers.get(index).getNumber());
            atUsers.remove(index);
        }
    }

    /**
     * Acts only while the root is visible: closes the panel, hides the root and the keyboard, and
     * returns true; otherwise returns false.
     */
    public boolean closeInput() {
        if (inputRootView != null && inputRootView.getVisibility() == View.VISIBLE) {
            closeEmoticonPanel();
            inputRootView.setVisibility(View.GONE);
            super.hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void showKeyboard() {
        // Refits the emoticon panel after every show, so an orientation change applies the next
        // time input opens.
        super.showKeyboard();
        updateEmoticonLayout();
    }

    private void openEmoticonPanel() {
        if (emoticon_fl == null) return;
        // isShown also requires every ancestor to be visible, so the panel counts as hidden while
        // the input root is gone.
        if (emoticon_fl.isShown()) return;
        // The icon swap and panel show are queued before the keyboard hides, which the keyboard
        // listener's delayed check relies on.
        emoticon_fl.postDelayed(new Runnable() {
            @Override
            public void run() {
                emoticon_btn.setImageResource(R.drawable.btn_live_keyboard);
                emoticon_fl.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private boolean closeEmoticonPanel() {
        if (emoticon_fl == null) return false;
        if (!emoticon_fl.isShown()) return false;
        // Closes at once and restores the emoji icon; returns true only if the panel was shown.
        emoticon_btn.setImageResource(R.drawable.icon_emoji);
        emoticon_fl.setVisibility(View.GONE);
        return true;
    }

    public boolean isEmoticonPanelShown() {
        return emoticon_fl != null && emoticon_fl.isShown();
    }

    @Override
    protected boolean shouldHideOnClose() {
        return false;
    }

    /**
     * 检查消息是否可发送
     */
    private boolean checkSendable(String sequence) {
        // Accepts every message.
        return true;
    }

}
