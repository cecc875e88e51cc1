/*
 * Memoizes findViewById lookups under one root view, keyed by id in a SparseArray.
 */
package com.main.edu.project.utils;

import android.util.SparseArray;
import android.view.View;

import java.util.HashSet;

public class ViewCache {

    private View rootView;

    private final SparseArray<View> viewCache; // id作为键值

    private final HashSet<Integer> idSet;

    private final HashSet<Integer> otherIdSet;

    public ViewCache(View root) {
        rootView = root;
        viewCache = new SparseArray<>();
        idSet = new HashSet<>();
        otherIdSet = new HashSet<>();
    }


    @SuppressWarnings("unchecked")
	public <TV extends View> TV findViewById(int id) {
        // 尝试从缓存读取
        View view = viewCache.get(id);
        // 根据id在rootView中找到View对象，并保存
        if (view == null) {
            // An id that is not found is cached as null, so it is searched again on the next call;
            // the unchecked cast fails only where the caller assigns the result to the wrong type.
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (TV) view;
    }
}
