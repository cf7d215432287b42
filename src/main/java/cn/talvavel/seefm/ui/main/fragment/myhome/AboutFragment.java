/*
 * Shows an About screen with a title bar, the app version and four tappable rows, and reacts to
 * taps on those rows. onViewCreated calls setupViews, which sets the title, the back action and
 * the version text. Row taps reach onClick through the view binding. The update row picks between
 * two dialogs or a toast, based on version checks in DeviceInfo. The forced dialog cannot be
 * cancelled and only offers the rating link, while the optional one can be closed and lists the
 * update notes.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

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
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.about_title_view)
    ZGTitleBar about_title_view;


    @BindView(R.id.version_tv)
    TextView version_tv;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        // Returns whatever createReportPresenter gives, which is null here, so the fragment runs
        // with no presenter.
        return createReportPresenter();
    }

    public ReportPresenter createReportPresenter() {
        return null;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }


    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_about, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews();
    }

    private void setupViews() {

        about_title_view.setTitle("关于");
        about_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back pops this fragment off the stack kept by FragmentControl.
                FragmentControl.getInstance().popFragment();
            }
        });

        String version = DeviceInfo.getAppVersionName();
        // When the version name is empty, version_tv keeps the text the layout gave it; otherwise
        // the name is shown with a "v" prefix.
        if (StringUtils.isNotEmpty(version)) {
            version_tv.setText("v" + version);
        }
        // Only logs the channel value read through MainActivity's instance; nothing on screen
        // depends on it.
        Log.e("AboutFragment", "渠道号 " + DeviceInfo.getChannel(MainActivity.getInstance()));

    }

    @Override
    protected View getTitleBar() {
        return about_title_view;
    }


    @OnClick({R.id.rl_web, R.id.rl_agreement, R.id.rl_update,R.id.rl_phone})
    public void onClick(View view) {

        // The ids handled here match the four rows that AboutFragment_ViewBinding wires to this
        // method.
        switch (view.getId()){
            case R.id.rl_phone:
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission; the number is passed as a tel: URI.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "010-55550123");
                intent.setData(data);
                startActivity(intent);
                break;

            case R.id.rl_web:
                // The argument selects which page Navigator opens; the web row and the agreement
                // row pass different codes.
                Navigator.openBlankWeb(9);
                break;
            case R.id.rl_agreement:
                Navigator.openBlankWeb(8);
                break;
            case R.id.rl_update:

                // The checks run in order, so a version that is below the minimum gets the forced
                // dialog even if it is also in range; only when neither holds is the "already
                // latest" toast shown.
                if(DeviceInfo.isBelowMinVersion()){

                    showUpdateDialog();

                }else if(DeviceInfo.isInVersionRange()){

                 showNeedUpdateDialog();

                }else {

                    ToastUtils.showToast("当前已是最新版本");

                }

                break;
        }
    }

    private void showUpdateDialog() {
        LogUtils.debug("showUpdateDialog", "-----showUpdateDialog-->");

        // Inflated with no parent; DialogBuilder supplies the container once setView is called.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_update_dialog_constraint, null);

        // With both cancel options off, neither back nor an outside touch closes this dialog, so
        // the button is the only way forward.
        new DialogBuilder(getActivity())
                .setView(view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();

        // The listener is attached after show(); it still works because this is the same view
        // instance the dialog is displaying. Tapping it does not dismiss the dialog.
        view.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.rateApp(MainActivity.getInstance());
            }
        });

    }

    /**
     * Optional update dialog. Unlike the forced one, iv_close dismisses it. The body lists one row
     * per entry of DeviceInfo.updateTips.
     */
    private void showNeedUpdateDialog() {

        // Built on MainActivity's instance with DialogStyle rather than on getActivity().
        final Dialog dialog = new Dialog(MainActivity.getInstance(), R.style.DialogStyle);
        dialog.setContentView(R.layout.layout_update_dialog_need);
        // Only outside touches are blocked; setCancelable is not called, so back still cancels, as
        // a Dialog is cancelable by default.
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        TextView tv_version_name = (TextView) dialog.findViewById(R.id.tv_version_name);
        // The heading shows DeviceInfo.latestVersionName as is, with no prefix.
        tv_version_name.setText(DeviceInfo.latestVersionName);

        dialog.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rating link but leaves the dialog open.
                Navigator.rateApp(MainActivity.getInstance());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // Each tip string in DeviceInfo.updateTips becomes one row, with convert putting
        // data.get(position) into that row's tv_content.
        recyclerView.setAdapter(new BaseRecyclerAdapter<String>(R.layout.item_update_content_item, DeviceInfo.updateTips, null) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                holder.setText2(R.id.tv_content, data.get(position));
            }
        });

        dialog.show();
    }
}
