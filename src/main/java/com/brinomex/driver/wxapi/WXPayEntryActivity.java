/*
 * Activity that hands payment-entry work to a service fetched from a service locator. onCreate
 * passes the launching intent, later intents go through startPage with this activity as the
 * callback, and finish tells the service before the activity closes.
 */
package com.brinomex.driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import unnamed.AlipayService;
import unnamed.ServiceLocator2;
import unnamed.StartStopCallback;

public class WXPayEntryActivity extends Activity implements StartStopCallback {
	public AlipayService delegate;
	
	@Override public void finish() {
		// Relies on onCreate having assigned the delegate before finish runs.
		delegate.finish(this);
		super.finish();
	}
	
	@Override
	public void requestFinish() {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delegate = ServiceLocator2.getService(AlipayService.class);
		delegate.startIntent(this.getIntent(), this);
	}

	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		delegate.startPage(intent, this, this);
    }
	
	@Override
	public void onIdle() {
	}

	@Override
	public boolean onCreatePanelMenu(int id, Menu menu) {
		return false; // no panel menu
	}
}
