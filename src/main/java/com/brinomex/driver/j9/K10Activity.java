/*
 * Plain screen: onCreate calls the base implementation first, as Android requires, then inflates
 * one fixed layout resource.
 */
package com.brinomex.driver.j9;

import android.app.Activity;
import android.os.Bundle;

import com.brinomex.driver.R;

public class K10Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_brinomex_driver_j9_activity_k10);
    }
}
