package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class NotifyHandlerTest {

    /** A notice shows over the main screen's top page; the next replaces it and cancel removes it. */
    @Test
    public void showsOneNoticeAtATimeOnTopPage() {
        ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .putValue("isAgreePrivacy", true);
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        ViewGroup page = (ViewGroup) ((AbstractBasePage<?>) PageManager.getPageHost()).getContentView();
        NotifyHandler handler = new NotifyHandler(activity);

        handler.postTask(new NoticeStore.Notice("t1", "d1"));
        handler.postTask(new NoticeStore.Notice("t2", "d2"));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);

        NoticeLayer shown = handler.notifier;
        assertSame(page, shown.getParent());
        assertEquals("t2", shown.titleView.getText().toString());
        assertEquals(1, countLayers(page));

        handler.cancelTask("none");
        assertNull(shown.getParent());
    }

    private static int countLayers(ViewGroup page) {
        int n = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof NoticeLayer) {
                n++;
            }
        }
        return n;
    }
}
