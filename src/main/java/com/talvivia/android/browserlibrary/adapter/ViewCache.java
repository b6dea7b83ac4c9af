/*
 * Caches child-view lookups per parent: the first findView for an id calls findViewById and stores
 * the result, and later calls return the stored view.
 */
package com.talvivia.android.browserlibrary.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

    // Child views are cached in a SparseArray kept as the parent's tag.
    public static <T extends View> T findView(View parentView, int viewId) {
        // The cast assumes the parent's tag is null or a SparseArray put there by this method.
        SparseArray<View> viewCache = (SparseArray<View>) parentView.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray<>();
            parentView.setTag(viewCache);
        }

        View childView = viewCache.get(viewId);
        // A null lookup result counts as a miss, so it is searched again on the next call.
        if (childView == null) {
            childView = parentView.findViewById(viewId);
            viewCache.put(viewId, childView);
        }
        return (T) childView;
    }
}
