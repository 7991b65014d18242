package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {
    static final List<String> handled = new ArrayList<>();

    public static class OrderHandler implements UriHandler {
        @Override
        public boolean handle(IntentDataWrapper intent) {
            handled.add(intent.getUri().getQueryParameter("id") + "/" + intent.getUri().getQueryParameter("ajxData"));
            return true;
        }
    }

    public static class Provider implements HandlerClassProvider {
        @SuppressWarnings("unchecked")
        @Override
        public List<Class<UriHandler>> getHandlerClasses(String host) {
            return "orders.test".equals(host)
                    ? Collections.singletonList((Class<UriHandler>) (Class<?>) OrderHandler.class) : null;
        }
    }

    private static ActivityController<NewMapActivity> openMainScreen() {
        ComponentManager.register(HandlerClassProvider.class, ComponentManager.DEFAULT_IMPL_KEY, Provider.class, 0, true);
        ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .putValue("isAgreePrivacy", true);
        handled.clear();
        return Robolectric.buildActivity(NewMapActivity.class).setup();
    }

    /** A link delivered to the main screen reaches the handler registered for its host, with its page data. */
    @Test
    public void linkDeliveredToMainScreenReachesHostHandler() {
        ActivityController<NewMapActivity> controller = openMainScreen();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://orders.test/detail?id=7"));
        link.putExtra("ajxData", "{\"a\":1}");
        controller.newIntent(link);

        assertEquals(1, handled.size());
        assertEquals("7/{\"a\":1}", handled.get(0));
    }

    /** A link marked for the pages ("_for_ajx_scheme") goes to them and no further. */
    @Test
    public void linkForPagesStopsBeforeHostHandlers() {
        ActivityController<NewMapActivity> controller = openMainScreen();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://orders.test/detail?id=8&_for_ajx_scheme=1")));

        assertEquals(0, handled.size());
    }
}
