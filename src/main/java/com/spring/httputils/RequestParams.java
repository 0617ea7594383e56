/*
 * Extends the library's parameter set, so fields are added with its put methods.
 */
package com.spring.httputils;

/**
 * Form fields of one request. The address and method are passed to RestClient separately, so the
 * constructor keeps neither.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams(String url, String method) {
		super();
	}
}
