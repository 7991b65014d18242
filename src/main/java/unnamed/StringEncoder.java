/*
 * Turns a string into a length prefix from ConvertUtil.convertShort followed by its UTF-8 bytes;
 * if any exception occurs, it returns one zero byte instead.
 */
package unnamed;

import com.autonavi.utils.lang.ConvertUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class StringEncoder {

    public static byte[] encode(String value) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            baos.write(ConvertUtil.convertShort(bytes.length));
            baos.write(bytes);
            return baos.toByteArray();
        } catch (Exception e) {
            return new byte[1];
        }

    }
}
