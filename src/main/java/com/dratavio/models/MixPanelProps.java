/*
 * Key-value property holder: the String constructor leaves booleanValue false, and the boolean
 * constructor leaves value null.
 */
package com.dratavio.models;

public class MixPanelProps {
    public String key;
    public String value;
    public boolean booleanValue;

    public MixPanelProps(String key, boolean value) {
        this.key = key;
        this.booleanValue = value;
    }

    public MixPanelProps(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
