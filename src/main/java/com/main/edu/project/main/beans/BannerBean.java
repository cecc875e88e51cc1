/*
 * Only the "data" array is read; if it is absent, getData returns null.
 */
package com.main.edu.project.main.beans;

import java.util.List;

/**
 * Banner image URLs: {"data":["http://...", ...]}.
 */
public class BannerBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
