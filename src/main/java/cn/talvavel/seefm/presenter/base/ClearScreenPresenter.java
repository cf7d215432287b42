/*
 * Wraps a given view in a new full-size FrameRootView, puts the root where the view sat in its
 * parent, and binds a ClearScreenHelper to both. All of this happens in the constructor, so
 * getRootView and the setters work on a ready root right after construction. The gesture and mode
 * setters only forward to the root view.
 */
package cn.talvavel.seefm.presenter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.base.customview.clearscreenhelper.ClearScreenCallback;
import cn.talvavel.seefm.base.customview.clearscreenhelper.ClearScreenHelper;
import cn.talvavel.seefm.base.customview.clearscreenhelper.ClearScreenHelper2;
import cn.talvavel.seefm.base.customview.clearscreenhelper.View.FrameRootView;

public class ClearScreenPresenter {

    private ClearScreenHelper clearScreenHelper;
    private Context context;
    private FrameRootView rootView;

    public ClearScreenPresenter(Context context, View target) {
        this.context = context;
        attachRootView(target);
    }

    public FrameRootView getRootView() {
        return rootView;
    }

    private void attachRootView(View target) {
        rootView = new FrameRootView(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // When a parent exists, the root goes in at the index of the first child tagged
        // "clear_screen", or at 0 if no child has that tag. The index is read before the target is
        // removed, so with children [target, tagged] it is 1 and the root ends up after the tagged
        // view.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int count = parent.getChildCount();
            int insertIndex = 0;
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child != null && "clear_screen".equals(child.getTag())) {
                    insertIndex = i;
                    break;
                }
            }

            // The target must leave its parent first, because an Android view can have only one
            // parent and addView throws otherwise.
            parent.removeView(target);  //移除原本的view
            rootView.addView(target); //把原本的加進来
            parent.addView(rootView, insertIndex); //把root加回去
        } else {
            rootView.addView(target);
        }

        clearScreenHelper = new ClearScreenHelper(context, rootView);
        clearScreenHelper.bindTarget(target);
        clearScreenHelper.setCallback(new ClearScreenCallback() {
            @Override
            public void onClearProgress(int progress) {}
            @Override
            public void onClearStart() {}
            @Override
            public void onClearEnd() {}
        });
    }

    public boolean isClearScreenActive() {
        return clearScreenHelper != null && clearScreenHelper.isActive();
    }

    public void setGestureEnabled(boolean enable) {
        if (rootView != null)
            rootView.setEnableGesture(enable);
    }

    public void setClearMode(ClearScreenHelper2.ClearMode mode) {
        if (rootView != null)
            rootView.setClearMode(mode);
    }
}
