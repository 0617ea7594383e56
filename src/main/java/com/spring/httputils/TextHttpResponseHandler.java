package com.spring.httputils;

/**
 * Receives a reply as text (UTF-8) on the thread that created the handler.
 */
public abstract class TextHttpResponseHandler extends
		com.loopj.android.http.TextHttpResponseHandler {
}
