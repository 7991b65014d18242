/*
 * Activity whose only behaviour is in onCreate, which runs base setup and then shows one fixed
 * layout.
 */
package com.brinomex.driver.g6;

import android.app.Activity;
import android.os.Bundle;

import com.brinomex.driver.R;

public class I8Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_brinomex_driver_g6_activity_i8);
    }
}
