/*
 * Shows a full-screen photo pager built from the fragment arguments "dynType", "position" and
 * "photos", and dynType picks the controls around it. With 0 there is a "n/total" title bar that
 * slides in and out on tap and offers deletion, with 1 there is a row of dots and a tap closes the
 * fragment, and with 2 a tap closes it too. onViewCreated calls initPhotoViewer, which builds the
 * adapter and then has setupTitleBar and setupPager attach listeners that keep the title text or
 * the checked dot in step with the current page. Deleting a photo posts an event with its index,
 * removes it from the adapter's list and refreshes the pager, or pops the fragment when only one
 * photo is left.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.callback.VisibilityAnimationListener;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集
 *
 * */

public class PhotosFragment extends BaseFragment
{
    @BindView(R.id.photo_title_view)
    ZGTitleBar photo_title_view;
    @BindView(R.id.photos_rv)
    NoScrollViewPager photos_rv;
    @BindView(R.id.ll_points)
    LinearLayout ll_points;
    /**
     * Starts as the "position" argument; in dynType 1 the page listener overwrites it with each
     * newly selected page so the previous dot can be unchecked.
     */
    private int currentPosition;
    private PhotoPagerAdapter adapter;
    /**
     * Read once from the arguments; a missing key gives 0, so the default is the title-bar mode.
     */
    private int dynType;

    // titlebar 滑动动画
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Their isAnimating results let toggleTitleBar ignore taps while either slide is still
     * running.
     */
    private VisibilityAnimationListener slideInListener;
    private VisibilityAnimationListener slideOutListener;

