/*
 * Glide model-loading plumbing that reads local File models. A FileLoaderFactory keeps one
 * FileOpener and builds FileModelLoader instances that share it. buildLoadData pairs a File-based
 * cache key with a new FileFetcher, which opens the file in loadData, passes the data to Glide's
 * callback, and closes it in cleanup. Two ready-made factories open either an InputStream or a
 * read-only ParcelFileDescriptor. The opener holds no per-load state; each fetcher keeps the data
 * it opened for its single load.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileModelLoader<Data> implements ModelLoader<File, Data> {
    public final FileOpener<Data> modelLoader;

    public FileModelLoader(FileOpener<Data> loader) {
        modelLoader = loader;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull File model, int width, int height, @NonNull Options options) {
        // ObjectKey relies on File.equals, which compares paths, so the cache identity is the path
        // and not the file's content or modification time. width, height and options are ignored.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new FileFetcher<>(model, modelLoader));
    }

    @Override
    public boolean handles(@NonNull File model) {
        // Accepts every File. A missing file only shows up later, as a load failure in
        // FileFetcher.loadData.
        return true;
    }

    /**
     * Factory for loading {@link InputStream}s from File.
     */
    public static class StreamFactory extends FileLoaderFactory<InputStream> {
        public StreamFactory() {
            // Stateless anonymous opener, so one instance can safely be shared by every loader
            // this factory builds.
            super(new FileOpener<InputStream>() {
                @Override
                public InputStream open(File file) throws FileNotFoundException {
                    return new FileInputStream(file);
                }

                @Override
                public void close(InputStream inputStream) throws IOException {
                    inputStream.close();
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }
            });
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from File.
     */
    public static class FileDescriptorFactory extends FileLoaderFactory<ParcelFileDescriptor> {
        public FileDescriptorFactory() {
            super(new FileOpener<ParcelFileDescriptor>() {
                @Override
                public ParcelFileDescriptor open(File file) throws FileNotFoundException {
                    // Read-only mode. Opening a missing file throws FileNotFoundException, which
                    // the fetcher reports through onLoadFailed.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }

                @Override
                public Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }

                @Override
                public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
                    parcelFileDescriptor.close();
                }
            });
        }
    }

    /**
     * Opens and closes data for a file.
     *
     * @param <Data> The type of data that will be obtained for the file (such as {@link
     *               InputStream} or {@link ParcelFileDescriptor}).
     */
    public interface FileOpener<Data> {
        /**
         * Only FileNotFoundException is declared, and it is the only exception
         * FileFetcher.loadData catches.
         */
        Data open(File file) throws FileNotFoundException;

        void close(Data data) throws IOException;

        Class<Data> getDataClass();
    }

    public static class FileLoaderFactory<Data> implements ModelLoaderFactory<File, Data> {
        public final FileOpener<Data> modelLoader;

        public FileLoaderFactory(FileOpener<Data> opener) {
            modelLoader = opener;
        }

        @NonNull
        @Override
        public final ModelLoader<File, Data> build(@NonNull ModelLoaderRegistry multiFactory) {
            // Each call creates a new loader around the same opener instance.
            return new FileModelLoader<>(modelLoader);
        }
    }

    public static final class FileFetcher<Data> implements DataFetcher<Data> {
        public final File file;
        public final FileOpener<Data> opener;
        /**
         * Set by loadData and closed by cleanup. It stays null if open throws or loadData never
         * runs.
         */
        public Data data;

        public FileFetcher(File file, FileOpener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        public void loadData(
                @NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
            try {
                // Only FileNotFoundException is caught below. Any other exception from open or
                // from the callback leaves this method.
                data = opener.open(file);
                callback.onDataReady(data);
            } catch (FileNotFoundException e) {
                Log.isLoggable("FileLoader", Log.DEBUG);
                // On failure, data stays null, so cleanup has nothing to close.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cancel() {

        }

        @Override
        public void cleanup() {
            if (data != null) {
                try {
                    // Exceptions on close are swallowed, so cleanup never throws.
                    opener.close(data);
                } catch (IOException e) {
                    // 忽略关闭时的异常
                }
            }
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            return opener.getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Reports the data as read from local storage, not fetched remotely or from a cache.
            return DataSource.LOCAL;
        }
    }

}
