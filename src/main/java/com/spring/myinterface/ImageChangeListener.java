/*
 * Single-method callback that passes an int saying which item changed.
 */
package com.spring.myinterface;

public interface ImageChangeListener {
    public void onChange(int which);
}
