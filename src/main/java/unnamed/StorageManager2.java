/*
 * Keeps at most two SocketServer sessions. start builds a new one on the port and wraps the
 * caller's listener, so every received zip is unpacked into a sibling folder, deleted, and
 * reported by folder path. The session it replaces moves to previous, where stopTransfer closes
 * it. Every method that touches the sessions is synchronized on the single instance.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * The Wi-Fi P2P file transfer manager: a session listens on the given port for the vehicle device,
 * which pushes its files as one zip; each zip is unpacked into a folder handed to the listener.
 */
public class StorageManager2 {
    private static final StorageManager2 INSTANCE = new StorageManager2();

    /** Connection states and received folders of a transfer session. */
    public interface TransferListener {
        void onConnectState(int state, String message);

        void onDirectory(String filePath);
    }

    /**
     * Takes the transfer's info and error logs (see LogHelper2).
     */
    public interface WifiP2pLogCallback {
        void i(String tag, String message);

        void e(String tag, String message);
    }

    private File saveDir;
    private SocketServer server;
    private SocketServer previous;

    public static StorageManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a session on the port; the one it replaces is kept until stopTransfer(). False when
     * the Wi-Fi name or port is missing.
     */
    public synchronized boolean start(Context context, String wifiName, int port,
                                      final TransferListener listener, WifiP2pLogCallback log) {
        LogHelper2.setLogImpl(log);
        // Valid ports are 1 to 65535; a port of 0 or 70000, or an empty name, returns false before
        // any session changes.
        if (wifiName == null || wifiName.isEmpty() || port <= 0 || port > 0xFFFF) {
            LogHelper2.error("StorageManager2", "start() bad wifi name or port: " + wifiName + "," + port);
            return false;
        }
        saveDir = new File(context.getCacheDir(), "wifiP2p");
        saveDir.mkdirs();
        // Example: start A, then B leaves A in previous; start C closes A and moves B there, so no
        // more than two sessions exist.
        if (previous != null) {
            previous.unInit2();
        }
        previous = server;
        server = new SocketServer(port, new TransferListener() {
            @Override
            public void onConnectState(int state, String message) {
                listener.onConnectState(state, message);
            }

            @Override
            public void onDirectory(String zipPath) {
                // An empty path is dropped, and the caller's listener is not told.
                if (zipPath == null || zipPath.isEmpty()) {
                    return;
                }
                // The last four characters are cut, on the assumption that the path ends in .zip:
                // .../wifiP2p/x.zip unpacks into .../wifiP2p/x.
                String dir = zipPath.substring(0, zipPath.length() - ".zip".length());
                List<String> files = FileUtils5.unzip(zipPath, dir);
                // The zip is removed after unpacking, and the listener gets the folder, never the
                // zip.
                new File(zipPath).delete();
                LogHelper2.info("StorageManager2", "unzipped " + files.size() + " files to " + dir);
                listener.onDirectory(dir);
            }
        });
        server.init2();
        return true;
    }

    /** Stops the session that the last start() replaced. */
    public synchronized void stopTransfer() {
        if (previous != null) {
            previous.unInit2();
            previous = null;
        }
    }

    /** Closes the current session's sockets. */
    public synchronized void pauseTransfer() {
        if (server != null) {
            server.unInit2();
        }
    }

    /** Drops the current session; a later start() begins anew. */
    public synchronized void cancelTransfer() {
        // Only the reference is cleared; previous stays, so stopTransfer still reaches it.
        server = null;
    }

    /** The folder received zips are written to. */
    public File getSaveDir() {
        return saveDir;
    }
}
