/*
 * Builds every emoticon page up front from the codes and resource ids held by EmojiManager. Each
 * page is an inflated GridView backed by an EmoticonAdapter and wired to the caller's click
 * listener. getCount derives the page count from totalCount and itemsPerPage, so totalCount has to
 * be set before the constructor first calls it. instantiateItem and destroyItem only add and
 * remove these prebuilt views. isViewFromObject compares by identity because the page view itself
 * is the key object.
 */
package cn.talvavel.seefm.ui.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.Emoticon;
import cn.talvavel.seefm.presenter.chat.EmojiManager;

import java.util.ArrayList;

public class EmoticonPagerAdapter extends PagerAdapter {
    private int itemsPerPage = 20;
    private int totalCount;

    private ArrayList<View> pages;

    public EmoticonPagerAdapter(Context context, int itemsPerPage,
                                AdapterView.OnItemClickListener emoticonItemClickListener) {
        if (this.itemsPerPage != itemsPerPage) {
            this.itemsPerPage = itemsPerPage;
        }
        String[] arrEmotions = EmojiManager.getInstance().getEmojiCodes();
        int[] arrResIds = EmojiManager.getInstance().getResIds();
        totalCount = arrResIds.length;
        pages = new ArrayList<>(getCount());
        // Each page gets itemsPerPage + 1 cells, because j runs from 0 to itemsPerPage and the
        // cell at j == itemsPerPage is the delete key. With 20 per page and 45 emoticons there are
        // 3 pages: page 2 holds indexes 40–44, then 15 transparent "null" cells, then the delete
        // key.
        for (int i = 0; i < getCount(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_emoticon_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.emoticon_gv);
            ArrayList<Emoticon> emoticons = new ArrayList<Emoticon>();
            // 每页最后一格为删除键
            for (int j = 0; j <= itemsPerPage; j++) {
                int emoticonIdx = i * itemsPerPage + j;
                if (emoticonIdx == ((i + 1) * itemsPerPage)) {
                    emoticons.add(new Emoticon("emotionDel",
                            R.drawable.icon_delete_emoticon));
                } else if (emoticonIdx < totalCount) {
                    Emoticon emoticon = new Emoticon(
                            arrEmotions[emoticonIdx],
                            arrResIds[emoticonIdx]);
                    emoticons.add(emoticon);
                } else {
                    Emoticon emoticon = new Emoticon("null", R.drawable.transparent);
                    emoticons.add(emoticon);
                }
            }
            // Column counts are set only for 20 or 19 per page; any other value keeps the layout's
            // column setting. With 20 per page, 21 cells fill 3 rows of 7. With 19 per page, 20
            // cells fill 2 rows of 10.
            if (itemsPerPage == 20) {
                gridView.setNumColumns(7);
            } else if (itemsPerPage == 19) {
                gridView.setNumColumns(10);
            }
            EmoticonAdapter emoticonAdapter = new EmoticonAdapter(context, itemsPerPage, emoticons);
            gridView.setAdapter(emoticonAdapter);
            gridView.setOnItemClickListener(emoticonItemClickListener);
            pages.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Ceiling division, so 45 items at 20 per page gives 2 + 1 = 3 pages, while 40 gives
        // exactly 2. itemsPerPage must be positive because it is the divisor.
        if (totalCount % itemsPerPage == 0) {
            return (totalCount / itemsPerPage);
        } else {
            return (totalCount / itemsPerPage) + 1;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
