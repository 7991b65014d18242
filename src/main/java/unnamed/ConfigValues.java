/*
 * Reads app settings from the config object exposed by the AppComponent's map-state provider,
 * looking each one up by a fixed key such as "btnColor" or "amapKey". Every getter resolves the
 * service through ServiceLocator afresh on each call, so nothing is cached here and a changed
 * config is seen on the next call.
 */
package unnamed;

import androidx.annotation.ColorInt;

public class ConfigValues {
	@ColorInt
	public static int getButtonColor(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getColor("btnColor");
	}

	@ColorInt
	public static int getButtonStartColor(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getColor("btnStartColor");
	}

	@ColorInt
	public static int getButtonEndColor(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getColor("btnEndColor");
	}

	@ColorInt
	public static int getButtonTextColor(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getColor("btnTextColor");
	}

	public static String getAmapKey(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getString("amapKey");
	}
	public static String getAppScheme(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getString("appScheme");
	}

	public static String getSdRoot(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getString("sdRoot");
	}

	public static String getEid(){
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getString("eid");
	}

	public static String getEnv() {
		return ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().getString("env");
	}

	public static String getCurrentConfigValue(){
		// The provider is fetched once into a local so that the current key and the config it is
		// looked up in come from the same context object.
		IJ2Context appContext = ServiceLocator.getService(AppComponent.class).getMapStateProvider();
		return appContext.getConfig().getValue(appContext.getCurrentKey());
	}

	public static String getDefaultConfigValue(){
		IJ2Context appContext = ServiceLocator.getService(AppComponent.class).getMapStateProvider();
		// No key is passed; the config object alone decides which value counts as the default.
		return appContext.getConfig().getDefaultValue();
	}
}
