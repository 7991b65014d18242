/*
 * Activity whose only behaviour is in onCreate, which runs base setup and then shows one fixed
 * layout.
 */
package com.brinomex.driver.k10;

import android.app.Activity;
import android.os.Bundle;

import com.brinomex.driver.R;

public class M12Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_brinomex_driver_k10_activity_m12);
    }
}
