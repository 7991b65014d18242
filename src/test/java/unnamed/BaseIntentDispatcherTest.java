package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseIntentDispatcherTest {
    static final List<String> events = new ArrayList<>();

    public static class RecordingPage extends AbstractBasePage<Object> {
        @Override public void onStart() { events.add("start"); }
        @Override public void onResume() { events.add("resume"); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onStop() { events.add("stop"); }
        @Override public void onDestroy() { events.add("destroy"); }
    }

    /** The dispatcher opens a page over the home page of the main screen; back closes it. */
    @Test
    public void opensPageOnMainStackAndBackClosesIt() {
        ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .putValue("isAgreePrivacy", true);
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        IPage home = PageStack.getTopPage();
        events.clear();

        new BaseIntentDispatcher(activity) { }.dispatchWithRequestCode(RecordingPage.class, new PageBundle(), 7);

        RecordingPage page = (RecordingPage) PageStack.getTopPage();
        assertEquals(7, page.getRequestCode());
        assertSame(page, PageManager.getCurrentPageHost());
        activity.onBackPressed();

        assertEquals(List.of("start", "resume", "pause", "stop", "destroy"), events);
        assertSame(home, PageStack.getTopPage());
    }
}
