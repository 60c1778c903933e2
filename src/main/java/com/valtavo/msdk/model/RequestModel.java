/*
 * Holds a request's URL, parameter map and tag with a long and a count; only count can change
 * after construction.
 */
package com.valtavo.msdk.model;

import java.util.HashMap;

public class RequestModel {

    private String url;
    private HashMap<String, String> params;
    private String tag;
    private long times;
    private int count;

    public RequestModel(String url, HashMap<String, String> params, String tag, long times, int count) {
        this.url = url;
        // The map is kept by reference, so later changes by the caller show through getParams.
        this.params = params;
        this.tag = tag;
        this.times = times;
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimes() {
        return times;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
