package com.valdevia.activity;

import android.app.Activity;

/**
 * Base of the app's own activities outside the main map screen (the splash).
 */
public class AMapBaseActivity extends Activity {
}
