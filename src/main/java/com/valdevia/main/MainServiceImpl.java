/*
 * Answers the settings service with fixed values: dark mode on, client type "driver", background
 * location on, a route line width of 36 and isEnableAdvanceInitSCTX true, with @Keep stopping code
 * shrinking from removing or renaming the class.
 */
package com.valdevia.main;

import androidx.annotation.Keep;

import unnamed.SettingsService;

@Keep
public class MainServiceImpl implements SettingsService {

    @Override
    public boolean isDarkMode() {
      return true;
    }

    @Override
    public String getClientType() {
      return "driver";
    }

    @Override
    public boolean isLocateInBackground() {
      return true;
    }

    @Override
    public int getRouteLineWidth() {
      return 36;
    }

    @Override
    public boolean isEnableAdvanceInitSCTX() {
      return true;
    }
}
