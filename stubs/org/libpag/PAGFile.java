// Stand-in for Tencent libpag's PAGFile (native PAG decoder, not served on Maven Central): only
// what the app calls. A file is accepted when it carries the PAG header; nothing is decoded.
package org.libpag;

public class PAGFile {
    private static final byte[] MAGIC = {'P', 'A', 'G'};

    private final int numFrames;

    private PAGFile(int numFrames) {
        this.numFrames = numFrames;
    }

    /** Null when the bytes don't start with the PAG header. */
    public static PAGFile Load(byte[] bytes) {
        if (bytes == null || bytes.length < MAGIC.length) {
            return null;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (bytes[i] != MAGIC[i]) {
                return null;
            }
        }
        // Always one frame, whatever the bytes hold; libpag's PAGFile gives the frame count its
        // composition declares.
        return new PAGFile(1);
    }

    public int numFrames() {
        return numFrames;
    }
}
