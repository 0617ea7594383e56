/*
 * Routes every request through one static AsyncHttpClient; the calls return at once, and the reply
 * reaches the given handler later.
 */
package com.spring.httputils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Sends requests through one shared asynchronous client: get puts the fields into the query
 * string, post sends them form-encoded.
 */
public class RestClient {
	/**
	 * Shared by every caller, so a setting made on it applies to all requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			TextHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			TextHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
