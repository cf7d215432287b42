/*
 * Wraps a RecyclerView item view so adapters can fill it by child view id through chained setters.
 * getView looks each id up with findViewById and caches the result in a SparseArray, and every
 * setter goes through it before it touches the view. Most setters catch any exception, print it
 * and still return this, so a wrong id or view type leaves the item as it was instead of stopping
 * the bind. Image setters hand SimpleDraweeView children to FrescoImageLoader, and
 * setItemClickListener forwards child clicks to the OnItemClickListener given to the constructor.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives child clicks wired by setItemClickListener; when it is null, those clicks do
     * nothing.
     */
    private OnItemClickListener listener;
    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> views;
    private View rootView; // 缓存的根View

    public CommonViewHolder(final View itemView, OnItemClickListener listener1) {
        super(itemView);
        listener = listener1;
        views = new SparseArray<View>();
        rootView = itemView;
        // Storing the holder as the item view's tag lets code that only has the view get this
        // holder back with getTag.
        rootView.setTag(this);
    }

    /**
     * <p>
     * Title: getView
     * </p>
     * <p>
     * Description: 该函数返回的View一般都是itemView的子View。由于itemView及子View都会被缓存，所以不会被重复创建。
     * itemView内的字View比较少的情况下findViewById的影响不大，但是如果元素比较多，或者是复杂的控件，最好能在ViewHolder中缓存下来使用。
     * </p>
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = null;
        try {
            view = views.get(id);
            // A failed lookup stores null, and SparseArray.get returns null for it, so an id that
            // is not in the item is searched again on every call.
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast to T is unchecked, so a view of the wrong class fails with ClassCastException
        // at the caller's assignment; the setters' try blocks catch it there.
        return (T) view;
    }

    /**
     * <p>
     * Title: setText
     * </p>
     * <p>
     * Description:设置控件的文本属性。这个函数目前只处理TextView，EditText和Button，如果传入的不是其中之一，会强制转换为TextView
     * </p>
     */
    public CommonViewHolder setText2(int id, String value) {
        try {
            // A view that is not a TextView fails this assignment, and the catch below skips
            // setting the text.
            TextView view = this.getView(id);
            view.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;

    }


    public CommonViewHolder setSexIcon(int id, String gender) {
        try {
            SimpleDraweeView view = this.getView(id);
            // Gender "f" selects the female icon and "m" the male icon; any other value loads
            // resource id 0 instead.
            if (StringUtils.isEqual("f", gender)) {
                FrescoImageLoader.loadResImage(view, R.drawable.icon_user_sex_home_f);
            } else if (StringUtils.isEqual("m", gender)) {
                FrescoImageLoader.loadResImage(view, R.drawable.icon_user_sex_home_m);
            } else {
                FrescoImageLoader.loadResImage(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;

    }

    public CommonViewHolder setVisibility(int id, int visible) {
        // Unlike most setters this one has no try block, and it returns null rather than this when
        // the id is not found, so a call chained after it needs the view to exist.
        View view = this.getView(id);
        if (view != null) {
            view.setVisibility(visible);
            return this;
        } else {
            return null;
        }
    }

    public CommonViewHolder setLiveCorner(int id) {
        try {
            ImageView imageView = this.getView(id);
            // The live flag comes from the view's tag, as stored by setTag; with no tag, toString
            // throws and the catch leaves the image unchanged.
            String is_live = imageView.getTag().toString();
            // Clearing to the transparent drawable first means an empty tag leaves no badge from
            // an earlier bind. For example, tag "1" shows the live corner, "0" shows the normal
            // corner and "" shows nothing.
            imageView.setImageResource(R.drawable.transparent);
            if (is_live == null || "".equals(is_live))
                return this;
            else if ("1".equals(is_live)) {
                imageView.setImageResource(R.drawable.icon_home_corner_liveing);
            } else {
                imageView.setImageResource(R.drawable.icon_home_corner_normal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public CommonViewHolder setTag(int id, Object obj) {
        try {
            View view = this.getView(id);
            // Null and the empty string are both stored as "", which setLiveCorner treats as no
            // badge.
            if ("".equals(obj) || obj == null) {
                view.setTag("");
            } else {
                view.setTag(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;

    }

    /**
     * 加载网络图片，加载中和失败时显示 placeholder
     */
    public CommonViewHolder setImageUrl(int id, String url, int placeholder) {
        try {
            SimpleDraweeView draweeView = this.getView(id);
            FrescoImageLoader.loadImage(draweeView, url, placeholder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public CommonViewHolder setImageUrl(int id, String url) {
        try {
            SimpleDraweeView draweeView = this.getView(id);
            FrescoImageLoader.loadImage(draweeView, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;

    }

    public CommonViewHolder setImageUrlWithRadius(int id, String url,
                                                  int radius) {
        try {
            SimpleDraweeView draweeView = this.getView(id);
            // This resolves to the same loadImage(view, String, int) overload that setImageUrl
            // uses for its placeholder argument.
            FrescoImageLoader.loadImage(draweeView, url, radius);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public CommonViewHolder setImageRes(int id, int res_id) {
        try {
            SimpleDraweeView draweeView = this.getView(id);
            FrescoImageLoader.loadResImage(draweeView, res_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public CommonViewHolder setImageUrlWithSize(int id, String url,
                                                int radius, int width, int height) {
        try {
            SimpleDraweeView draweeView = this.getView(id);
            // Width and height are converted by ScreenUtils.getDimensionPixels before they reach
            // the loader.
            FrescoImageLoader.loadImage(draweeView, url, radius,
                    ScreenUtils.getDimensionPixels(width), ScreenUtils.getDimensionPixels(height));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;

    }

    public CommonViewHolder setHeadImageUrl(int id, String url, int width,
                                            int height) {
        try {
            SimpleDraweeView draweeView = this.getView(id);
            // Calls the same five-argument loadImage as setImageUrlWithSize, with the head-icon
            // drawable id in the third position.
            FrescoImageLoader.loadImage(draweeView, url,
                    R.drawable.icon_default_head,
                    ScreenUtils.getDimensionPixels(width), ScreenUtils.getDimensionPixels(height));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * <p>
     * Title: setDraweeResource
     * </p>
     * <p>
     * Description: 专门用于加载占位图
     * </p>
     */
    public CommonViewHolder setDraweeResource(int id, int resId) {
        try {
            SimpleDraweeView draweeView = this.getView(id);
            // Same call as setImageRes; both load a drawable resource through FrescoImageLoader.
            FrescoImageLoader.loadResImage(draweeView, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * <p>
     * Title: setImageResource
     * </p>
     * <p>
     * Description:设置图片控件的数据源
     * </p>
     */
    public CommonViewHolder setImageResource2(int id, int resId) {
        try {
            ImageView view = this.getView(id);
            // Uses ImageView.setImageResource directly, so it works on any ImageView and does not
            // go through Fresco.
            view.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public CommonViewHolder setBackgroundResource2(int id, int resId) {
        try {
            View view = this.getView(id);
            view.setBackgroundResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * <p>
     * Title: setTextColorRes
     * </p>
     * <p>
     * Description: 文本控件设置字体颜色
     * </p>
     */
    public CommonViewHolder setTextColorRes(int id, int resId) {
        try {
            final TextView view = this.getView(id);
            // The color is resolved from the application-wide resources of App.getInstance(), so
            // no item context is needed.
            view.setTextColor(App.getInstance().getResources().getColor(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * <p>
     * Title: setItemClickListener
     * </p>
     * <p>
     * Description:设置单击事件
     * </p>
     */
    public CommonViewHolder setItemClickListener(int id, final int layoutPosition) {
        try {
            View view = this.getView(id);
            // Each call installs a new listener on the child and replaces any earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the click happens, not when the listener is
                        // set, so it still matches the row after items above it are inserted or
                        // removed.
                        int layoutPosition = getLayoutPosition();// 当前的位置
                        listener.onItemChildClick(v, layoutPosition);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * <p>
     * Title: setNestedAdapter
     * </p>
     * <p>
     * Description:水平滚动的列表
     * </p>
     */
    public CommonViewHolder setNestedAdapter(int id, int orientation,
                                             BaseRecyclerAdapter nestedAdapter) {
        try {
            RecyclerView nestedRecyclerView = this.getView(id);
            // A new LinearLayoutManager is created on each call with MainActivity's instance as
            // its context; orientation takes LinearLayoutManager.HORIZONTAL or VERTICAL.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
            linearLayoutManager.setOrientation(orientation);
            nestedRecyclerView.setLayoutManager(linearLayoutManager);
            // Setting the adapter replaces any adapter the nested list already had, so rebinding a
            // recycled holder swaps in nestedAdapter.
            nestedRecyclerView.setAdapter(nestedAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


}
