/*
 * Ensures the workspace folder exists, then walks the "nui" asset tree recursively, creating
 * sub-folders and copying each missing file; any I/O failure is reported and turns the result to
 * false.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.mit.nui.NlsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes sure the TTS engine's workspace holds the resource files shipped in the app's assets
 * (folder "nui"), copying those that are not there yet.
 */
public class ResourceCheck {
    public static boolean checkAssets(Context context) {
        File workspace = new File(NlsUtils.getWorkspaceName(context));
        // mkdirs returning false means the folder could not be made, so nothing is copied.
        if (!workspace.isDirectory() && !workspace.mkdirs()) {
            return false;
        }
        try {
            copyDir(context.getAssets(), "nui", workspace);
            return true;
        } catch (IOException e) {
            ErrorReporter4.report(e);
            return false;
        }
    }

    private static void copyDir(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        if (names == null) {
            return;
        }
        for (String name : names) {
            String child = path + "/" + name;
            File out = new File(target, name);
            // An asset path with entries is taken as a folder; a file lists as empty, which sends
            // it to the copy branch.
            String[] grandChildren = assets.list(child);
            if (grandChildren != null && grandChildren.length > 0) {
                if (!out.isDirectory() && !out.mkdirs()) {
                    throw new IOException("cannot create " + out);
                }
                copyDir(assets, child, out);
            } else if (!out.exists()) {
                try (InputStream in = assets.open(child); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the asset, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
