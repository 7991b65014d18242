/*
 * Runs a cold start as a signed-in driver with a cached splash ad. Before the app's own start
 * runs, SignedInDriverStart stores the agreement, a login token, an ad image, the ad plan and a
 * file cache entry. The test then steps from the splash to the main view and through the ad's show
 * time. The image's MD5 ties the plan entry to the cache entry, and the plan's time window is
 * built around the current clock.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.brinomex.driver.AsTheUser;
import com.tencent.mmkv.MMKV;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.app.MapApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import unnamed.AjxConstants;
import unnamed.MmkvPreferences;
import unnamed.PreferenceProvider;
import unnamed.ServiceLocator2;
import unnamed.SplashAdHelper;
import unnamed.StorageType;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /**
     * The app's start on a phone where a driver agreed to the terms and signed in on an earlier
     * run, which also fetched a splash ad plan for now and downloaded its image (the component
     * that fetches them is not in the tree).
     */
    public static class SignedInDriverStart extends MapApplication {
        /**
         * Everything is written before super.onCreate, so the app's start reads it as if it had
         * been stored on an earlier run.
         */
        @Override
        public void onCreate() {
            // MMKV must be initialized before any MmkvPreferences is made.
            MMKV.initialize(this);
            MmkvPreferences stored = new MmkvPreferences(this, StorageType.SharedPreferences.toString());
            stored.putBoolean("isAgreePrivacy", true);
            // The token value t1 is the same one that ends the ad plan's key below; the two must
            // stay equal.
            stored.putString("login_token_key", "{\"token\":\"t1\",\"loginType\":1}");
            File image = new File(getCacheDir(), "ad.png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write("ad image".getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The MD5 appears both as the plan's backgroundImgMd5 and as the cache entry's id, so
            // the plan's image is found in the file cache.
            String md5 = SplashAdHelper.computeFileMd5(image);
            long now = System.currentTimeMillis();
            MmkvPreferences ads = new MmkvPreferences(this, "yy_sp_ad_pc");
            // The window opens one minute (60,000 ms) before now and closes ten minutes (600,000
            // ms) after it, so the ad is current while the test runs. showTime 3 matches the three
            // seconds the test later lets pass.
            ads.putString("yy_sp_key_service_data_pc_t1", "[{\"adType\":1,\"startTime\":\"" + (now - 60_000)
                    + "\",\"endTime\":\"" + (now + 600_000) + "\",\"showTime\":3,\"operationId\":7,\"scroll\":"
                    + "[{\"backgroundColor\":\"#123456\",\"backgroundImgUrl\":\"ad.png\",\"backgroundImgMd5\":\"" + md5 + "\"}]}]");
            // The cache maps the image's MD5 to the file just written.
            ads.putString("yy_sp_key_file_cache_pc", "[{\"id\":\"" + md5 + "\",\"file_path\":\"" + image.getPath() + "\"}]");
            super.onCreate();
        }
    }

    /**
     * On a signed-in driver's cold start, a cached splash ad in its time window covers the main
     * view the splash hands over to, for its show time; then the main view's home page opens.
     */
    @Test
    @Config(application = SignedInDriverStart.class)
    public void cachedAdShowsOverMainViewThenHomePageOpens() throws Exception {
        // the show report goes to this machine (a closed port): its answer is ignored
        ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.save_mult_cp.toString())
                .putString("serverHost", "http://127.0.0.1:1");

        // Only created: with the agreement and login stored, the splash hands over to the main
        // view at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AsTheUser.launcherIntent()).create().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // The main view is built from the intent the splash started.
        NewMapActivity main = Robolectric.buildActivity(NewMapActivity.class, next).setup().get();

        // While the ad shows, the splash layout holds just the ad view.
        assertEquals(1, main.splashLayout.getChildCount());
        ColorDrawable background = (ColorDrawable) main.splashLayout.findViewById(com.valdevia.advertised.core.R.id.ad_root_layout).getBackground();
        // #123456 parsed as a colour gets alpha 0xff, giving 0xff123456.
        assertEquals(0xff123456, background.getColor());
        // No page is on the router's stack while the ad covers the main view.
        assertEquals(0, main.pageRouter.getPageStack().size());

        // Moving the main looper's clock forward by three seconds, the ad's show time, ends the
        // ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Once its time is up the ad view is removed, and the home page has been pushed.
        assertEquals(0, main.splashLayout.getChildCount());
        Object top = main.pageRouter.getPageStack().getTopPage().getPage();
        assertTrue(top instanceof Ajx3Page);
        assertEquals(AjxConstants.HOME_PAGE_URL, ((Ajx3Page) top).getUrl());
    }
}
