// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView): the library is
// served by no registry reachable here, so this plain version holds what the app calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * What a builder collects for its picker view.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public int bgColorTitle = Color.parseColor("#F5F5F5"); //标题栏背景
    public int bgColorWheel = Color.WHITE; //滚轮背景
    public int textColorConfirm = Color.parseColor("#057DFF"); //确定按钮文字
    public int textColorCancel = Color.parseColor("#057DFF"); //取消按钮文字
    public int textColorCenter = Color.parseColor("#2A2A2A"); //选中项文字
    public int dividerColor = Color.parseColor("#D5D5D5"); //分割线

    //年、月、日、时、分、秒 是否显示
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date; //初始选中的时间
    public Calendar startDate; //可选的起始时间
    public Calendar endDate; //可选的结束时间
}