    public static PhotosFragment newInstance()
    {
        return new PhotosFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState)
    {
        return getLayoutInflater().inflate(R.layout.fragment_photos, null, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initPhotoViewer();
    }

    @Override
    protected View getTitleBar()
    {
        return photo_title_view;
    }

    @Override
    protected Bundle getInitialArgs()
    {
        return null;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter()
    {
        return null;
    }


    private void initPhotoViewer()
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            dynType = arguments.getInt("dynType", 0);
            currentPosition = arguments.getInt("position", 0);
            // May be null; setupTitleBar and setupPager then return at once, leaving only the bare
            // adapter.
            ArrayList<PhotoBean> photos = arguments.getParcelableArrayList("photos");
            adapter = new PhotoPagerAdapter(dynType);
            adapter.setPhotos(photos);
            photos_rv.setScanScroll(true);
            photos_rv.setAdapter(adapter);
            // The page listener is only added later in setupPager, so this first jump fires no
            // onPageSelected; setupTitleBar and the dot loop set the starting title and dot
            // instead.
            photos_rv.setCurrentItem(currentPosition);
            // For dynType 0 the title bar is made visible, then after 500 ms toggleTitleBar
            // toggles it, so it slides out.
            if (dynType == 0)
            {
                setupTitleBar(currentPosition, photos);
                DelayUtils.delay(500, new DelayUtils.DelayCallback()
                {
                    @Override
                    public void run()
                    {
                        toggleTitleBar();
                    }
                });
            }
            //pager点击
            adapter.setClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Any other dynType value makes a tap do nothing.
                    if (dynType == 0)
                    {
                        toggleTitleBar();
                    } else if (dynType == 1)
                    {
                        FragmentControl.getInstance().popFragment();
                    } else if (dynType == 2)
                    {
                        FragmentControl.getInstance().popFragment();
                    }
                }
            });
            setupPager(currentPosition, photos);
        }
    }

    /**
     * 处理图片集（多张显示)
     */
    private void setupPager(int currentPosition, final ArrayList<PhotoBean> photos)
    {
        // With one photo no dots are drawn and no page listener is attached; in dynType 0 the
        // title then stays "1/1".
        if (photos == null || photos.size() == 1)
        {
            return;
        }
        if (dynType == 1)
        {
            // A dp resource turned into pixels, used as both width and height of each dot.
            int dimension = (int) App.getInstance().getResources().getDimension(R.dimen.dp_15);
            for (int i = 0; i < photos.size(); i++)
            {
                ImageView point = new ImageView(App.getInstance());
                point.setBackgroundResource(R.drawable.icon_point_uncheck);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
                point.setLayoutParams(layoutParams);
                point.setScaleType(ImageView.ScaleType.FIT_XY);
                ll_points.addView(point);
            }
            // getChildAt gives null when the start index is past the last dot, e.g. position 5
            // with 3 photos, so this check keeps that case from crashing.
            View childAt = ll_points.getChildAt(currentPosition);
            if (childAt != null)
            {
                childAt.setBackgroundResource(R.drawable.icon_point_check);
            }
        }
        photos_rv.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                //改变头部标题
                if (dynType == 0)
                {
                    // Page indexes start at 0, so page 2 of 5 photos shows "3/5".
                    photo_title_view.setTitleText(String.valueOf(position + 1)
                            .concat("/")
                            .concat(String.valueOf(photos.size())));
                } else if (dynType == 1)
                {
                    ll_points.getChildAt(position).setBackgroundResource(R.drawable.icon_point_check);
                    // The parameter currentPosition hides the field, so the outer instance is
                    // named; the old dot is unchecked here and the field then records the new page
                    // for the next change.
                    ll_points.getChildAt(PhotosFragment.this.currentPosition).setBackgroundResource(R.drawable.icon_point_uncheck);
                    PhotosFragment.this.currentPosition = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * 头部标签
     */
    private void setupTitleBar(int indexOfPhoto, ArrayList<PhotoBean> photos)
    {
        // With no list the title bar is left exactly as the layout defines it.
        if (photos==null){
            return;
        }
        photo_title_view.setVisibility(View.VISIBLE);
        // Dots are hidden in this mode even though setupPager only adds them for dynType 1.
        ll_points.setVisibility(View.GONE);
        photo_title_view.setTitleText(String.valueOf(indexOfPhoto + 1)
                .concat("/")
                .concat(String.valueOf(photos.size())));
        photo_title_view.setLeftIcon(R.drawable.icon_return_white);
        photo_title_view.setRightIcon(R.drawable.icon_find_trash);
        photo_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener()
        {
            @Override
            public void onBackClick()
            {
                FragmentControl.getInstance().popFragment();
            }
        });
        photo_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener()
        {
            @Override
            public void onRightClick()
            {
                showDeletePhotoDialog();
            }
        });
    }

    private void showDeletePhotoDialog()
    {
        ZGDialog zgDialog = new ZGDialog(getActivity());
        zgDialog.setTitle("提示");
        zgDialog.setMessage("确认删除该图片");
        zgDialog.setCancelButton("取消", null);
        zgDialog.setOkButton("确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The index is read when OK is pressed, not when the dialog opens.
                int position = photos_rv.getCurrentItem();
                int count = adapter.getCount();
                // Posted in both branches with the index from before removal, so receivers see the
                // position the photo had in the original list.
                EventBusHelper.postEvent(new EventMsg(8010, position));//删除单张图片事件
                // Removing the only photo would leave an empty pager, so the viewer is closed
                // instead.
                if (count != 1)
                {
                    List<PhotoBean> photos = adapter.getPhotos();
                    // Guards against an index that no longer fits the list.
                    if (photos != null && photos.size() > position)
                    {
                        photos.remove(position);
                        adapter.notifyDataSetChanged();//更新适配器
                        // After removal the same index holds the next photo; the title is read
                        // back from getCurrentItem because the pager may settle on another page
                        // when the last one was removed.
                        photos_rv.setCurrentItem(position, true);//更新viewPager
                        int currentItem = photos_rv.getCurrentItem();
                        // E.g. deleting index 1 of 4 photos leaves the pager on index 1 and shows
                        // "2/3".
                        photo_title_view.setTitleText(String.valueOf(currentItem + 1).concat("/")
                                .concat(String.valueOf(photos.size())));
                    }
                } else
                {
                    FragmentControl.getInstance().popFragment();
                }
            }
        });
        zgDialog.show();
    }

    private void toggleTitleBar()
    {
        // Both animations and their listeners are made on the first toggle and reused afterwards,
        // so the isAnimating checks always see the same listener objects.
        if (slideInAnimation == null)
        {
            slideInAnimation = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_in);
            slideInListener = new VisibilityAnimationListener(true, photo_title_view);
            slideInAnimation.setAnimationListener(slideInListener);
        }

        if (slideOutAnimation == null)
        {
            slideOutAnimation = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_out);
            slideOutListener = new VisibilityAnimationListener(false, photo_title_view);
            slideOutAnimation.setAnimationListener(slideOutListener);
        }


        // Without this guard a quick second tap would restart a slide midway.
        if ((slideInListener != null && slideInListener.isAnimating())
                || (slideOutListener != null && slideOutListener.isAnimating()))
        {
            // 正在动画中
            return;
        }
        // isShown also needs every ancestor to be visible; a shown bar slides out, otherwise it
        // slides in.
        if (photo_title_view.isShown())
        {
            photo_title_view.startAnimation(slideOutAnimation);
        } else
        {
            photo_title_view.startAnimation(slideInAnimation);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
