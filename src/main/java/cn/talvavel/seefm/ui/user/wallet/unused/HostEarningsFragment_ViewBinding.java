/*
 * Binds HostEarningsFragment's three ButterKnife fields by looking up each id under the root as a
 * required view of the declared type. unbind clears them and can run only once; a second call
 * throws. The balance text views are not bound here, because the fragment assigns those itself in
 * initViews.
 */
package cn.talvavel.seefm.ui.user.wallet.unused;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HostEarningsFragment_ViewBinding implements Unbinder {
    private HostEarningsFragment target;

    @UiThread
    public HostEarningsFragment_ViewBinding(HostEarningsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view has another type, so the
        // layout must define all three.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HostEarningsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so a repeated unbind hits the check above.
        this.target = null;

        target.magicIndicator = null;
        target.mViewPager = null;
        target.refreshLayout = null;
    }
}
