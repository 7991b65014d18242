package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevia.database.core.StorageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The search service finds what the H5 storage keeps, by namespace. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    @Test
    public void storedRecordIsFoundAndSurvivesReopening() {
        ItemSearcher searcher = ServiceLocator2.getService(ItemSearcher.class);
        StorageManager.getInstance(RuntimeEnvironment.getApplication()).storageDao
                .insert(new StorageRecord("ns", "token", "abc"));

        List<StorageRecord> found = searcher.searchByKeyword("ns");
        assertEquals(1, found.size());
        assertEquals("token", found.get(0).key);
        assertEquals("abc", found.get(0).value);
        assertTrue(searcher.searchByKeyword("other").isEmpty());

        // reopen: a new database object over the same file, and a new manager over it
        ((DaoRegistry) GlobalInstanceHolder.sharedInstance).database.close();
        GlobalInstanceHolder.sharedInstance = new DaoRegistry(RuntimeEnvironment.getApplication());
        StorageManager.instance = null;
        List<StorageRecord> again = searcher.searchByKeyword("ns");
        assertEquals(1, again.size());
        assertEquals("abc", again.get(0).value);
    }
}
