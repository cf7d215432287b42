/*
 * Shows up to nine photos in a RecyclerView, loaded either as local files or as network images
 * depending on pathType. An entry marked isEmpty is drawn as the add button and posts event 8009
 * on tap. Tapping a real photo opens the photo viewer at that position over
 * getPhotosTrimmed(false). getItemCount caps the rows at nine, while getPhotoCount reports the
 * full list.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子中的动态图片的Adapter
 */
public class DynamicPicAdapter extends RecyclerView.Adapter {
    private int pathType = 0; //0-本地图片， 1-网络图片

    private List<PhotoBean> photos = new ArrayList<>();
    private int thumbSize;

    public DynamicPicAdapter(int pathType) {
        this.pathType = pathType;
        thumbSize = ScreenUtils.getDimensionPixels(R.dimen.dp_84);
    }

    public void setPhotos(List<PhotoBean> photos) {
        // Keeps the caller's list itself, not a copy, so addPhotos and insertPhotos later change
        // that same list. Passing null turns both into no-ops and makes the count 0.
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void addPhotos(List<PhotoBean> data) {
        if (photos != null) {
            photos.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void insertPhotos(int index, List<PhotoBean> data) {
        if (photos != null) {
            // index must lie within 0..size, or List.addAll throws.
            photos.addAll(index, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 列表中的条目数（含发表时末尾的 + 占位），不受 9 条显示上限影响
     */
    public int getPhotoCount() {
        return photos != null ? photos.size() : 0;
    }

    /**
     * 对于发表圈子，返回所有图片（去掉最后一个空占位的），对于图片浏览，返回所有图片
     *
     * @param trim 是否取消空标志的去除
     */
    public List<PhotoBean> getPhotosTrimmed(boolean trim) {
        // Copying first leaves the adapter's own list, placeholder included, unchanged; for
        // example, [p1, p2, p3, +] returns [p1, p2, p3]. In every other case the live list itself
        // is returned.
        if (!trim && pathType == 0 && photos != null && photos.size() > 0) {
            List<PhotoBean> datas = (List<PhotoBean>) ((ArrayList<PhotoBean>) photos).clone();
            datas.remove(datas.size() - 1);
            return datas;
        }

        return photos;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }


    @NonNull
    public PhotosViewHolder createPhotoViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotosViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dyn_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotosViewHolder) holder, position);
    }

    public void bindPhoto(@NonNull PhotosViewHolder holder, final int position) {
        // position is always below getItemCount, so it is a valid index even when the list holds
        // more than nine entries.
        PhotoBean data = photos.get(position);

        if (data != null && data.isEmpty) { // 添加按钮
            holder.empty_img.setVisibility(View.VISIBLE);
            holder.empty_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.postEvent(new EventMsg(8009));
                }
            });
        } else if (data != null) {
            holder.empty_img.setVisibility(View.GONE);

            String photoPath = "";
            if (pathType == 0) {
                // Local entries load from the compressed copy on disk as a file URI, and network
                // entries go through ServerConfig.imageUrl.
                photoPath = "file://".concat(data.getCompressPath());
            } else if (pathType == 1) {
                photoPath = ServerConfig.imageUrl(data.getImg());
            }
            FrescoImageLoader.loadImage(holder.photo_img, photoPath, R.drawable.icon_app_def_bg);

            holder.photo_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed list keeps the real photos at their indices because the
                    // placeholder is last, so position still points at the tapped photo.
                    Navigator.openPhotos(pathType, position, (ArrayList<PhotoBean>) getPhotosTrimmed(false));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (photos != null) {
            int size = photos.size();
            // For example, 12 photos give 9 rows, and entries past the ninth are never bound.
            return size > 9 ? 9 : size;
        }
        return 0;
    }

    static class PhotosViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_img)
        SimpleDraweeView photo_img;
        @BindView(R.id.empty_img)
        View empty_img;

        PhotosViewHolder(View view) {
            super(view);
            // Fills photo_img and empty_img through the matching view-binding class.
            ButterKnife.bind(this, view);
        }

    }
}
