/*
 * Single-method callback with no arguments, called when a click should be handled.
 */
package com.spring.myinterface;

public interface HomeClickListener {
    void onclick();
}
