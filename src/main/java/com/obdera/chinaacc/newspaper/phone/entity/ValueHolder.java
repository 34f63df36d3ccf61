/*
 * Wraps one string, fixed at construction, so it can be passed as a single value.
 */
package com.obdera.chinaacc.newspaper.phone.entity;

/**
 * 可以用来传递参数的实体
 */
public class ValueHolder {

    private String value = "";

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
