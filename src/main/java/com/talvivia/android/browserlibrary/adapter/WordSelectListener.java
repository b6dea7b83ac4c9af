/*
 * Callback that receives the word chosen from a suggestion row's button.
 */
package com.talvivia.android.browserlibrary.adapter;

public interface WordSelectListener {
    public void onWordSelected(String word);
}
