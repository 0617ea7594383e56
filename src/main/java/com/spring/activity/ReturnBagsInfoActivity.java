/*
 * Activity whose onCreate only calls the base class; it sets no layout or views.
 */
package com.spring.activity;

import android.app.Activity;
import android.os.Bundle;

public class ReturnBagsInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
