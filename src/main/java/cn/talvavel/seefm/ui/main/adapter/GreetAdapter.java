/*
 * Binds greeting messages into list rows. A tap on the edit icon opens the greeting editor, and a
 * long press on the row opens a delete confirmation. Deleting takes two steps: confirming only
 * asks the user manager to delete the greeting by id, and the row stays in the list until
 * removeById is called with that same id.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.GreetBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GreetAdapter extends BaseQuickAdapter<GreetBean, BaseViewHolder> {

    public GreetAdapter(int layoutResId, @Nullable List<GreetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, GreetBean item) {
        if (item != null) {
            holder.setText(R.id.greet_msg_tv, item.getMessage());

            holder.getView(R.id.edit_greet_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so a
                    // row that has shifted after earlier removals still resolves to its current
                    // item. The null check covers a position that no longer maps to an item.
                    GreetBean bean = getItem(holder.getAdapterPosition());
                    if (bean != null) {
                        Navigator.openGreetMsgEdit(bean.getId(), bean.getMessage());
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(holder.getAdapterPosition());

                    // Returning true consumes the long press, so no ordinary click is delivered
                    // afterwards.
                    return true;
                }
            });

        }
    }

    private void confirmDelete(int pos) {
        // A stale or out-of-range position yields no item and no dialog is shown.
        final GreetBean greet = getItem(pos);
        if (greet == null) {
            return;
        }

        ZGDialog deleteDialog = new ZGDialog(MainActivity.getInstance());
        deleteDialog.setMessage("确认删除该条欢迎语?");
        deleteDialog.setCancelButton("取消", null);
        deleteDialog.setOkButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean captured when the dialog was built decides which id is deleted, even if
                // the list changes while the dialog is open.
                ModuleManager.getUserManager().deleteGreet(greet.getId());
            }
        });
        deleteDialog.show();
    }

    public void removeById(String id) {
        if (!StringUtils.isNotEmpty(id)) {
            return;
        }

        List<GreetBean> greets = getData();
        int greetsSize = greets.size();
        // This is a linear scan that removes only the first matching row. Returning at once also
        // keeps the loop from running on a size that is stale after the removal. Example: for ids
        // [a, b, c] and id "b", remove(1) runs and the scan stops.
        for (int i = 0; i < greetsSize; i++) {
            GreetBean greet = greets.get(i);
            if (greet != null && id.equals(greet.getId())) {
                remove(i);
                return;
            }
        }
    }
}
