/*
 * Mutable pair of a string key and a string value; both stay null until their setters run.
 */
package com.sollanix.smartoptimize.model;

public class KeyValue {
    private String value;
    private String key;

    public String getKey() {
        return this.key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
