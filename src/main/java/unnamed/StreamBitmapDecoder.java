package unnamed;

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
  public final ImageDecoderWrapper decoder = new ImageDecoderWrapper();

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull DecodeOptions options)
      throws IOException {
    // Accepts every stream; format errors surface only when decoding.
    return true;
  }

  @Override
  @Nullable
  public Resource<Bitmap> decode(
      @NonNull InputStream source, int width, int height, @NonNull DecodeOptions options)
      throws IOException {
    // The whole stream is read into memory first, because ImageDecoder on API 28 offers no
    // InputStream source.
    ByteBuffer byteBuffer = ByteBufferStreams.toByteBuffer(source);
    ImageDecoder.Source decodeSource = ImageDecoder.createSource(byteBuffer);
    return decoder.decode(decodeSource, width, height, options);
  }
}
