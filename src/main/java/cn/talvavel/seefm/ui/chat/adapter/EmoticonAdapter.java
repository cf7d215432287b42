/*
 * Backs a grid of emoticon images. It keeps its own copy of the list it is given and reports one
 * cell per entry. For each cell it reuses or inflates an item view, caches that view's ImageView
 * in a holder, and sets the image to the entry's drawable resource. Positions outside the list
 * give null from getEmoticon, so getView leaves that cell's image as it was.
 */
package cn.talvavel.seefm.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.Emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情
 */
public final class EmoticonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    protected ArrayList<Emoticon> emoticons = new ArrayList<>();
    private final int columnCount;

    public EmoticonAdapter(Context context, int columnCount, ArrayList<Emoticon> emoticons) {
        this.inflater = LayoutInflater.from(context);
        this.columnCount = columnCount;
        this.setEmoticons(emoticons);
    }

    /**
     * Clears first and then copies, so the adapter never holds the caller's list. A null argument
     * leaves the adapter empty.
     */
    public void setEmoticons(List<Emoticon> emoticons) {
        this.emoticons.clear();
        if (emoticons != null) {
            this.emoticons.addAll(emoticons);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it change what the adapter shows
     * until the next setEmoticons call.
     */
    public ArrayList<Emoticon> getEmoticons() {
        return emoticons;
    }

    @Override
    public int getCount() {
        return emoticons.size();
    }

    public Emoticon getEmoticon(int position) {
        if (position < 0 || position >= emoticons.size()) return null;
        return emoticons.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEmoticon(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder imageViewHolder;
        // A recycled view already carries its holder in its tag, so only a new view needs
        // inflating and a findViewById lookup.
        if (convertView == null) {
            imageViewHolder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.item_emoticon_view, null);
            imageViewHolder.imageView = (ImageView) convertView.findViewById(R.id.emoticon_img);
            convertView.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) convertView.getTag();
        }

        Emoticon emoticon = getEmoticon(position);
        if (emoticon != null) {
            imageViewHolder.imageView.setImageResource(emoticon.resId);
        }
        return convertView;
    }

    static class ImageViewHolder {
        ImageView imageView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
