/*
 * zip wraps the caller's stream and walks the source recursively through add. Directories produce
 * no entries of their own, only their files do, so empty folders do not appear in the archive.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or a folder (with everything under it) into a zip written to a stream.
 */
public class ZipUtils {

    /**
     * keepDirStructure: entries keep their folder paths; otherwise every file sits at the top.
     * The stream is finished but not closed.
     */
    public static void zip(String srcPath, OutputStream out, boolean keepDirStructure) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        File src = new File(srcPath);
        add(zip, src, src.getName(), keepDirStructure);
        zip.finish();
    }

    private static void add(ZipOutputStream zip, File file, String name, boolean keepDirStructure) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null for a directory it cannot read, and such a directory is
            // skipped without an error.
            if (children == null) {
                return;
            }
            for (File child : children) {
                // With structure kept, entry names build up as logs/a/b.txt. Without it, both
                // logs/a/b.txt and logs/b.txt become b.txt, and ZipOutputStream throws on the
                // duplicate name.
                add(zip, child, keepDirStructure ? name + "/" + child.getName() : child.getName(), keepDirStructure);
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                zip.write(buf, 0, n);
            }
        }
        zip.closeEntry();
    }
}
