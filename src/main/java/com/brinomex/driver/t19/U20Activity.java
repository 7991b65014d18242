/*
 * Activity that only inflates one fixed layout resource when created and keeps no state of its
 * own.
 */
package com.brinomex.driver.t19;

import android.app.Activity;
import android.os.Bundle;

import com.brinomex.driver.R;

public class U20Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blm_com_brinomex_driver_t19_activity_u20);
	}

}
