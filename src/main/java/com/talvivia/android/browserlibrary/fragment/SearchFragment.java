/*
 * Search screen. newInstance stores a hot word and a suggestion source as arguments, and
 * onActivityCreated reads them, fills the box and wires the listeners. Each edit reaches
 * TextChangeWatcher, which cancels the running SuggestTask and starts another; its result is
 * parsed into words, the list SuggestAdapter shows. The enter key, a list tap and a tap on the
 * outer layout each end in selectWord, which hides the keyboard and hands the pick, possibly null,
 * to SoloBrowserActivity. The helper classes in this package read and write the package-private
 * fields directly.
 */
package com.talvivia.android.browserlibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvivia.android.browserlibrary.DrawableIds;
import com.talvivia.android.browserlibrary.LayoutIds;
import com.talvivia.android.browserlibrary.SoloBrowserActivity;
import com.talvivia.android.browserlibrary.ViewIds;
import com.talvivia.android.browserlibrary.adapter.SuggestAdapter;
import com.talvivia.android.browserlibrary.model.SearchSuggestion;
import com.talvivia.android.browserlibrary.util.SuggestEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchFragment extends Fragment implements View.OnClickListener {
    public static String TAG = SearchFragment.class.getName();
    /**
     * hotWord is the box's starting text, which EditorActionListener compares against;
     * suggestSource chooses which URL builders run.
     */
    String hotWord, suggestSource;
    private static String HOT_WORD_KEY = "FRAGMENT_HOT_WORD_KEY";
    private static String SUGGEST_KEY = "SUGGEST_KEY";
    private View rootView;
    private SoloBrowserActivity browserActivity;
    private FrameLayout searchFragmentLayout;
    EditText searchBox;
    ImageView clearButton;
    private LinearLayout suggestBox;
    private ListView wordList;
    /**
     * Given to SuggestAdapter at setup; it is cleared and refilled in place rather than replaced,
     * each time followed by notifyDataSetChanged.
     */
    List<SearchSuggestion> words = new ArrayList<>();
    private SuggestAdapter adapter;
    /**
     * The most recently started lookup; cancelSuggestTask cancels it and drops the reference.
     */
    private SuggestTask suggestTask;

    /**
     * Both URL builders compute the default URL first and return the alternate builder's result
     * only when the source equals the constant; a null source gets the default.
     */
    final String getSuggestUrl(String str, String str2) {
        String url = SuggestEngine.getWordUrl(browserActivity, str2);
        if ("BAIDU_SUGGEST".equals(str)) {
            return SuggestEngine.getBaiduWordUrl(browserActivity, str2);
        }
        return url;
    }

    final String getSearchUrl(String s, String s2) {
        String url = SuggestEngine.getQueryUrl(browserActivity, s2);
        if ("BAIDU_SUGGEST".equals(s)) {
            return SuggestEngine.getBaiduQueryUrl(browserActivity, s2);
        }
        return url;
    }

    /**
     * Runs after each task result; with no words it switches the list's visibility and gives the
     * box back its plain edit background.
     */
    final void hideSuggestionsIfEmpty() {
        if (this.words.size() == 0) {
            this.wordList.setVisibility(8);
            this.suggestBox.setBackgroundResource(DrawableIds.nbt_libs_browser_suggest_edit_bg);
        }
    }

    // The response is a JSON array whose second element lists the suggested words.
    void parseSuggestions(String json) {
        int i = 0;
        // Any parse failure, such as a missing element 1, is caught below and leaves the list and
        // views unchanged.
        try {
            JSONArray jSONArray = new JSONArray(json);
            if (jSONArray.optString(0) != null) {
                JSONArray jSONArray2 = jSONArray.getJSONArray(1);
                if (jSONArray2 != null) {
                    String[] strArr = new String[jSONArray2.length()];
                    // The old words are cleared only once element 1 has parsed as an array, so a
                    // malformed response keeps the previous list.
                    words.clear();
                    // Each entry becomes a suggestion with its own suggest URL, e.g.
                    // ["q",["a","b"]] yields two suggestions, a and b, shown in that order.
                    while (i < strArr.length) {
                        strArr[i] = jSONArray2.optString(i);
                        SearchSuggestion bVar = new SearchSuggestion();
                        bVar.setWord(strArr[i]);
                        bVar.setUrl(getSuggestUrl(this.suggestSource, strArr[i]));
                        this.words.add(bVar);
                        i++;
                    }
                    this.wordList.setVisibility(0);
                    this.suggestBox.setBackgroundResource(DrawableIds.nbt_libs_browser_suggest_word_up_bg);
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so onActivityCreated can find the children; it is inflated without being attached
        // to the container.
        rootView = inflater.inflate(LayoutIds.nbt_libs_browser_fragment_suggest_word, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a SoloBrowserActivity.
        browserActivity = (SoloBrowserActivity) getActivity();
        searchFragmentLayout = (FrameLayout) rootView.findViewById(ViewIds.search_fragment_layout);
        searchBox = (EditText) rootView.findViewById(ViewIds.search_box_et);
        clearButton = (ImageView) rootView.findViewById(ViewIds.clear_search_word);
        suggestBox = (LinearLayout) rootView.findViewById(ViewIds.suggest_box_layout);
        wordList = (ListView) rootView.findViewById(ViewIds.search_word_list);
        // getArguments must not be null, so the fragment has to be created through newInstance.
        hotWord = getArguments().getString(HOT_WORD_KEY);
        suggestSource = getArguments().getString(SUGGEST_KEY);
        // The text is set before the watcher is added, so the initial hot word does not start a
        // lookup.
        searchBox.setText(hotWord);
        searchBox.requestFocus();
        searchBox.addTextChangedListener(new TextChangeWatcher(this));
        showKeyboard();
        searchFragmentLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The adapter shares the words list that parseSuggestions and clearSearch fill and empty.
        adapter = new SuggestAdapter(browserActivity, words);
        wordList.setAdapter(adapter);
        wordList.setOnItemClickListener(new ItemClickListener(this));
        adapter.setWordSelectListener(new WordSelectedCallback(this));
        searchBox.setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * The keyboard is hidden before the activity is told; a null pick comes from a tap on the
     * layout or an unchanged hot word.
     */
    void selectWord(SearchSuggestion suggestion) {
        hideKeyboard();
        browserActivity.onSuggestionPicked(suggestion);
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service nothing is shown; hideKeyboard checks the same way.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        }
    }

    /**
     * Both values go into the arguments, which the framework keeps when it re-creates the
     * fragment.
     */
    public static SearchFragment newInstance(String hotWord, String suggest) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOT_WORD_KEY, hotWord);
        bundle.putString(SUGGEST_KEY, suggest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the outer layout ends with no pick, and the clear button empties the box and
        // the list.
        if (id == ViewIds.search_fragment_layout) {
            selectWord(null);
        } else if (id == ViewIds.clear_search_word) {
            clearSearch(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destruction the activity's options menu is opened and any pending lookup is
        // cancelled.
        browserActivity.openOptionsMenu();
        cancelSuggestTask();
    }

    /**
     * With true the box text is also emptied, and that edit fires TextChangeWatcher, which runs
     * clearSearch(false) again.
     */
    void clearSearch(boolean z) {
        if (z) {
            searchBox.setText("");
        }
        clearButton.setVisibility(View.INVISIBLE);
        words.clear();
        adapter.notifyDataSetChanged();
        wordList.setVisibility(View.GONE);
        suggestBox.setBackgroundResource(DrawableIds.nbt_libs_browser_suggest_edit_bg);
    }

    /**
     * cancel(true) may interrupt the background fetch; a task already cancelled keeps its
     * reference.
     */
    final void cancelSuggestTask() {
        if (suggestTask != null && !suggestTask.isCancelled()) {
            suggestTask.cancel(true);
            suggestTask = null;
        }
    }

    /**
     * Empty text starts nothing; the new task replaces the reference without cancelling the old
     * one, so callers cancel first, as TextChangeWatcher does.
     */
    void requestSuggestions(String str) {
        if (!TextUtils.isEmpty(str)) {
            suggestTask = new SuggestTask(this);
            suggestTask.execute(new String[]{str});
        }
    }
}
