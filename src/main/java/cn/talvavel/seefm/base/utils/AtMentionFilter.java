/*
 * Watches text typed into an input field. When a single at sign, ASCII or full-width, is entered
 * while the filter is enabled, it closes the live input. After a short delay it opens the mention
 * picker, first posting an event if the screen is landscape. The typed text itself is never
 * altered.
 */
package cn.talvavel.seefm.base.utils;

import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.Spanned;

import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.chat.LiveInputControl;
import cn.talvavel.seefm.ui.main.MainActivity;

/**
 * desc   : @信息过滤器
 */
public class AtMentionFilter implements InputFilter {

    private boolean enabled;
    private LiveInputControl inputControl;

    public AtMentionFilter(boolean enabled, LiveInputControl inputControl) {
        this.enabled = enabled;
        this.inputControl = inputControl;
    }

    @Override
    public  CharSequence filter(CharSequence text, int start, int end, Spanned spanned, int dstart, int dend) {

        // Matches only when the whole inserted chunk is one at sign, so pasted text containing
        // one, or a deletion (empty text), does not trigger.
        if (text.toString().equalsIgnoreCase("@")||text.toString().equalsIgnoreCase("＠")) {
            if (enabled){
                inputControl.closeInput();
                DelayUtils.postDelayed(200,new DelayUtils.DelayCallback() {
                    @Override
                    public void run() {
                        // Falls back to portrait when no configuration is available, in which case
                        // the landscape event is skipped.
                        int orientation= Configuration.ORIENTATION_PORTRAIT;
                        Configuration newConfig= MainActivity.getInstance().getResources().getConfiguration();
                        if (newConfig != null) {
                            orientation = newConfig.orientation;
                        }
                        if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
                            EventMsg eventMsg=new EventMsg(3082);
                            EventBusHelper.postEvent(eventMsg);
                        }

                        Navigator.openLiveAt();
                    }
                });

            }
        }

        // Returning the source unchanged keeps the typed at sign in the field.
        return text;
    }


}
