/*
 * Builds the application-wide context from the Application. At construction it reads the
 * app_config asset, passes the text through a decoding service and parses the result into the
 * AppParams that getConfig returns. The action registry is created once, and getApplication and
 * getContext both return the same Application object.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AppContextImpl implements AppContext {

    public final AppParams config;

    public final StringClassRegistry actionProvider;

    public final Application application;

    public AppContextImpl(Application application) {
        this.application = application;
        String json = readConfigAsset(application);
        this.config = AppParams.fromJson(json);
        this.actionProvider = new StringClassRegistry();
    }

    @Override
    public ClassRegistry getActionProvider() {
        return actionProvider;
    }

    @Override
    public AppParams getConfig() {
        return config;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Context getContext() {
        return application;
    }

    /**
     * Lines are joined with no separators, so the asset's line breaks are dropped before decoding.
     */
    public final String readConfigAsset(Context context) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = context.getAssets().open("app_config");
            BufferedReader in = new BufferedReader(new InputStreamReader(json, StandardCharsets.UTF_8));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException e) {
            // After an IOException, whatever text was read so far is still passed on to decoding,
            // and it may be empty.
            e.printStackTrace();
        }

        // The decoded string, not the raw asset text, is what AppParams.fromJson parses in the
        // constructor.
        return ServiceLocator2.getService(BtCodeProvider.class).decodeConfig(buf.toString());
    }
}
