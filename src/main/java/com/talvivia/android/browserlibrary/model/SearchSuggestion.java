/*
 * Mutable holder pairing one suggestion word with the URL of its results; both fields stay null
 * until their setters run.
 */
package com.talvivia.android.browserlibrary.model;

/**
 * One suggested word and the URL that opens its results.
 */
public class SearchSuggestion {
    private String word;
    private String url;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
