package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PagAnimationServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The PAG service the app's start registers finds the first visible .pag file of an unpacked
     * bundle, searching sub-folders and passing over hidden files.
     */
    @Test
    public void findsTheVisiblePagFileInAnUnpackedBundle() throws Exception {
        PagService service = (PagService) ServiceLocator2.getService(PagService.class);
        File bundle = tmp.newFolder("bundle");
        new File(bundle, "readme.txt").createNewFile();
        File anim = new File(bundle, "anim");
        anim.mkdirs();
        new File(anim, ".cached.pag").createNewFile();
        File pag = new File(anim, "Car.PAG");
        pag.createNewFile();

        assertEquals(pag.getAbsolutePath(), service.findPagFile(bundle.getAbsolutePath()).getAbsolutePath());
        assertNull(service.findPagFile(new File(bundle, "missing").getAbsolutePath()));
        assertFalse(service.loadComposition(new View(RuntimeEnvironment.getApplication()), new byte[]{'P', 'A', 'G'}, 0));
    }
}
