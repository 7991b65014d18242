package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageDiskCacheTest {

    /** A bitmap put under an image's URL comes back from the disk under the same key only. */
    @Test
    public void bitmapComesBackUnderItsKey() throws Exception {
        ImageDiskCache cache = new ImageDiskCache();
        for (int i = 0; i < 100 && cache.diskLruCache == null; i++) {
            Thread.sleep(20);
        }
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String key = "https://img.example.invalid/im/1.png?size=small";

        cache.put(key, bitmap);

        try (InputStream in = cache.get(key)) {
            assertNotNull(in);
            Bitmap back = BitmapFactory.decodeStream(in);
            assertEquals(8, back.getWidth());
            assertEquals(Color.RED, back.getPixel(3, 3));
        }
        assertNull(cache.get("https://img.example.invalid/im/2.png"));
    }
}
