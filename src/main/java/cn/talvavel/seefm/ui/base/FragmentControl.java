/*
 * Keeps a stack of tag and fragment pairs for the fragments added to MainActivity's main frame,
 * and performs the transactions to push, pop and close down to a tag. Covering a fragment with add
 * or hide does not pause it, so the stack itself calls onPause on the covered top and onResume on
 * the uncovered one. BaseFragment relies on those calls for onShow and onHide. An EventMsg is
 * posted when a pop, close or clear leaves the stack empty. All access goes through the singleton.
 */
package cn.talvavel.seefm.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

public class FragmentControl {

    private static final String TAG = "FragmentControl";
    /**
     * Created eagerly, so the stack lives as long as the process.
     */
    private static FragmentControl instance = new FragmentControl();
    /**
     * 存放 Fragment 的栈
     */
    private Stack<Pair<String, Fragment>> fragmentStack = new Stack<>();

    /**
     * Cached manager, replaced by getFragmentManager when missing or destroyed.
     */
    private FragmentManager fragmentManager;

    public static FragmentControl getInstance() {
        Preconditions.checkMainThread();
        return instance;
    }

    /**
     * Shows the fragment with no custom animations.
     */
    public boolean showView(Fragment fragment, String tag) {
        return showFragment(fragment, tag, 0, 0);
    }

