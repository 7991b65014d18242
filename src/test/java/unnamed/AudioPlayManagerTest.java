package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    private FileTask task(final String name, String path) {
        FileTask task = new FileTask(path);
        task.addListener(new PlayTaskListener() {
            @Override
            public void onStart() {
                events.add(name + ":start");
            }

            @Override
            public void onStatusChanged(int status) {
                events.add(name + ":end" + status);
            }

            @Override
            public void onData(RecordException error) {
                events.add(name + ":error" + error.getCode());
            }
        });
        return task;
    }

    /**
     * Queued files play one after another; a missing file fails with -6 and the queue moves on;
     * a pending task stopped by id ends with 0 without playing.
     */
    @Test
    public void queuedFilesPlayInTurn() throws Exception {
        File first = tmp.newFile("first.amr");
        File second = tmp.newFile("second.amr");
        for (File f : new File[]{first, second}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        AudioPlayManager manager = new AudioPlayManager();

        manager.enqueue(task("a", first.getAbsolutePath()));
        manager.enqueue(task("missing", new File(tmp.getRoot(), "gone.amr").getAbsolutePath()));
        long dropped = manager.enqueue(task("dropped", second.getAbsolutePath()));
        manager.enqueue(task("b", second.getAbsolutePath()));
        manager.stopById(dropped);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dropped:end0", "a:start"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dropped:end0", "a:start", "a:end1", "missing:error-6", "b:start"), events);
    }
}
