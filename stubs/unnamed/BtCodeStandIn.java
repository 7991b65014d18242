// Stand-in for the security module behind BtCodeProvider (a security SDK that is not in the tree
// and can't be had here). It decodes nothing: the packed config asset is ignored, and the app's
// config comes from a setting on this machine instead, the JSON file named by the system
// property "app.config", else the resource "app-config.json" on the class path (the tests' one
// is src/test/resources/app-config.json). The security code it gives requests is empty.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BtCodeStandIn implements BtCodeProvider {
    public static final String CONFIG_PROPERTY = "app.config";
    public static final String CONFIG_RESOURCE = "app-config.json";

    /**
     * The config set on this machine, or "" when none is set.
     */
    @Override
    public String decodeConfig(String packed) {
        String path = System.getProperty(CONFIG_PROPERTY);
        try (InputStream in = path != null ? new FileInputStream(path)
                : BtCodeStandIn.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE)) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return "";
        }
    }

    @Override
    public String getBtCode() {
        return "";
    }

    /**
     * The module's encryption hides the code's data and is not written here: it always refuses.
     */
    @Override
    public String encrypt(String text) {
        throw new UnsupportedOperationException("the security module's encryption is not available");
    }
}
