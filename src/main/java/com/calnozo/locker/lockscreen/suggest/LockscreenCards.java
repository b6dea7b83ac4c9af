/*
 * Fills a vertical LinearLayout on the lock screen with card views. render places an optional
 * SuggestionPanel at index 0 and then one view per shown CardData, replacing children in place by
 * index and removing any left over, so repeated renders reuse the same container without growing
 * it. Card clicks go out as a news broadcast through sendNewsBroadcast, and updateSuggestions
 * rebinds the panel made by the latest render. setTitle, setSuggestionsEnabled and setMinimal are
 * read inside render, so they take effect only on the next render.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.ScreenConfig;

import java.util.ArrayList;

public class LockscreenCards {

    /**
     * Checked by render only when cards is non-empty; when true the suggestion panel takes index 0
     * and cards start at 1.
     */
    private boolean suggestionsEnabled;
    /**
     * When true the empty-state card keeps its inflated height instead of being stretched to the
     * screen height.
     */
    private boolean minimal;
    private OnCompleteListener listener;
    /**
     * Set by the latest render that had cards and suggestions enabled, and kept across later
     * renders.
     */
    private SuggestionPanel suggestPanel;
    private LayoutInflater inflater;
    private LinearLayout container;
    private ActivityStarter starter;
    /**
     * Passed to each new SuggestionPanel as its query.
     */
    private String title;
    public PreferenceStore store;

    Context context;

    private boolean pending = false;

    /**
     * The PreferenceStore is built from the application instance rather than from the given
     * context.
     */
    public LockscreenCards(Context context, LinearLayout container) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        starter = new ActivityStarter(context);
        this.container = container;
        store = new PreferenceStore(LockerApplication.getInstance());
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Walks cards by position 0 to size-1 and writes views into the container from index 0;
     * position counts children written so far. Example: suggestions on and three cards where only
     * the second has priority 5 give the panel at 0 and that card at 1, and any children from
     * index 2 on are removed.
     */
    public void render(SparseArray<CardData> cards, SuggestData sd) {
        boolean loaded = false;
        int position = 0;
        View cardView;
        // A null or empty card set shows one empty-state card, and no suggestion panel is built
        // even if suggestions are enabled.
        if (cards == null || (cards != null && cards.size() == 0)) {
            cardView = inflate(R.layout.suggestion_panel_empty);
            // Outside minimal mode, and only when the starter's right-screen-news switch is on,
            // the empty card is stretched to the full screen height from ScreenConfig.
            if (!minimal && starter.getSwitchRightScreenNews()) {
                cardView.setMinimumHeight(ScreenConfig.getInstance().screenHeight);
            }
            cardView.setOnClickListener(new EmptyClickListener(this));
            if (null != cardView) {
                placeViewAt(cardView, 0);
                position++;
            }
        } else {
            // A new SuggestionPanel with the current title is built on every such render and
            // replaces the previous one.
            if (suggestionsEnabled) {
                cardView = inflate(R.layout.suggest_nfc_layout);
                if (cardView != null) {
                    suggestPanel = new SuggestionPanel(context, cardView, title);
                    suggestPanel.bind(sd);
                    placeViewAt(cardView, 0);
                    position++;
                }
            }
            for (int loc = 0; loc < cards.size(); loc++) {
                CardData item = cards.get(loc);
                // Only priority 5 yields a view; skipped cards do not advance position, so shown
                // cards stay contiguous.
                switch (item.getPriority()) {
                    case 5:
                        cardView = createItemView(item);
                        break;
                    default:
                        cardView = null;
                        break;
                }
                if (null != cardView) {
                    placeViewAt(cardView, position);
                    position++;
                    loaded = true;
                }
            }
        }
        // Children past the last written index are left from an earlier, longer render. Example: 5
        // old children and position 2 remove 3 views starting at index 2.
        if (position < container.getChildCount()) {
            container.removeViews(position, container.getChildCount() - position);
        }
        // loaded is true only when at least one card view was placed, so an empty-state render or
        // one with no priority-5 card skips this.
        if (loaded) {
            flagPending();
        }
    }

    /**
     * Rebinds new data into the panel from the latest render without rebuilding the cards; does
     * nothing until a render has created a panel.
     */
    public void updateSuggestions(SuggestData data) {
        if(suggestPanel!=null) {
            suggestPanel.bind(data);
        }
    }

    /**
     * Inflates the layout for the card type, fills description and countView, which are looked up
     * in every layout, then runs the type-specific binder and attaches the click listener.
     */
    private View createItemView(CardData item) {
        View V = null;
        switch (item.getType()) {
            case 0:
                V = inflate(R.layout.suggestion_panel_text);
                break;
            case 1:
                V = inflate(R.layout.suggestion_panel_image);
                break;
            case 2:
                V = inflate(R.layout.suggestion_panel_banner);
                break;
            case 3:
                V = inflate(R.layout.suggestion_panel_gallery);
                break;
            default:
        }

        TextView description = (TextView) V.findViewById(R.id.description);
        TextView badge = (TextView) V.findViewById(R.id.countView);
        description.setText(item.getDescription());
        // The count is shown as its decimal string, e.g. 12 becomes "12".
        badge.setText(new Integer(item.getCount()).toString());
        switch (item.getType()) {
            case 0:
                bindTextCard(V, item);
                break;
            case 1:
                bindImageCard(V, item);
                break;
            case 2:
                bindBannerCard(V, item);
                break;
            case 3:
                bindGalleryCard(V, item);
                break;
        }
        V.setOnClickListener(new ItemClickListener(this, item));
        return V;
    }

    private void bindTextCard(View root, CardData item) {
        TextView title = (TextView) root.findViewById(R.id.card_title);
        TextView summary = (TextView) root.findViewById(R.id.text_summary);
        title.setText(item.getTitle());
        summary.setText(item.getFooter());
    }

    /**
     * Image and banner cards load a picture only when the card has exactly one image; with several
     * the ImageView keeps what the layout gives it.
     */
    private void bindImageCard(View root, CardData item) {
        TextView title = (TextView) root.findViewById(R.id.card_title);
        ImageView image = (ImageView) root.findViewById(R.id.image_view);
        title.setText(item.getTitle());
        if (item.getImages().size() == 1) {
            String imageUrl = item.getImages().get(0).getUrl();
            Glide.with(context).load(imageUrl).into(image);
        }
    }

    private void bindBannerCard(View root, CardData item) {
        TextView title = (TextView) root.findViewById(R.id.card_title);
        ImageView image = (ImageView) root.findViewById(R.id.image_view);
        title.setText(item.getTitle());
        if (item.getImages().size() == 1) {
            String imageUrl = item.getImages().get(0).getUrl();
            Glide.with(context).load(imageUrl).into(image);
        }
    }

    /**
     * Adds one equal-width, full-height ImageView per image with a 10-pixel-wide spacer View
     * between neighbours, then loads the URLs in order. Example: 3 images give the children image,
     * spacer, image, spacer, image.
     */
    private void bindGalleryCard(View root, CardData item) {
        LinearLayout container = (LinearLayout) root.findViewById(R.id.gallery);
        TextView title = (TextView) root.findViewById(R.id.card_title);
        title.setText(item.getTitle());
        // Removes whatever children the gallery layout declares before adding the image views.
        container.removeAllViews();
        try {
            // Any exception in this block, including the cast when the list is not an ArrayList,
            // is caught below and leaves the gallery as far as it got.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) item.getImages();
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    // Width 0 with weight 1.0 splits the row equally among the images.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    container.addView(imageView);
                    if (i != images.size() - 1) {
                        View line = new View(context);
                        line.setLayoutParams(new LinearLayout.LayoutParams(10, 0));
                        container.addView(line);
                    }
                }
                // i walks all children while j counts only ImageViews, so spacers are skipped and
                // the j-th ImageView gets the j-th URL.
                for (int i = 0, j = 0; i < container.getChildCount(); i++) {
                    View view = container.getChildAt(i);
                    if (view instanceof ImageView) {
                        String imageUrl = images.get(j).getUrl();
                        Glide.with(context).load(imageUrl).into((ImageView) view);
                        j++;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void setSuggestionsEnabled(boolean enabled) {
        this.suggestionsEnabled = enabled;
    }

    public void setMinimal(boolean minimal) {
        this.minimal = minimal;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes are not applied and addView gives
     * the view default LinearLayout params.
     */
    private View inflate(int layout) {
        return inflater.inflate(layout, null);
    }

    /**
     * Removes the current child at index before adding, so the new view takes exactly that slot
     * and later children keep their indices; at index equal to the child count it simply appends.
     */
    private void placeViewAt(View view, int index) {
        if (container.getChildAt(index) != null) {
            container.removeViewAt(index);
        }
        if (null != view) {
            container.addView(view, index);
        }
    }

    /**
     * Sends the clicked URL and title with the news action and action code 0;
     * SuggestionPanel.openResult sends the same intent when its context is not a SearchActivity.
     */
    void sendNewsBroadcast(String clickUrl, String title) {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_NEWS");
        intent.putExtra("EXTRA_ACTION_NEWS", 0);
        intent.putExtra("EXTRA_NEWS_URL", clickUrl);
        intent.putExtra("EXTRA_NEWS_TITLE", title);
        context.sendBroadcast(intent);
    }

    /**
     * Drops the listener so notifyComplete no longer calls out.
     */
    public void clearListener (){
        setListener((OnCompleteListener)null);
    }

    /**
     * Sets pending only when the starter's ad switch reads off; an exception while reading the
     * switch leaves pending unchanged.
     */
    private void flagPending() {
        try {
            if (!starter.getSwitchAd()) {
                pending = true;
                if (pending) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from ViewCallbacks.onFinished; does nothing when no listener is set.
     */
    final void notifyComplete() {
        if (null != listener) {
            listener.onComplete();
        }
    }
}
