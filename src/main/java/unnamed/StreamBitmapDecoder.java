/*
 * Glide decoder for InputStream sources. It buffers the whole stream into a ByteBuffer, wraps that
 * buffer as an ImageDecoder source, and passes it to Glide's ImageDecoder-based bitmap decoder
 * with the requested size and options.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A Bitmap decoder that uses {@link ImageDecoder} to decode {@link Bitmap Bitmaps} for SDK 28+ and reads the provided
 * InputStream into a ByteBuffer for decoding.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  /**
   * Delegate that does the actual ImageDecoder work for every decode call.
   */
  public final BitmapImageDecoderResourceDecoder decoder = new BitmapImageDecoderResourceDecoder();

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options)
      throws IOException {
    // Accepts every stream without inspecting it, so unsupported data only fails once decode runs.
    return true;
  }

  @Override
  @Nullable
  public Resource<Bitmap> decode(
      @NonNull InputStream source, int width, int height, @NonNull Options options)
      throws IOException {
    // The whole stream is read into memory and consumed before decoding begins.
    ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
    ImageDecoder.Source decodeSource = ImageDecoder.createSource(byteBuffer);
    return decoder.decode(decodeSource, width, height, options);
  }
}
