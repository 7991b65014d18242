/*
 * Activity that hands its lifecycle to a handler fetched from a service locator when it is
 * created. onCreate and onNewIntent forward the bundle or intent with this activity as both host
 * and callback, and finish tells the handler before the activity closes.
 */
package com.brinomex.driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import unnamed.NavService;
import unnamed.ServiceLocator2;
import unnamed.StartStopCallback;
import unnamed.WxBaseActivityHandler;

public class WXEntryActivity extends Activity implements StartStopCallback {
	public WxBaseActivityHandler delegate;
	
	/**
	 * The delegate is only assigned in onCreate, so finish relies on onCreate having run first.
	 */
	@Override public void finish() {
		delegate.finish(this);
		super.finish();
	}
	
	@Override
	public void requestFinish() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delegate = ServiceLocator2.getService(NavService.class).getSettings();
		delegate.onCreate(savedInstanceState, this, this);
	}

	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		delegate.onNewIntent(intent, this, this);
    }
	
	@Override
	public void onIdle() {
	}

	@Override
	public boolean onCreatePanelMenu(int id, Menu menu) {
		return false; // no panel menu
	}
}
