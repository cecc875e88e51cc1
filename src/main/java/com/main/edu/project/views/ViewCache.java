/*
 * Memoizes findViewById lookups under one root view, keyed by id.
 */
package com.main.edu.project.views;

import android.util.SparseArray;
import android.view.View;

import java.util.HashSet;

public class ViewCache {

    private View rootView;
    private final SparseArray<View> viewCache;

    private final HashSet<Integer> pendingIds;

    private final HashSet<Integer> clickableIds;

    public ViewCache(View rootView) {
        this.rootView = rootView;

        this.viewCache = new SparseArray<>();
        this.pendingIds = new HashSet<>();
        this.clickableIds = new HashSet<>();
    }



    @SuppressWarnings("unchecked")
    public <TV extends View> TV findView(int id) {
        // SparseArray returns null both for a missing key and for a stored null, so an id not
        // found under the root is searched again on each call. The cast is unchecked, so a wrong
        // target type fails at the caller's assignment.
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (TV) view;
    }



}
