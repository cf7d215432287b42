/*
 * Shows a host's profile: slogan, radio and channel names, a horizontal programme list and
 * impression labels. The host number comes from the fragment arguments and is compared with the
 * stored uid to decide whether the page is the user's own. onLazyLoad first builds the adapters
 * and then asks FeedPresenter for the host detail. Results return as EventMsg over the event bus:
 * code 7006 fills the views and then triggers loadHot, and code 7011 fills the labels. The
 * handlers use the adapters, so initInfoLists must run before any result arrives.
 * onVisibilityChanged repeats the request until a valid result sets infoLoaded.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FlowLayoutManager;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.HostLabelBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FeedPresenter;
import cn.talvavel.seefm.ui.adapter.ProgramAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.HostLabelAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HostInfoFragment extends BaseFragment {

	@BindView(R.id.tv_slogan)
	TextView tv_slogan;

	@BindView(R.id.tv_radio_name)
	TextView tv_radio_name;

	@BindView(R.id.tv_channel_name)
	TextView tv_channel_name;

	@BindView(R.id.rv_programme)
	RecyclerView rv_programme;
	/**
	 * Created in initInfoLists and null until onLazyLoad runs.
	 */
	ProgramAdapter programmeAdapter;
	//播主印象
	@BindView(R.id.rv_impression)
	RecyclerView rv_impression;
	HostLabelAdapter impressionAdapter;
	//选择印象标签
	HostChooseLabelWindow chooseLabelWindow;
	//主播数据
	private HostBean hostBean;
	//已加载数据
	public boolean infoLoaded = false;
	private static String numberKey = "number";
	private String hostId = "";
	private boolean isSelf = false;

	@Override
	protected BaseClearScreenPresenter createPresenter() {
		return newPresenter();
	}

	protected FeedPresenter newPresenter() {
		return new FeedPresenter();
	}

	public static HostInfoFragment newInstance(String number) {
		HostInfoFragment feedFragment = new HostInfoFragment();
		// The capacity of 2 is only a size hint; one entry is stored.
		Bundle bundle = new Bundle(2);
		bundle.putString(numberKey, number);
		feedFragment.setArguments(bundle);
		return feedFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			hostId = getArguments().getString(numberKey);
		}
		// isSelf decides whether the label list gets the add entry; it is true only when the
		// stored uid equals hostId.
		isSelf = StringUtils.isEqual(AppPrefs.getString("uid"), hostId);
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.fragment_host_info, null, false);
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();
		// Adapters must exist before the request, because handleHostEvent and handleLabelsEvent
		// write into them.
		initInfoLists();
		loadHostDetail();
	}

	//hostBean还没请求的时候，等返回的时候更新界面
	@Override
	protected void onVisibilityChanged(boolean visibleToUser) {
		super.onVisibilityChanged(visibleToUser);
		// The request is repeated when the page becomes visible before any valid host data has
		// been received, for example after a failed or rejected first response.
		if (!infoLoaded && visibleToUser) {
			loadHostDetail();
		}

	}

	public void loadHostDetail() {
		if (presenter != null) {
			((FeedPresenter) presenter).loadHostDetail(hostId);
		}
	}

	@Override
	public void onReceiveEvent(EventMsg event) {
		super.onReceiveEvent(event);
		switch (event.getCode()) {
			case 4002: // current user changed
				// A new user may or may not be this host, so isSelf is recomputed before the
				// detail is reloaded.
				isSelf = StringUtils.isEqual(AppPrefs.getString("uid"), hostId);
				if (presenter != null) {
					((FeedPresenter) presenter).loadHostDetail(hostId);
				}
				break;
			case 7006: // host info loaded
				if (!(event.getData() instanceof ProgramBean)) { // 7006 also carries a programme page's introduction
					handleHostEvent(event);
				}
				break;
			case 7011: // host labels loaded
				handleLabelsEvent(event);
				break;
		}
		// Every event, including ones handled above, is passed on to the label window while it is
		// showing.
		if (chooseLabelWindow != null && chooseLabelWindow.isShowing()) {
			chooseLabelWindow.onResponse(event);
		}
	}


	@OnClick(R.id.tv_channel_name)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_channel_name:
				// Returns without navigating when the host has no channel id.
				if (null == hostBean.getChannel_id()) {
					return;
				}
				Navigator.openChannelMain(hostBean.getChannel_id());
				break;
			default:
				break;
		}
	}

	private void handleLabelsEvent(EventMsg event) {
		if (null == event.getData()) {
			return;
		}
		// The cast is unchecked; the code relies on 7011 carrying a list of HostLabelBean.
		List<HostLabelBean> dataItems = (List<HostLabelBean>) event.getData();
		if (null == dataItems) {
			dataItems = new ArrayList<>();
		}

		// Received labels are marked as view type 2. For example, two labels from the server
		// become two type-2 items, and on another host's page a type-3 add entry follows them,
		// giving three items.
		if (dataItems.size() > 0) {
			for (HostLabelBean item : dataItems) {
				item.setViewType(2);
			}
		}
		// On the user's own page the add entry is left out, so they cannot add labels to
		// themselves.
		if (!isSelf) {
			// entry that opens the label chooser
			dataItems.add(new HostLabelBean(3));
		}
		impressionAdapter.setNewData(dataItems);
	}

	private void handleHostEvent(EventMsg event) {
		// A null payload counts as a failure: an error toast is shown and the views stay
		// unchanged.
		if (null != event.getData()) {
			hostBean = (HostBean) event.getData();

		} else {
			ToastUtils.showError(event);
			return;
		}
		if (null == hostBean) {
			return;
		}
		// A result that is not ok returns silently, so infoLoaded stays false and the next
		// visibility change requests the detail again.
		if (!hostBean.isOk())
			return;
		infoLoaded = true;
		if (StringUtils.isNotEmpty(hostBean.getSlogan())) {
			tv_slogan.setText(hostBean.getSlogan());
		} else {
			// An empty slogan falls back to a fixed default text.
			tv_slogan.setText("收听我的节目，围观我的生活");
		}
		if (StringUtils.isNotEmpty(hostBean.getRadio_name())) {
			tv_radio_name.setText(hostBean.getRadio_name());
		}
		if (StringUtils.isNotEmpty(hostBean.getChannel_name())) {
			tv_channel_name.setText(hostBean.getChannel_name());
			tv_channel_name.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the channel name's space in the layout.
			tv_channel_name.setVisibility(View.INVISIBLE);
		}
		// An empty or missing programme list leaves the adapter's current data in place.
		if (null != hostBean.getProgramme() && hostBean.getProgramme().size() > 0) {
			programmeAdapter.setNewData(hostBean.getProgramme());
		}
		// loadHot is requested only after a valid host result has been applied.
		if (presenter != null) {
			((FeedPresenter) presenter).loadHot(hostId);
		}
	}

	private void initInfoLists() {
		// The list is horizontal, and vertical scrolling is turned off.
		rv_programme.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance(), LinearLayoutManager.HORIZONTAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;  //禁止滑动
			}
		});
		programmeAdapter = new ProgramAdapter(ProgramAdapter.TYPE_HOST_MAIN_PAGE_PROGRAM);
		rv_programme.setAdapter(programmeAdapter);
		rv_impression.setLayoutManager(new FlowLayoutManager(MainActivity.getInstance(), false));
		impressionAdapter = new HostLabelAdapter(111);
		DefaultItemAnimator animator = new DefaultItemAnimator();
		// A move duration of 1000 ms makes label reordering animate slowly.
		animator.setMoveDuration(1000L);
		rv_impression.setItemAnimator(animator);
		rv_impression.setAdapter(impressionAdapter);
		impressionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Only the type-3 add entry reacts to taps, and only after requireLogin returns
				// true.
				if (null == impressionAdapter.getItem(position)) return;
				if (impressionAdapter.getItem(position).getViewType() == 3) {
					if (!Navigator.requireLogin()) return;
					if (null == chooseLabelWindow) {
						chooseLabelWindow = new HostChooseLabelWindow(getRootView(), hostId);
					}
					chooseLabelWindow.showAtBottom();

				}
			}
		});
	}
}
