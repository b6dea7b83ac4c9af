/*
 * Fills a suggestion view with ten randomly picked entries and reports whichever one the user
 * opens. bind calls fillContainer, which draws ten entries with pickRandom, then lays out either
 * three rows of three image cards, when the first nine are all loaded, or four rows of two
 * coloured text tiles weighted by title length; with no data or too few entries it shows a loading
 * view instead. Every card, tile and search action ends in openResult, which opens the URL and
 * then posts a report through reportSearch. query and defaultType are read by the click listeners
 * in this package.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.SearchActivity;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.locker.config.Servers;
import com.talvivia.android.browserlibrary.SoloBrowserActivity;

import java.util.Random;

public class SuggestionPanel {

    /**
     * 1 by default; 2 replaces the keyword label with an editable search box seeded with the tenth
     * picked entry.
     */
    private int layoutMode = 1;
    private View rootView;
    private Context context;
    /**
     * Index 0 is the dark text colour; pickColors uses it only as the partner of a coloured tile,
     * and bindTile gives tiles with any other background the solo_sugg_textview_color text colour.
     */
    private int[] colorIds = { R.color.solo_text_dark, R.color.solo_red, R.color.solo_pink,
            R.color.solo_cyan, R.color.solo_green, R.color.orange };
    String query;
    /**
     * Items whose category equals this and that carry a non-empty query open that query directly
     * in the click listeners.
     */
    String defaultType = "webpage";
    private LayoutInflater inflater;

    /**
     * query is only stored here; nothing is drawn until bind is called.
     */
    public SuggestionPanel(final Context context, View rootView, String query) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rootView = rootView;
        this.query = query;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void bind(SuggestData data) {
        fillContainer(rootView, data);
    }

    /**
     * Loads the item image into background, shows the title, and makes the whole card open the
     * item through CardClickListener.
     */
    private void bindCard(LinearLayout container, ImageView background, TextView label,
            final NewsItem newsItem) {
        Glide.with(context).load(newsItem.getImageUrl()).into(background);
        label.setText(newsItem.getTitle());
        container.setOnClickListener(new CardClickListener(this, newsItem));
    }

    /**
     * color is an index into colorIds, not a colour value. The weight is the inverse of the title
     * length: a 4-character title gets 0.25, an 8-character one 0.125, and an empty title keeps 1.
     */
    private void bindTile(RelativeLayout container, TextView text, final NewsItem videoItem,
            int direction, int color) {
        text.setText(videoItem.getTitle());
        if (colorIds[color] != R.color.solo_text_dark) {
            text.setTextColor(context.getResources().getColor(R.color.solo_sugg_textview_color));
        }
        // The background is changed in place; it has to be a GradientDrawable or the cast throws.
        GradientDrawable drawable = (GradientDrawable) container.getBackground();
        drawable.setColor(context.getResources().getColor(colorIds[color]));
        container.setBackgroundDrawable(drawable);
        float weight = 1;
        if (videoItem.getTitle().length() > 0) {
            weight = 1.0f / videoItem.getTitle().length();
        }
        // Half the gap on each touching side makes one full gap between the two tiles; direction 1
        // leaves the left outer edge flush and any other value the right one.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.solo_sugg_gap) / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.weight = weight;
        if (direction == 1) {
            params.setMargins(0, padding, padding, padding);
        } else {
            params.setMargins(padding, padding, 0, padding);
        }
        container.setLayoutParams(params);
        container.setOnClickListener(new TileClickListener(this, videoItem));
    }

    private void fillContainer(View rootView, SuggestData data) {
        String keyword = "";
        SparseArray<NewsItem> items = null;
        // Null data leaves items null, and so does pickRandom when there are fewer than ten
        // entries; both lead to the loading view below.
        if (data != null) {
            items = pickRandom(data.getItems());
            keyword = data.getKeyword();
        }
        View searchContainer = rootView.findViewById(R.id.search_container);
        TextView keyword_text = (TextView) rootView.findViewById(R.id.keyword_text);
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.container);
        // Old rows are removed on every bind, so rebinding replaces rather than appends.
        container.removeAllViews();
        if (items != null) {
            if (layoutMode != 2) {
                keyword_text.setVisibility(View.VISIBLE);
                keyword_text.setText(keyword);
            } else {
                searchContainer.setVisibility(View.VISIBLE);
                EditText text = (EditText) searchContainer.findViewById(R.id.search_input);
                // Key 9 is the one pick used by neither grid (cards use keys 0-8, tiles 0-7), so
                // the box text never repeats a shown entry.
                text.setText(items.get(9).getTitle());
                text.setOnEditorActionListener(new EditorActionListener(this, text));
                searchContainer.setOnClickListener(new SearchClickListener(this, text));
            }
            // Example: for i = 2 the row takes keys 6, 7 and 8.
            if (allEnabled(items)) {
                for (int i = 0; i < 3; i++) {
                    NewsItem newsItem1 = items.get(i * 3 + 0);
                    NewsItem newsItem2 = items.get(i * 3 + 1);
                    NewsItem newsItem3 = items.get(i * 3 + 2);
                    LinearLayout box = (LinearLayout) inflate(R.layout.layout_sugg_box_3);
                    bindCard((LinearLayout) box.findViewById(R.id.slide_container1),
                            (ImageView) box.findViewById(R.id.slide_img1),
                            (TextView) box.findViewById(R.id.slide_text1), newsItem1);
                    bindCard((LinearLayout) box.findViewById(R.id.slide_container2),
                            (ImageView) box.findViewById(R.id.slide_img2),
                            (TextView) box.findViewById(R.id.slide_text2), newsItem2);
                    bindCard((LinearLayout) box.findViewById(R.id.slide_container3),
                            (ImageView) box.findViewById(R.id.slide_img3),
                            (TextView) box.findViewById(R.id.slide_text3), newsItem3);
                    container.addView(box);
                }
            } else {
                // pickColors(7) returns 8 entries, one per tile key 0-7.
                int[] colors = pickColors(7);
                // i runs 0, 2, 4, 6, giving four rows of two tiles; direction 1 marks the left
                // tile and 2 the right.
                for (int i = 0; i + 2 <= 9; i += 2) {
                    NewsItem newsItem1 = items.get(i);
                    NewsItem newsItem2 = items.get(i + 1);
                    LinearLayout box = (LinearLayout) inflate(R.layout.layout_sugg_box_2);
                    bindTile((RelativeLayout) box.findViewById(R.id.slide_container1),
                            (TextView) box.findViewById(R.id.slide_text1), newsItem1, 1, colors[i]);
                    bindTile((RelativeLayout) box.findViewById(R.id.slide_container2),
                            (TextView) box.findViewById(R.id.slide_text2), newsItem2, 2,
                            colors[i + 1]);
                    container.addView(box);
                }
            }
        } else {
            // Both views are hidden so the loading view stands alone.
            if (searchContainer != null) {
                searchContainer.setVisibility(View.GONE);
            }
            if (keyword_text != null) {
                keyword_text.setVisibility(View.GONE);
            }
            container.addView((LinearLayout) inflate(R.layout.layout_sugg_loading));
        }
    }

    /**
     * Draws ten distinct entries of all at random and stores them under keys 0 to 9, so callers
     * index them directly. Returns null when all has fewer than ten entries.
     */
    private SparseArray<NewsItem> pickRandom(SparseArray<NewsItem> all) {
        if (null == all || all.size() < 10) {
            return null;
        } else {
            SparseArray<NewsItem> images = new SparseArray<NewsItem>();
            boolean[] tag = new boolean[all.size()];
            for (int i = 0; i < 10; i++) {
                Random random = new Random();
                int index = random.nextInt(all.size());
                // Redraws until an unused position comes up; with exactly ten entries the last
                // pick can take many draws, but it always ends because ten unused slots exist for
                // ten picks.
                while (tag[index]) {
                    index = random.nextInt(all.size());
                }
                tag[index] = true;
                // index is drawn as a position but used with get, which looks up by key, so the
                // source is read as keyed 0 to size-1.
                images.append(i, all.get(index));
            }
            return images;
        }
    }

    /**
     * Checks keys 0-8, the nine slots the card grid shows; key 9 is not used by the grid and is
     * not checked.
     */
    private boolean allEnabled(SparseArray<NewsItem> items) {
        boolean allEnabled = true;
        for (int i = 0; i < 9; i++) {
            if (!items.get(i).isLoaded()) {
                allEnabled = false;
                break;
            }
        }
        return allEnabled;
    }

    /**
     * Inside a SearchActivity the URL opens in the browser activity with request code 200 and a
     * fixed source tag; anywhere else it goes out as the news broadcast. In both cases the search
     * is reported afterward.
     */
    public void openResult(String clickUrl, String title, String imageUrl) {
        if (context instanceof SearchActivity) {
            SoloBrowserActivity.start(context, 200, clickUrl, title, "GOOGLE_SUGGEST", title);
        } else {
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_NEWS");
            intent.putExtra("EXTRA_ACTION_NEWS", 0);
            intent.putExtra("EXTRA_NEWS_URL", clickUrl);
            intent.putExtra("EXTRA_NEWS_TITLE", title);
            context.sendBroadcast(intent);
        }
        reportSearch(title, imageUrl);
    }

    private View inflate(int layout) {
        return inflater.inflate(layout, null);
    }

    /**
     * Fills colors in pairs: each pair gets one random unused colour index from 1 to 5 and one 0,
     * in random order. Example: num 7 gives 8 slots and 4 pairs using 4 of the 5 non-zero indices,
     * such as [3,0,0,5,1,0,0,2], so every tile row has one coloured tile and one dark one.
     */
    @SuppressLint("UseValueOf")
    private int[] pickColors(int num) {
        int[] colors = new int[num + 1];
        int[] NearColor = new int[2];
        boolean[] tag = new boolean[colorIds.length];
        for (int i = 0; i + 2 <= colors.length; i += 2) {
            Random random = new Random();
            int index = random.nextInt(colorIds.length);
            // Index 0 is excluded because it is the partner value set below.
            while (index == 0 || tag[index]) {
                index = random.nextInt(colorIds.length);
            }
            tag[index] = true;
            NearColor[0] = index;
            NearColor[1] = 0;
            int i1 = new Random().nextInt(NearColor.length);
            colors[i] = NearColor[i1];
            if (i1 == 0) {
                colors[i + 1] = NearColor[i1 + 1];
            } else {
                colors[i + 1] = NearColor[i1 - 1];
            }
        }
        return colors;
    }

    /**
     * Any exception while building or queuing the POST is caught here, so opening a result never
     * fails because of the report.
     */
    private void reportSearch(String keyword, String imageUrl) {
        try {
            String url = Servers.of("http://api1.analytics.example") + "/analytics/search/hotword";
            // method 1 is POST
            SuggestRequest mRequest = new SuggestRequest(this, 1, url,
                    new SuggestCallback(this), new SuggestErrorListener(this), keyword, imageUrl);
            RequestManager.getInstance().getRequestQueue().add(mRequest);
        } catch (Exception e) {
        }
    }
}
