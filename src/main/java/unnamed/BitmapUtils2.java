package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Helper class for converting camera frames to Bitmap.
 */

public class BitmapUtils2 {

    /**
     * Cached plane layout: -1 unknown, 1 when the U/V planes interleave as NV21, 0 when they do
     * not. It is shared by all calls and reused by toNv21 when plane mode caching is on.
     */
    public static int nv21Mode = -1;
    /**
     * Ensures the unsupported layout is reported only once per process.
     */
    public static boolean notifiedUnsupported;

    /**
     * Rotates and flips the Bitmap. Note: this method will recycle the input Bitmap if a new one was created.
     *
     * @param bitmap               Original bitmap.
     * @param rotationDegrees      The angle to rotate the bitmap clockwise.
     * @param flipX                If flip the bitmap horizontally.
     * @param flipY                If flip the bitmap vertically.
     */
    public static Bitmap rotateAndFlip(
            Bitmap bitmap, int rotationDegrees, boolean flipX, boolean flipY) {
        Matrix matrix = new Matrix();
        // Rotation is applied first, then the flip in the rotated frame. The final true enables
        // filtering.
        matrix.postRotate(rotationDegrees);
        matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1);
        Bitmap rotatedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Recycle the old bitmap if it has changed.
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Copies a {@link Image.Plane} to a {@code byte[]}.
     *
     * @param plane       The {@link Image.Plane} to copy from.
     * @param width       The width of the produced {@code byte[]}.
     * @param height      The height of the produced {@code byte[]}.
     * @param out         The {@code byte[]} to copy to.
     * @param offset      The offset to start the copy.
     * @param pixelStride The pixel stride to write. This will write every {@code pixelStride}-th byte.
     */
    public static void copyPlane(
            Image.Plane plane, int width, int height, byte[] out, int offset, int pixelStride) {
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();
        // Rows are rounded up because the last row may lack padding. For example, limit 1000 with
        // stride 256 gives 4 rows.
        int numRow =
                (buffer.limit() + plane.getRowStride() - 1) /
                        plane.getRowStride();
        if (numRow == 0) {
            return;
        }
        // Chroma planes hold fewer rows, and the ratio gives the subsampling. Height 480 over 240
        // rows is 2, so each row has width/2 samples.
        int scaleFactor = height / numRow;
        int numCol = width / scaleFactor;

        int pos = 0;
        for (int row = 0; row < numRow; row++) {
            int offset2 = pos;
            for (int col = 0; col < numCol; col++) {
                // An absolute get, so the buffer position stays untouched.
                out[offset] = buffer.get(offset2);
                // out advances by pixelStride so U and V can interleave in one array.
                offset += pixelStride;
                offset2 += plane.getPixelStride();
            }
            pos += plane.getRowStride();
        }
    }

    /**
     * Converts an android {@link ImageProxy} to {@link Bitmap}.
     *
     * @param image The image to be converted.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @ExperimentalGetImage
    @Nullable
    public static Bitmap toBitmap(ImageProxy image) {
        // Width, height and rotation travel with the NV21 data so the JPEG size and final rotation
        // match the frame.
        FrameMetadata.Builder metadata = new FrameMetadata.Builder();
        metadata.setWidth(image.getWidth());
        metadata.setHeight(image.getHeight());
        metadata.setRotation(image.getImageInfo().
                getRotationDegrees());
        FrameMetadata frameMetadata = metadata.build();

        Image img = image.getImage();
        ByteBuffer nv21 = toNv21(img.getPlanes(), image.getWidth(), image.getHeight());
        return nv21ToBitmap(nv21, frameMetadata);
    }

    public static boolean checkUVPlanes(Image.Plane[] planes, int width, int height) {
        // Detects the layout where V and U share one buffer offset by one byte, which is already
        // NV21's VU order.
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int vPos = vBuffer.position();
        int uLimit = uBuffer.limit();
        // Shifts V forward and trims U's end so the overlapping regions line up; equal contents
        // mean they interleave.
        vBuffer.position(vPos + 1);
        uBuffer.limit(uLimit - 1);

        // This is the byte count in the overlap. For 640x480 it is 2*640*480/4-2 = 153598.
        final int expectedChromaDataLength = 2 * width * height / 4 - 2;

        boolean areUVPlanesNV21 = vBuffer.remaining() == expectedChromaDataLength &&
                vBuffer.compareTo(uBuffer) == 0;

        // Reset
        vBuffer.position(vPos);
        uBuffer.limit(uLimit);
        if (areUVPlanesNV21) {
            nv21Mode = 1;
        } else {
            nv21Mode = 0;
            if (!notifiedUnsupported) {
                notifiedUnsupported = true;
                // Reports the device model once and ignores tracking failures.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "NOT_UV_PLANES_NV21");
                    jsonObject.put("value", Build.MODEL);
                    ActionLog.logAction("native", "multi_qr_scan", jsonObject.toString());
                } catch (Exception e) {
                }
            }
        }
        return areUVPlanesNV21;
    }

    public static ByteBuffer toNv21(Image.Plane[] planes, int width, int height) {
        int ySize = width * height;
        // Chroma is quarter size with two channels. For 640x480 that is 153600 bytes, for a total
        // of 460800.
        int uvSize = width * height / 4 * 2;
        byte[] nv21 = new byte[ySize + uvSize];
        boolean areUVPlanesNV21;
        // The cached result is reused only when caching is enabled and a check has already run.
        if (ScanSettings.isPlaneModeCacheEnabled() && nv21Mode != -1) {
            areUVPlanesNV21 = nv21Mode == 1;
        } else {
            areUVPlanesNV21 = checkUVPlanes(planes, width, height);
        }
        if (areUVPlanesNV21) {
            planes[0].getBuffer().get(nv21, 0, ySize);
            ByteBuffer uBuffer = planes[1].getBuffer();
            ByteBuffer vBuffer = planes[2].getBuffer();
            // Fast path: the first V byte, then the U buffer supplies the remaining uvSize-1 bytes
            // already in V U order because the buffers overlap.
            vBuffer.get(nv21, ySize, 1);
            uBuffer.get(nv21, ySize + 1, ySize * 2 / 4 - 1);
        } else {
            // Slow path: each plane is copied, V to even offsets after Y and U to odd ones, giving
            // NV21's VU order.
            copyPlane(planes[0], width, height, nv21, 0, 1);
            copyPlane(planes[1], width, height, nv21, ySize + 1, 2);
            copyPlane(planes[2], width, height, nv21, ySize, 2);
        }
        return ByteBuffer.wrap(nv21);
    }

    @Nullable
    public static Bitmap nv21ToBitmap(ByteBuffer nv21, FrameMetadata metadata) {
        // Reads from the start regardless of earlier reads.
        nv21.rewind();
        int nv21Size = nv21.limit();
        byte[] nv21ByteArray = new byte[nv21Size];
        nv21.get(nv21ByteArray, 0, nv21Size);
        try {
            // The NV21 data is converted through a JPEG at quality 80 and then decoded back into a
            // bitmap.
            YuvImage yuvImage = new YuvImage(nv21ByteArray, ImageFormat.NV21,
                    metadata.getWidth(), metadata.getHeight(), null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(
                    new Rect(0, 0, metadata.getWidth(), metadata.getHeight()),
                    80,
                    stream);

            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

            stream.close();
            // Rotation from the metadata makes the bitmap upright. The decoded bitmap is recycled
            // if a new one is created.
            return rotateAndFlip(bmp, metadata.getRotation(), false, false);
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
        return null;
    }
}
