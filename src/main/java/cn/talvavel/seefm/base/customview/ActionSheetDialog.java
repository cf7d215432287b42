/*
 * Builds a bottom sheet in code. init creates the root layout, a hidden title, an empty container
 * for options and a fixed cancel row, then wraps them in a full-width dialog pinned to the bottom
 * of the window. The later calls fill in the title and options and show the dialog; they all use
 * views that init creates, so init must come first in the chain. Options appear in the order they
 * are added, and every option row and the cancel row dismiss the dialog when clicked.
 */
package cn.talvavel.seefm.base.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作菜单：标题、若干选项和“取消”。点击选项先关闭菜单再回调该选项的序号（从1开始）。
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private TextView titleView;
    private final List<TextView> items = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result; at a density of
     * 2.625, 12 dp is 31.5 and becomes 31.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /**
     * 创建菜单的视图，其他方法都要在它之后调用
     */
    public ActionSheetDialog init() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The gray root background shows through the 1-pixel gaps between option rows and the 8 dp
        // gap above cancel, which draws the separators.
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setPadding(0, dp(12), 0, dp(12));
        // The title stays hidden until setTitle is called, so a sheet without a title starts
        // directly with its options.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createItemView("取消", null);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet and is not one of the numbered options.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame, so the sheet spans
            // the full width at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    private TextView createItemView(String text, Integer color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color != null ? color : Color.parseColor("#212121"));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param text     选项文字
     * @param color    文字颜色，null 为默认颜色
     * @param listener 点击回调
     */
    public ActionSheetDialog addItem(String text, Integer color, final OnItemClickListener listener) {
        // The number comes from how many options were already added, so the first option reports 1
        // and the third reports 3; the cancel row is not in the list.
        final int which = items.size() + 1;
        TextView item = createItemView(text, color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // A raw 1-pixel margin, not converted from dp, serves as the divider line.
        params.topMargin = 1;
        itemsLayout.addView(item, params);
        items.add(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees the sheet
                // already closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(which);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnItemClickListener {
        void onItemClick(int which);
    }
}
