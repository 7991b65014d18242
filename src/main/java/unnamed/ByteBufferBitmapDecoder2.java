package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ImageDecoder.createSource(ByteBuffer) exists only from API 28, hence the annotation.
 */
@RequiresApi(api = 28)
public final class ByteBufferBitmapDecoder2 implements DataDecoder<ByteBuffer, Bitmap> {
    public final ImageDecoderWrapper delegate = new ImageDecoderWrapper();

    @Override
    public boolean handles(@NonNull ByteBuffer byteBuffer, @NonNull DecodeOptions options) throws IOException {
        // Accepts every buffer, so this decoder claims any ByteBuffer offered to it.
        return true;
    }

    @Override
    @Nullable
    public DecodedResource<Bitmap> decode(@NonNull ByteBuffer byteBuffer, int i, int i2, @NonNull DecodeOptions options) throws IOException {
        ImageDecoder.Source createSource = ImageDecoder.createSource(byteBuffer);
        // The two size arguments and the options are passed on unchanged.
        return this.delegate.decode(createSource, i, i2, options);
    }
}
