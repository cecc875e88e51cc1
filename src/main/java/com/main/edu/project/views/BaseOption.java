package com.main.edu.project.views;

import java.io.Serializable;

/**
 * One option of a picker list (key sent to the server, value shown), read with Gson.
 */
public class BaseOption implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
