package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.Toast;

import com.valdevia.toast.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The toast service as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class ToastServiceTest {

    /** A text shown through the service appears in a toast of the app's toast layout. */
    @Test
    public void textIsShownInTheAppToast() {
        ServiceLocator2.getService(ToastApi.class).showText("h4 hello");
        ShadowLooper.idleMainLooper();

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("h4 hello", ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString());
    }
}
