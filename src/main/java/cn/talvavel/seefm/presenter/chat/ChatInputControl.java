/*
 * Runs the chat input bar for one conversation partner, `targetId`. It handles typed text, an
 * emoticon pager that inserts image spans into the text, and camera and gallery buttons that first
 * ask the server whether images may be sent. Text is sent through `RongChatHelper`. Every bound
 * click goes through `onClickView`, which toggles the keyboard, the outer `other_fl` view and the
 * emoticon and more panels inside it. Opening either panel also shows `other_fl` and hides the
 * keyboard. Each show waits 200 ms and then calls `onPanelChanged`, while each hide acts at once.
 * The constructor runs `isAttached`, which touches the bound views, so binding must be complete by
 * the time `super(view)` returns.
 */
package cn.talvavel.seefm.presenter.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.api2.ServiceApi;
import cn.talvavel.seefm.base.callback.SendMessageCallback;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.IntentUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.PermissionUtils;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.media.PhotoPicker;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.entity.CommonStrings;
import cn.talvavel.seefm.model.entity.Emoticon;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.ui.chat.adapter.EmoticonPagerAdapter;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatInputControl extends BaseInputControl {


    @BindView(R.id.chat_edittext)
    EditText editText;
    @BindView(R.id.emoticon_btn)
    ImageView emoticon_btn;

    @BindView(R.id.other_fl)
    View other_fl;
    @BindView(R.id.more_ll)
    View more_ll;

    @BindView(R.id.emoticon_vp)
    ViewPager emoticon_vp;
    @BindView(R.id.emoticon_ll)
    View emoticon_ll;

    @BindView(R.id.send_btn)
    View send_btn;
    @BindView(R.id.ll_points)
    LinearLayout ll_points;
    /**
     * Index of the dot currently drawn as selected; `onPageSelected` uses it to clear the previous
     * dot.
     */
    private int pageIndex;
    private final Fragment fragment;
    /**
     * Emoticons inserted since the last send or pager setup, in insertion order; the delete key
     * only ever looks at the last entry.
     */
    private List<SpannableString> emoticonSpans = new ArrayList<>();

    /**
     * Limit used both by the length watcher and by the check that refuses an emoticon whose name
     * would push the text past it.
     */
    private int maxLength = 80;
    private final String targetId;

    public ChatInputControl(Fragment fragment, View view, String targetId) {
        super(view);
        this.fragment = fragment;
        this.targetId = targetId;
        isAttached();
    }

    @Override
    protected EditText getEditText() {
        return editText;
    }

    @Override
    protected boolean shouldHideOnClose() {
        return false;
    }

    protected void isAttached() {
        // The watcher reports the current total length, so the send button is enabled only while
        // the box holds at least one character.
        StringUtils.addLengthWatcher(editText, maxLength, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int count, int total) {
                if (total <= 0) {
                    send_btn.setEnabled(false);
                } else {
                    send_btn.setEnabled(true);
                }
            }
        });

        // Handling the key-down and returning true consumes the event, so the EditText does not
        // act on the key itself.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //Enter键被点击
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 66) {
                    if (editText == null) return false;

                    sendText();
                    return true;
                }
                return false;
            }
        });

        setupEmoticonPager();
    }

    private void setupEmoticonPager() {
        // One dot is built per adapter page, and the count comes from `adapter.getCount()`.
        EmoticonPagerAdapter adapter = new EmoticonPagerAdapter(MainActivity.getInstance(), 20, emoticonClickListener);
        emoticon_vp.setAdapter(adapter);
        emoticonSpans.clear();
        // Each dot is a `dp_9` square with `dp_2` margin on both sides.
        int dimension_size = ScreenUtils.getDimensionPixels(R.dimen.dp_9);
        int dimension_margin = ScreenUtils.getDimensionPixels(R.dimen.dp_2);
        int pagerCount = adapter.getCount();

        for (int i = 0; i < pagerCount; i++) {
            ImageView child = new ImageView(App.getInstance());
            child.setBackgroundResource(R.drawable.icon_point_uncheck_b);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimension_size, dimension_size);
            lp.leftMargin = dimension_margin;
            lp.rightMargin = dimension_margin;
            child.setLayoutParams(lp);
            child.setScaleType(ImageView.ScaleType.FIT_XY);

            ll_points.addView(child);
        }

        // The pager starts on page 0 and `pageIndex` starts at 0, so the first dot is marked
        // selected; the null check covers an adapter with no pages.
        View childAt = ll_points.getChildAt(0);
        if (childAt != null) {
            childAt.setBackgroundResource(R.drawable.icon_point_check_r);
        }

        emoticon_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 0 to page 2 checks dot 2, unchecks dot 0 and stores 2
                // for the next change.
                ll_points.getChildAt(position).setBackgroundResource(R.drawable.icon_point_check_r);
                ll_points.getChildAt(pageIndex).setBackgroundResource(R.drawable.icon_point_uncheck_b);

                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Either inserts the clicked emoticon at the cursor as an image span over its name text, or,
     * for the delete item, removes text before the cursor.
     */
    private AdapterView.OnItemClickListener emoticonClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (editText == null) {
                return;
            }

            Emoticon e = (Emoticon) parent.getAdapter().getItem(position);
            if (null == e) {
                return;
            }

            try {
                String emotionName = e.name;
                // Items with an empty name or the literal text "null" are ignored; the name
                // "emotionDel" marks the delete key.
                if (StringUtils.isNotEmpty(emotionName) && !"null".equals(emotionName)) {
                    if ("emotionDel".equals(emotionName)) {
                        // The delete removes the most recently inserted emoticon when it sits just
                        // before the cursor. Otherwise it removes one character.
                        int delEnd = editText.getSelectionStart();
                        // Example: if the last recorded emoticon name is 7 characters and the
                        // cursor is at 10, `delStart` is 3. Those 7 characters are deleted only if
                        // an `EmoticonSpan` covers exactly 3 to 10. With no recorded emoticons
                        // `delStart` is -1 and the one-character branch runs.
                        int delStart = emoticonSpans.size() > 0 ? delEnd - emoticonSpans.get(emoticonSpans.size() - 1).length() : -1;
                        if (delStart >= 0 && isEmoticonAt(editText.getEditableText(), delStart, delEnd)) {
                            editText.getEditableText().delete(delStart, delEnd);
                            emoticonSpans.remove(emoticonSpans.size() - 1);
                        } else {
                            editText.getEditableText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                        }

                    } else {
                        Editable editable = editText.getText();
                        // Example: with 75 characters typed and a 7-character name, 82 exceeds 80
                        // and the click does nothing.
                        if (editable != null && (editable.length() + emotionName.length()) > maxLength) {
                            return;
                        }

                        // The drawable is sized to a `dp_20` square. The span covers the whole
                        // name, so the box shows the image while `getText().toString()` still
                        // yields the name text that gets sent.
                        Drawable d = MainActivity.getInstance().getResources().getDrawable(e.resId);
                        int v = ScreenUtils.getDimensionPixels(R.dimen.dp_20);
                        d.setBounds(0, 0, v, v);
                        EmoticonSpan span = new EmoticonSpan(d);
                        SpannableString ss = new SpannableString(emotionName);
                        ss.setSpan(span, 0, emotionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emoticonSpans.add(ss);

                        editText.getEditableText().insert(editText.getSelectionStart(), ss);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    @OnClick({R.id.more_btn, R.id.chat_edittext, R.id.local_photo_btn, R.id.emoticon_btn, R.id.send_btn, R.id.camera_btn})
    public void onClickView(View v) {
        switch (v.getId()) {
            // Tapping the text box closes every panel and brings back the keyboard.
            case R.id.chat_edittext://编辑窗口
                hideEmoticonPanel();
                hideMorePanel();

                hideOtherPanel();
                showKeyboard();
                break;

            case R.id.emoticon_btn://笑脸表情按钮
                // The emoticon button toggles between its panel and the keyboard; the more panel
                // is closed in both cases.
                if (isEmoticonPanelShown()) {
                    hideEmoticonPanel();
                    hideOtherPanel();
                    showKeyboard();
                } else {
                    showOtherPanel();
                    hideKeyboard();
                    showEmoticonPanel();
                }
                hideMorePanel();
                break;

            case R.id.more_btn://更多按钮
                // The more button always hides the keyboard, toggles its own panel with
                // `other_fl`, and closes the emoticon panel.
                hideKeyboard();

                if (isMorePanelShown()) {
                    hideMorePanel();
                    hideOtherPanel();
                } else {
                    showOtherPanel();
                    showMorePanel();
                }
                hideEmoticonPanel();
                break;

            case R.id.camera_btn://拍摄
                // Taps within 500 ms of the last one are ignored here, on top of the debouncing
                // the binding applies.
                if (ClickUtils.isFastDoubleClick(500)) {
                    return;
                }

                requestImage(false);
                break;

            case R.id.local_photo_btn://图片
                if (ClickUtils.isFastDoubleClick(500)) {
                    return;
                }

                requestImage(true);
                break;

            case R.id.send_btn://发送按钮
                sendText();
                break;
        }
    }

    /**
     * Does nothing unless `Navigator.requireLogin()` returns true. Whitespace-only text only shows
     * a toast. Otherwise the untrimmed text is sent, and the span list and the box are cleared so
     * delete tracking starts fresh.
     */
    private void sendText() {
        if (Navigator.requireLogin()) {
            if (editText == null) return;

            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtils.showToast("请输入内容");
            } else {
                String commentContent = editText.getText().toString();
                if (this.checkText(commentContent)) {
                    sendRongMessage(commentContent);
                    emoticonSpans.clear();
                    editText.setText("");
                }
            }
        }
    }

    /**
     * Asks the server about `targetId` before any image UI opens. Status "1" opens the gallery
     * picker or, after the camera permission is granted, the camera. Any other status shows a
     * toast saying only mutually followed friends can send images, and a failed call shows the
     * server's message.
     */
    private void requestImage(final boolean isSelectLocalPic) {
        ServiceApi.getInstance().sendChatImage(targetId)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean isOk, StatusBean result, String message) {
                        if (isOk && result != null) {
                            if ("1".equals(result.getStatus())) {
                                if (isSelectLocalPic) {
                                    PhotoPicker.launchPicker(fragment, 9);
                                } else {
                                    PermissionUtils.requestWithCallback(new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onResult(boolean granted) {
                                            if (granted) {
                                                ChatInputControl.this.launchCamera();
                                            } else {
                                                ToastUtils.showToast("请开启权限");
                                            }
                                        }
                                    }, CommonStrings.PERMISSIONS_CAMER);
                                }
                            } else {
                                ToastUtils.showToast("只有互相关注的的好友可以发送图片哦~");
                            }
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = System.currentTimeMillis() + ".jpg";
        AppPrefs.putString("pic_temp", fileName);

        File file = new File(StorageUtils.getDirectory(5), fileName);
        Uri imgUri = null;
        if (Build.VERSION.SDK_INT < 24) {
            imgUri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            imgUri = MainActivity.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

        if (IntentUtils.checkCameraAvailable(intent)) {
            fragment.startActivityForResult(intent, 1113);
        }
    }

    /**
     * Closes the more and emoticon panels and then `other_fl`. Because `||` short-circuits, the
     * keyboard is hidden only when `other_fl` was not showing. The result is true when either step
     * closed something, e.g. an open emoji panel yields true without touching the keyboard.
     */
    public boolean initLayoutListener() {
        hideMorePanel();
        hideEmoticonPanel();
        return hideOtherPanel() || hideKeyboard();
    }

    /**
     * [外部面板相关]
     */
    private void showOtherPanel() {
        // `isShown` also checks ancestors, so a panel inside a hidden parent counts as not shown
        // and a show is scheduled.
        if (other_fl == null) return;

        if (other_fl.isShown()) {
            return;
        }

        other_fl.postDelayed(new Runnable() {
            @Override
            public void run() {
                other_fl.setVisibility(View.VISIBLE);
                onPanelChanged();
            }
        }, 200);
    }

    private boolean hideOtherPanel() {
        if (other_fl == null) return false;

        // Returns true only when a visible view was actually hidden; `initLayoutListener` relies
        // on this result.
        if (!other_fl.isShown()) return false;

        other_fl.setVisibility(View.GONE);
        return true;
    }

    /**
     * [更多面板相关]
     */
    private void showMorePanel() {
        if (more_ll == null) return;

        if (more_ll.isShown()) {
            return;
        }

        more_ll.postDelayed(new Runnable() {
            @Override
            public void run() {
                more_ll.setVisibility(View.VISIBLE);
                onPanelChanged();
            }
        }, 200);
    }

    private boolean hideMorePanel() {
        if (more_ll == null) return false;

        if (!more_ll.isShown()) return false;

        more_ll.setVisibility(View.GONE);
        return true;
    }

    private boolean isMorePanelShown() {
        if (more_ll != null) return more_ll.isShown();
        return false;
    }

    /**
     * [表情面板相关]
     */
    private void showEmoticonPanel() {
        if (emoticon_ll == null) return;

        if (emoticon_ll.isShown()) {
            return;
        }

        emoticon_ll.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While the emoticon panel is open its button shows the keyboard icon;
                // `hideEmoticonPanel` restores the emoji icon.
                emoticon_btn.setImageResource(R.drawable.btn_live_keyboard);
                emoticon_ll.setVisibility(View.VISIBLE);
                onPanelChanged();
            }
        }, 200);
    }

    private boolean hideEmoticonPanel() {
        if (emoticon_ll == null) return false;

        if (!emoticon_ll.isShown()) return false;

        emoticon_btn.setImageResource(R.drawable.icon_emoji);
        emoticon_ll.setVisibility(View.GONE);
        return true;
    }

    private boolean isEmoticonPanelShown() {
        if (emoticon_ll != null) return emoticon_ll.isShown();
        return false;
    }

    /**
     * [面板变化时回调]
     */
    private void onPanelChanged() {
        // Reports true for each panel shown, so the listener treats an opened panel like an opened
        // keyboard.
        if (listener != null) listener.onKeyboardToggle(true);
    }





    private void sendRongMessage(final String commentContent) {
        RongChatHelper.sendTextMessage(targetId, commentContent, new SendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                // Each text message produces two events: 2006 when the message is attached and
                // 2009 once a result arrives.
                EventBusHelper.postEvent(new EventMsg(2006, message));
            }

            @Override
            protected void onResult(boolean isOk, Message message, RongIMClient.ErrorCode errorCode) {
                // The 2009 event is posted whether or not the send succeeded; a blacklist
                // rejection only adds a toast first.
                if (errorCode != null && errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
                    ToastUtils.showToast("你已被对方拉黑");
                }
                EventBusHelper.postEvent(new EventMsg(2009, message));
            }
        });

    }

    /**
     * True only when some `EmoticonSpan` starts exactly at `start` and ends exactly at `end`; a
     * span that merely overlaps the range does not count.
     */
    private static boolean isEmoticonAt(Editable editable, int start, int end) {
        for (EmoticonSpan span : editable.getSpans(start, end, EmoticonSpan.class)) {
            if (editable.getSpanStart(span) == start && editable.getSpanEnd(span) == end) return true;
        }
        return false;
    }

    private boolean checkText(String commentContent) {
        return true;
    }
}
