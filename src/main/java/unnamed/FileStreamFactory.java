/*
 * Glide decoder for File-to-File resources that hands the source file back as a FileResource, so
 * later stages get the file itself.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.file.FileResource;

import androidx.annotation.NonNull;

import java.io.File;

public class FileStreamFactory implements ResourceDecoder<File, File> {

    /**
     * Nothing reads the file here, so a missing or unreadable file is not reported at this step.
     */
    @Override
    public Resource<File> decode(@NonNull File source, int width, int height,
                                       @NonNull Options options) {
        return new FileResource(source);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        // Accepts every file. decode wraps the file itself and ignores width, height and
        // options.
        return true;
    }
}
