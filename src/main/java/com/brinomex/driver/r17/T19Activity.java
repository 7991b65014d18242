/*
 * Activity that only inflates one fixed layout resource when created and keeps no state of its
 * own.
 */
package com.brinomex.driver.r17;

import android.app.Activity;
import android.os.Bundle;

import com.brinomex.driver.R;

public class T19Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blm_com_brinomex_driver_r17_activity_t19);
	}

}
