/*
 * Builds a form body: for each pair it appends the encoded name, an equals sign and the encoded
 * value, with ampersands only between pairs.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Form-encodes name/value pairs as "a=1&b=2", each name and value URL-encoded.
 */
public class ParamEncoder {
    public static String encode(List<FormParam> params, Charset charset) {
        // Delegates by charset name, so the String overload does all the work.
        return encode(params, charset.name());
    }

    public static String encode(List<FormParam> params, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (FormParam param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value becomes an empty value, so name "a" with a null value gives "a=".
                sb.append(URLEncoder.encode(param.name, charset)).append('=')
                        .append(param.value == null ? "" : URLEncoder.encode(param.value, charset));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name comes out as an unchecked argument error.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
