/*
 * Shows an about screen with a title bar, the app version and four rows: two open web pages, one
 * starts a phone call and one checks for updates. initView runs from onViewCreated and uses the
 * fields that AboutFragment_ViewBinding fills. Every row click goes through one onClick that
 * branches on the view id. The update row uses DeviceInfo's version checks to choose between an
 * optional update dialog, a forced update dialog and a toast. Both dialogs send the user to
 * Navigator.rateApp.
 */
package cn.talvavel.seefm.ui.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.DialogBuilder;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.AboutPresenter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.Navigator;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.about_title_view)
    ZGTitleBar about_title_view;
    // 版本号
    @BindView(R.id.version_tv)
    TextView version_tv;


    @Override
    public BaseClearScreenPresenter createPresenter() {
        // Returns whatever newPresenter gives, so overriding newPresenter is how the presenter is
        // changed.
        return newPresenter();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    public AboutPresenter newPresenter() {
        return null;
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // The layout is inflated with no parent and attachToRoot false, so the returned view is
        // unattached and the root's XML layout params are not resolved against a parent.
        return getLayoutInflater().inflate(R.layout.fragment_about, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView dereferences the bound fields, so it relies on the binding having filled them
        // before this callback.
        initView();
    }

    private void initView() {
        about_title_view.setTitle("关于");
        about_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back pops the top fragment through the shared FragmentControl instance rather
                // than finishing the activity.
                FragmentControl.getInstance().popFragment();
            }
        });
        String appVersion = DeviceInfo.getAppVersionName();
        // If the version name is empty, version_tv keeps whatever text the layout gives it. A name
        // of "1.2.0" is shown as "v1.2.0".
        if (StringUtils.isNotEmpty(appVersion)) {
            version_tv.setText("v" + appVersion);
        }

        // The channel is logged at error level under the class's simple name as the tag.
        Log.e(AboutFragment.class.getSimpleName(), "渠道号 " + DeviceInfo.getChannel(MainActivity.getInstance()));

    }

    @Override
    protected View getTitleBar() {
        // Returns the bound title bar, which is null before binding and after unbind.
        return about_title_view;
    }

    @OnClick({R.id.rl_agreement,
            R.id.rl_phone,
            R.id.rl_update,
            R.id.rl_web
    })
    public void onClick(View view) {
        // Only the four ids registered with onClick in the binding reach this switch.
        switch (view.getId()) {
            case R.id.rl_agreement:
                Navigator.openBlankWeb(8);
                break;

            case R.id.rl_phone:
                // ACTION_CALL places the call at once instead of opening the dialer. Android
                // requires the CALL_PHONE permission for this, and startActivity throws
                // SecurityException without it.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data =
                        Uri.parse("tel:010-55501234");
                intent.setData(data);
                startActivity(intent);
                break;

            case R.id.rl_update:
                // The in-range check runs first, so when both checks would hold, the optional
                // dialog is shown rather than the forced one. The up-to-date toast appears only
                // when neither check holds.
                if (DeviceInfo.isInVersionRange()) {
                    showUpdateDialog();
                } else {
                    if (DeviceInfo.isBelowMinVersion()) {
                        showForceUpdateDialog();
                    } else {
                        ToastUtils.showToast("当前已是最新版本");
                    }
                }
                break;

            case R.id.rl_web:
                Navigator.openBlankWeb(9);
                break;
        }
    }

    /***
     * 显示更新dialog
     */
    private void showUpdateDialog() {
        // The dialog is built so that neither cancelling nor outside touches close it. The only
        // listener set here opens the rate-app page, so the dialog stays on screen after that
        // click.
        LogUtils.info("showUpdateDialog", "-----showUpdateDialog-->");
        View update_dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_update_dialog_constraint, null);
        new DialogBuilder(getActivity())
                .setView(update_dialog_view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
        // 绑定
        update_dialog_view.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.rateApp(MainActivity.getInstance());
            }
        });
    }

    /**
     * 显示强制更新  dialog
     */
    private void showForceUpdateDialog() {
        // Unlike showUpdateDialog, this uses a plain Dialog, which stays cancelable by back by
        // default. Only outside touches are blocked, and iv_close dismisses it.
        Dialog forceUpdateDialog = new Dialog(MainActivity.getInstance(), R.style.DialogStyle);
        forceUpdateDialog.setContentView(R.layout.layout_update_dialog_need);
        forceUpdateDialog.setCanceledOnTouchOutside(false);

        forceUpdateDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceUpdateDialog.dismiss();
            }
        });

        RecyclerView recyclerView = forceUpdateDialog.findViewById(R.id.recyclerView);
        TextView textView = forceUpdateDialog.findViewById(R.id.tv_version_name);
        // The latest version name is shown as given, without the "v" prefix that the about screen
        // adds.
        textView.setText(DeviceInfo.latestVersionName); // 版本号设置

        // 立即更新
        forceUpdateDialog.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.rateApp(MainActivity.getInstance());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // Each row shows one string from DeviceInfo.updateTips at its position, in list order.
        recyclerView.setAdapter(new BaseRecyclerAdapter<String>(R.layout.item_update_content_item,
                DeviceInfo.updateTips, null) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                holder.setText2(R.id.tv_content, data.get(position));
            }
        });


        // findViewById already works before show() because setContentView has created the content,
        // so every view is configured before the dialog appears.
        forceUpdateDialog.show();
    }
}
