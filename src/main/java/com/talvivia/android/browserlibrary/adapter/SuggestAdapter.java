/*
 * Builds one row per SearchSuggestion in the list given to the base adapter. Each row shows the
 * word, takes a background by its position, and has an add button whose click reaches the
 * registered WordSelectListener through a WordClickListener.
 */
package com.talvivia.android.browserlibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivia.android.browserlibrary.DrawableIds;
import com.talvivia.android.browserlibrary.LayoutIds;
import com.talvivia.android.browserlibrary.ViewIds;
import com.talvivia.android.browserlibrary.model.SearchSuggestion;

import java.util.List;

public class SuggestAdapter extends BaseSuggestAdapter {

    /**
     * Null until setWordSelectListener is called; WordClickListener reads it at click time, so a
     * listener set later still serves rows already built.
     */
    WordSelectListener listener;

    public SuggestAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * The last row gets the "down" background and every other row the "center" one, e.g. three
     * items give center, center, down; a single item is also the last.
     */
    private int getBackgroundForPosition(int i) {
        if (items.size() == 1) {
            return DrawableIds.nbt_libs_browser_suggest_word_down_bg;
        }
        if (i == items.size() - 1) {
            return DrawableIds.nbt_libs_browser_suggest_word_down_bg;
        }
        return DrawableIds.nbt_libs_browser_suggest_word_center_bg;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        SearchSuggestion bVar = (SearchSuggestion) items.get(i);
        // Child lookups go through ViewCache, so a recycled row reuses the views it found before.
        View inflate = obtainView(view, LayoutIds.nbt_libs_browser_item_suggest_word);
        TextView textView = ViewCache.findView(inflate, ViewIds.suggest_word);
        LinearLayout linearLayout = ViewCache.findView(inflate, ViewIds.suggest_item_layout);
        ((ImageView) ViewCache.findView(inflate, ViewIds.add_suggest_word)).setOnClickListener(new WordClickListener(this, bVar.getWord()));
        textView.setText(bVar.getWord());
        linearLayout.setBackgroundResource(getBackgroundForPosition(i));
        return inflate;
    }

    public void setWordSelectListener(WordSelectListener wordSelectListener) {
        this.listener = wordSelectListener;
    }
}
