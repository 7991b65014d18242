/*
 * A Glide decoder that turns a ByteBuffer into a Bitmap on API 28 and later, by wrapping the
 * buffer in an ImageDecoder source and handing that to Glide's ImageDecoder-based bitmap decoder.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

@RequiresApi(api = 28)
public final class ByteBufferBitmapDecoder2 implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final BitmapImageDecoderResourceDecoder delegate = new BitmapImageDecoderResourceDecoder();

    @Override
    public boolean handles(@NonNull ByteBuffer byteBuffer, @NonNull Options options) throws IOException {
        // Accepts every buffer without inspecting it, so an unreadable image only shows up as a
        // failure from decode.
        return true;
    }

    @Override
    @Nullable
    public Resource<Bitmap> decode(@NonNull ByteBuffer byteBuffer, int i, int i2, @NonNull Options options) throws IOException {
        // i and i2 go to the delegate unchanged as the requested width and height.
        ImageDecoder.Source createSource = ImageDecoder.createSource(byteBuffer);
        return this.delegate.decode(createSource, i, i2, options);
    }
}
