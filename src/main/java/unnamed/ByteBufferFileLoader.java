/*
 * Glide model loader that supplies a File's contents as a ByteBuffer. buildLoadData pairs an
 * ObjectKey over the File with a fetcher. When Glide calls loadData, the fetcher reads the whole
 * file and reports either the buffer or the IOException through the callback.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Loads any File into a ByteBuffer, keyed by an ObjectKey over the file.
 */
public class ByteBufferFileLoader implements ModelLoader<File, ByteBuffer> {

  private static final String TAG = "ByteBufferFileLoader";

  @Override
  public LoadData<ByteBuffer> buildLoadData(
      @NonNull File file, int width, int height, @NonNull Options options) {
    return new LoadData<>(new ObjectKey(file), new ByteBufferFetcher(file));
  }

  @Override
  public boolean handles(@NonNull File model) {
    // Accepts every File without checking it, so an unreadable file only fails once loadData runs.
    return true;
  }

  public static final class ByteBufferFetcher implements DataFetcher<ByteBuffer> {

    public final File file;

    public ByteBufferFetcher(File file) {
      this.file = file;
    }

    @Override
    public void loadData(
        @NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
      ByteBuffer result;
      try {
        result = ByteBufferUtil.fromFile(file);
      } catch (IOException e) {
        Log.isLoggable(TAG, Log.DEBUG);
        callback.onLoadFailed(e);
        // Return here so that onDataReady is never called after onLoadFailed.
        return;
      }
      callback.onDataReady(result);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // LOCAL tells Glide the bytes came from the device and not from a remote source.
      return DataSource.LOCAL;
    }
  }

  /** Factory for loading {@link ByteBuffer}s from {@link File}s. */
  public static class Factory implements ModelLoaderFactory<File, ByteBuffer> {

    @NonNull
    @Override
    public ModelLoader<File, ByteBuffer> build(@NonNull ModelLoaderRegistry multiFactory) {
      return new ByteBufferFileLoader();
    }
  }
}