    /**
     * 从栈顶开始显示 fragment
     *
     * @param fragment 要被添加的fragment
     * @param tag      fragment的tag
     */
    public boolean showFragment(Fragment fragment, String tag, int enterAnim, int exitAnim) {
        final boolean isBase = fragment instanceof BaseFragment;
        Preconditions.checkArgument(isBase, "FragmentControl 没有继承EmptyViewBaseFragment");

        MainActivity activity = MainActivity.getInstance();
        if (null == activity || activity.isFinishing()) {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // A duplicate tag is rejected with false, and the fragment is not added.
        if (findFragment(tag) != null) {
            LogUtils.info(TAG, "Fragment:" + fragment.getClass().getName() + " Tag:" + tag + " has exist!");
            return false;
        }

        final FragmentTransaction ft = fm.beginTransaction();
        // enterAnim plays when the fragment is added and exitAnim when the back stack pops it.
        // exitAnim is also stored on the fragment for popFragment.
        ft.setCustomAnimations(enterAnim, 0, 0, exitAnim);
        if(isBase) {
            ((BaseFragment) fragment).setAnimationStyle(exitAnim);
        }
        ft.add(R.id.main_frame, fragment, tag);
        // 栈中超过 3 个时，隐藏下层的 fragment
        if (fragmentStack.size() > 3) {
            ft.hide(fragmentStack.get(fragmentStack.size() - 4).second);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.addToBackStack(tag);
        // The stack changes before ft.commit(), so the new fragment is already on top when its onResume
        // checks.
        pushFragment(fragment, tag);
        ft.commit();
        return true;
    }

    /**
     * Pausing the old top before pushing lets BaseFragment report onHide for it. The new
     * fragment's own onResume then finds itself on top.
     */
    void pushFragment(final Fragment fragment, final String tag) {
        final Fragment fragmentPrevious = getTopFragment();
        if (null != fragmentPrevious) {
            fragmentPrevious.onPause();
        }

        final Pair<String, Fragment> pair = new Pair<>(tag, fragment);
        fragmentStack.push(pair);
        LogUtils.debug(TAG, "show fragment:" + fragment.getClass().getName());
    }

    /**
     * Searches from the bottom of the stack and returns the first exact tag match.
     */
    public Fragment findFragment(String tag) {
        if (isEmpty()) {
            return null;
        }
        int size = fragmentStack.size();
        for (int i = 0; i < size; i++) {
            Pair<String, Fragment> pair = fragmentStack.get(i);
            if (pair.first.equals(tag)) {
                return pair.second;
            }
        }
        return null;
    }

    /**
     * Same search as findFragment, reported as a boolean.
     */
    public boolean containsFragment(String tag) {
        if (isEmpty()) {
            return false;
        }
        int size = fragmentStack.size();
        for (int i = 0; i < size; i++) {
            Pair<String, Fragment> pair = fragmentStack.get(i);
            if (pair.first.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取位于堆栈顶部的fragment
     *
     * @return 位于堆栈顶部的 Fragment 对象
     */
    public Fragment getTopFragment() {
        if (fragmentStack != null && fragmentStack.size() > 0) {
            return fragmentStack.get(fragmentStack.size() - 1).second;
        } else {
            return null;
        }
    }

    /**
     * Returns the entry just below the top, or null when fewer than two entries exist.
     */
    public Fragment getPreviousFragment() {
        if (fragmentStack != null && fragmentStack.size() > 1) {
            return fragmentStack.get(fragmentStack.size() - 2).second;
        }
        return null;
    }

    /**
     * Returns false with the stack untouched when isDestroyed() is true or the stack is empty. A caught
     * exception also yields false.
     */
    public boolean popFragment() {
        if (getFragmentManager().isDestroyed()) {
            return false;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        int size;
        try {
            size = fragmentStack.size();
            if (size > 0) {
                Fragment topFragment = fragmentStack.get(size - 1).second;
                if(topFragment instanceof BaseFragment) {
                    // Reuses the exit animation stored by showFragment as the exit for this
                    // removal.
                    ft.setCustomAnimations(0, ((BaseFragment) topFragment).getAnimationStyle());
                }
                if (size > 1) {
                    ft.show(fragmentStack.get(size - 2).second).remove(topFragment).commit();
                } else {
                    ft.remove(topFragment).commit();
                }
                // The transaction is executed before the stack is popped, so the new top is
                // resumed after the old one is gone.
                commitPending();
                popFragments(1);
                notifyStackEmpty();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Pops beyond the stack size only log. The remaining top is then resumed, which fires its
     * onShow through BaseFragment.onResume.
     */
    void popFragments(int n) {
        for (int i = 0; i < n; i++) {
            if (fragmentStack.size() > 0) {
                Pair<String, Fragment> pair = fragmentStack.pop();
                LogUtils.debug(TAG, "pop fragment:" + pair.first);
            } else {
                LogUtils.debug(TAG, "pop fragment error");
            }
        }
        Fragment fragment = getTopFragment();
        if (null != fragment) {
            fragment.onResume();
        }
    }

    /**
     * Only a BaseFragment on top receives keys; otherwise the event is reported as not handled.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        final Fragment topFragment = getTopFragment();
        if (topFragment == null || !(topFragment instanceof BaseFragment)) {
            return false;
        }
        return ((BaseFragment) topFragment).onKeyEvent(keyCode, event);
    }

    /**
     * Keeps the tagged fragment and removes everything above it.
     */
    public void closeFragmentUpTo(String tag) {
        closeFragmentUpToMode(tag, false /*inclusive*/);
    }

    /**
     * Non-inclusive removes everything above the tag and resumes the tagged fragment. Inclusive
     * removes that fragment too and resumes the one below. Nothing happens when isDestroyed() is true, the
     * tag is empty, or nothing matches.
     */
    public void closeFragmentUpToMode(String tag, boolean inclusive) {
        Pair<String, Fragment> pair;
        Fragment fragment;
        if (getFragmentManager().isDestroyed() || TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentStack.isEmpty()) {
            return;
        }
        // 要显示的 fragment 及其以上的所有 fragment 集合
        List<Pair<String, Fragment>> list = collectFragmentsAbove(tag);
        if (null == list || list.isEmpty()) {
            return;
        }
        // 要显示的 fragment，位于集合最后
        Pair<String, Fragment> last = list.get(list.size() - 1);
        // 移除其上的 fragment
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Every entry above the target is removed from both the transaction and the stack. The
        // target is skipped by identity.
        for (Pair<String, Fragment> pair1 : list) {
            if (pair1 == last) {
                continue;
            }
            LogUtils.debug(TAG, "closeFragmentUp remove" + pair1.first);
            ft.remove(pair1.second);
            fragmentStack.remove(pair1);
        }
        if (inclusive) {
            // The entries above have already been removed, so the target is now on top. For stack
            // A,B,C,D and tag B: C and D go, indexOf(B) is 1, and A at index 0 is shown while B is
            // removed.
            int showIndex = fragmentStack.indexOf(last) - 1;
            // The target was the bottom entry, so removing it empties the stack.
            if (showIndex < 0) {
                ft.remove(last.second).commit();
                fragmentStack.remove(last);
                notifyStackEmpty();
            } else {
                LogUtils.debug(TAG, "closeFragmentUp show " + fragmentStack.get(showIndex).first);
                LogUtils.debug(TAG, "closeFragmentUp remove " + last.first);

                fragment = fragmentStack.get(showIndex).second;
                ft.show(fragment).remove(last.second).commit();
                commitPending();
                fragmentStack.remove(last);
                // Forces the view visible too, since showFragment may have hidden this fragment.
                ensureVisible(fragment);
                // A direct onResume call, which BaseFragment turns into onShow because this
                // fragment is now top.
                fragment.onResume();
                notifyStackEmpty();
            }
        } else {
            pair = last;
            fragment = pair.second;
            ft.show(fragment).commit();
            commitPending();
            ensureVisible(fragment);
            fragment.onResume();
            notifyStackEmpty();
        }
    }

    /**
     * Walks from the top and returns the pairs above the target, top first, with the target last.
     * If no tag matches exactly, a second pass takes the first stored tag that starts with the
     * given tag. For example, tags Home, Detail_1, Detail_2 and tag "Detail" give just Detail_2.
     * Returns null when neither pass matches.
     */
    private List<Pair<String, Fragment>> collectFragmentsAbove(String tag) {
        Pair<String, Fragment> result = null;
        ListIterator<Pair<String, Fragment>> iterator = fragmentStack.listIterator(fragmentStack.size());
        List<Pair<String, Fragment>> list = new ArrayList<>();

        // 迭代器逆序
        while (iterator.hasPrevious()) {
            Pair<String, Fragment> pair = iterator.previous();

            if (tag.equals(pair.first)) {
                result = pair;
                break;
            } else {
                list.add(pair);
            }
        }
        // 若逆序没有找到要显示的 fragment，则按 tag 的头部前缀查找
        if (result == null) {
            list.clear();
            iterator = fragmentStack.listIterator(fragmentStack.size());
            while (iterator.hasPrevious()) {
                Pair<String, Fragment> pair = iterator.previous();

                String header = tag;
                if (pair.first.startsWith(header)) {
                    result = pair;
                    break;
                } else {
                    list.add(pair);
                }
            }
        }

        if (result != null) {
            list.add(result);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Forces queued transactions to run now; failures are printed, not thrown.
     */
    private void commitPending() {
        if (null == getFragmentManager()) {
            return;
        }
        try {
            getFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FragmentManager getFragmentManager() {
        // The manager is fetched again from MainActivity when unset or when isDestroyed() returns true.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * Sets only view visibility; callers pair it with ft.show.
     */
    private void ensureVisible(Fragment fragment) {
        View view = fragment.getView();
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes all entries from the bottom up in one transaction. commitNow runs it synchronously,
     * and removed fragments get no onPause call from here. The stack is emptied before commitNow,
     * so it stays empty even if the commit throws.
     */
    public void clearFragments() {
        try {
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            while (fragmentStack.size() > 0) {
                Pair<String, Fragment> pair = fragmentStack.get(0);
                LogUtils.debug(TAG, "closeFragmentUp remove" + pair.first);
                ft.remove(pair.second);
                fragmentStack.remove(pair);
            }
            ft.commitNow();
            notifyStackEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return fragmentStack == null || fragmentStack.size() <= 0;
    }
    /**
     * 堆栈为空时发送事件
     */
    private void notifyStackEmpty() {
        if (fragmentStack != null && fragmentStack.size() <= 0) {
            EventBusHelper.postEvent(new EventMsg(3052));
        }
    }

}
