/*
 * Shows a programme's radio, channel and introduction texts for the number passed to newInstance.
 * On lazy load, and again on each visible change until data has arrived, it asks a FeedPresenter
 * for the programme detail. The reply comes back through onReceiveEvent under code 7006, and
 * showProgramme writes its fields into the bound TextViews. The dataLoaded flag ties these steps
 * together: it stays false until a ProgramBean has been shown, which keeps the visibility retries
 * going.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FeedPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;

public class ProgrammeIntroduceFragment extends BaseFragment {

    /**
     * Key shared by newInstance, which writes the number, and onCreate, which reads it back.
     */
    private static String ARG_NUMBER = "number";

    @BindView(R.id.tv_radio_name)
    TextView tv_radio_name;
    @BindView(R.id.tv_radio_info)
    TextView tv_radio_info;
    @BindView(R.id.tv_channel_name)
    TextView tv_channel_name;
    @BindView(R.id.tv_channel_info)
    TextView tv_channel_info;
    @BindView(R.id.tv_programme_introduce)
    TextView tv_programme_introduce;


    /**
     * Set only when a non-null ProgramBean reaches showProgramme. A null-data reply leaves it
     * false, so the next time the fragment becomes visible the request is sent again.
     */
    public boolean dataLoaded = false;
    /**
     * Stays "" when the fragment has no arguments; Bundle.getString returns null if the key is
     * absent.
     */
    private String programmeNumber = "";


    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * loadProgrammeDetail casts presenter to FeedPresenter, so anything returned here or by an
     * override must be one.
     */
    protected FeedPresenter newPresenter() {
        return new FeedPresenter();
    }

    public static ProgrammeIntroduceFragment newInstance(String number) {
        ProgrammeIntroduceFragment fragment = new ProgrammeIntroduceFragment();
        Bundle args = new Bundle(2);
        args.putString(ARG_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            programmeNumber = getArguments().getString(ARG_NUMBER);
        }
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_programme_info, null, false);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        initView();
        loadProgrammeDetail();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // For example, if the first request came back with null data, the fragment was hidden and
        // then shown again, this fires a fresh request.
        if (!dataLoaded && visible) {
            loadProgrammeDetail();
        }
    }

    public void loadProgrammeDetail() {
        // The request is skipped silently while no presenter exists, and dataLoaded stays false.
        if (presenter != null) {
            ((FeedPresenter) presenter).loadProgramDetail(programmeNumber);
        }
    }

    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        switch (eventMsg.getCode()) {
            // programme details response
            case 7006:
                // 7006 also carries a host page's HostBean.
                if (!(eventMsg.getData() instanceof HostBean)) {
                    showProgramme(eventMsg);
                }
                break;
            default:
                break;
        }
    }

    private void showProgramme(EventMsg eventMsg) {
        if (eventMsg.getData() != null) {
            // Any other non-HostBean payload under this code would throw ClassCastException here.
            ProgramBean bean = (ProgramBean) eventMsg.getData();
            if (bean != null) {
                dataLoaded = true;
                if (StringUtils.isNotEmpty(bean.getRadio_name())) {
                    tv_radio_name.setText(bean.getRadio_name());
                    tv_radio_name.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the view's space in the layout, so the rows
                    // below do not shift.
                    tv_radio_name.setVisibility(View.INVISIBLE);
                }
                // When an info text is empty the TextView is left untouched, keeping whatever text
                // it already showed.
                if (StringUtils.isNotEmpty(bean.getRadioInfo())) {
                    tv_radio_info.setText(bean.getRadioInfo());
                }

                if (StringUtils.isNotEmpty(bean.getChannel_name())) {
                    tv_channel_name.setText(bean.getChannel_name());
                    tv_channel_name.setVisibility(View.VISIBLE);
                } else {
                    tv_channel_name.setVisibility(View.INVISIBLE);
                }

                if (StringUtils.isNotEmpty(bean.getChannelInfo())) {
                    tv_channel_info.setText(bean.getChannelInfo());
                }
                if (StringUtils.isNotEmpty(bean.getProgrammeInfo())) {
                    tv_programme_introduce.setText(bean.getProgrammeInfo());
                }
            }
        } else {
            // Null data is treated as a failed request: an error toast is shown and dataLoaded
            // stays false so a later visibility change retries.
            ToastUtils.showError(eventMsg);
        }
    }

    private void initView() {
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @OnClick(R.id.tv_channel_name)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_channel_name:
                break;
        }
    }
}
