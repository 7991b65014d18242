package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public class FileStreamFactory implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> buildFetcher(@NonNull File source, int width, int height,
                                       @NonNull DecodeOptions options) {
        return new FileResource(source);
    }

    @Override
    public boolean canHandle(@NonNull File source, @NonNull DecodeOptions options) {
        // Accepts every file. buildFetcher wraps the file itself and ignores width, height and
        // options.
        return true;
    }
}
