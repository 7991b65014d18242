/*
 * Activity that only inflates one fixed layout resource when created and keeps no state of its
 * own.
 */
package com.brinomex.driver.v21;

import android.app.Activity;
import android.os.Bundle;

import com.brinomex.driver.R;

public class W22Activity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blm_com_brinomex_driver_v21_activity_w22);
	}

}
