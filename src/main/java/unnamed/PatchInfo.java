/*
 * Takes one bundle patch from the server's JSON to a checked file on disk. The constructor reads
 * the fields, along with any saved status and finished. download fetches the file through a
 * located service into a cache temp file. applyFrom moves it to getPath, keeping a .bak backup,
 * and applyPatch keeps it only when the md5 matches; otherwise rollbackPatch restores the backup.
 * status and cancelled are volatile, so a cancel is seen by the download callbacks, and toString
 * writes the state back into the JSON for parse.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One AJX bundle patch named by the update server:
 * {"bundleName", "fileName", "url", "md5", "patchName", "version", "patchVersion", "type",
 * "size", "env", "scope", "checkInterval"}. type 1 is a full package, 2 a package that replaces
 * the bundle's folder, anything else a diff patch. A downloaded patch first lands in a temp file;
 * applying it moves it to {@link #getPath()} (keeping the file it replaces as a backup) and checks
 * its md5, and a patch that fails the check is rolled back to the backup.
 */
public class PatchInfo {
    /**
     * download moves NEW to DOWNLOADING and then to APPLIED or FAILED; cancel turns DOWNLOADING
     * into CANCELLED.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_APPLIED = 2;
    public static final int STATUS_FAILED = 3;
    /** Nothing to download (already done, or not needed). */
    public static final int STATUS_SKIPPED = 4;
    public static final int STATUS_CANCELLED = 5;

    /** Results of {@link #execute}. */
    public interface Callback {
        void onSuccess(PatchInfo info);

        void onFailed(PatchInfo info);
    }

    /** Results of {@link #startTask}. */
    public interface Listener {
        void onBundleSuccess(PatchInfo info);

        void onBundleFailed(PatchInfo info);
    }

    /** Steps of {@link #startDownload}. */
    public interface CancelListener {
        void onBundleStart(PatchInfo info, long size);

        void onBundleProgress(PatchInfo info, long done, long total);

        void onBundleCancelled(PatchInfo info);

        void onBundleComplete(PatchInfo info);
    }

    /**
     * Supplies the files and cache directories.
     */
    public final Context context;
    /**
     * When true, isDownloadable ignores a patch already in place, so it is fetched again.
     */
    public final boolean force;
    /**
     * toString rewrites only status and finished in this text; every other key passes through
     * unchanged.
     */
    public String json;
    /**
     * The empty-string defaults keep the fields non-null for the TextUtils checks when a key is
     * missing or the JSON is malformed.
     */
    public String bundleName = "";
    public String fileName = "";
    public String url = "";
    public String md5 = "";
    public String patchName = "";
    public String version = "";
    public String patchVersion = "";
    public String env = "all";
    public String scope = "";
    public int type;
    public long size;
    /** -10000 when the server gave none. */
    public long checkInterval = -10000L;
    /**
     * Restored from the JSON, so a parsed patch resumes with its saved state.
     */
    public volatile int status = STATUS_NEW;
    /**
     * True once the patch is applied or skipped; rollbackPatch clears it.
     */
    public volatile boolean finished;
    /** Set for a rolled-back patch that has no replacement. */
    public boolean skipped;
    /**
     * Reset at the start of each download and checked by every download callback before it
     * reports.
     */
    public volatile boolean cancelled;

    public PatchInfo(Context context, String json, boolean force) {
        this.context = context;
        this.force = force;
        this.json = json;
        // A malformed string is only logged, so every field keeps its default and isValid then
        // fails.
        try {
            JSONObject object = new JSONObject(json);
            bundleName = object.optString("bundleName");
            fileName = object.optString("fileName");
            url = object.optString("url");
            md5 = object.optString("md5");
            // patchName falls back to fileName, and patchVersion falls back to version, when the
            // key is absent.
            patchName = object.optString("patchName", fileName);
            version = object.optString("version");
            patchVersion = object.optString("patchVersion", version);
            env = object.optString("env", "all");
            scope = object.optString("scope");
            type = object.optInt("type");
            size = object.optLong("size");
            checkInterval = object.optLong("checkInterval", -10000L);
            // These two keys come from text written by toString; JSON without them starts at
            // STATUS_NEW, not finished.
            status = object.optInt("status", STATUS_NEW);
            finished = object.optBoolean("finished");
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    /** A saved patch (see {@link #toString()}), with its state; null for malformed text. */
    public static PatchInfo parse(Context context, String json) {
        // Blank text and text that is not a JSON object return null, so only well-formed text
        // reaches the constructor.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        // A restored patch is never forced.
        return new PatchInfo(context, json, false);
    }

    public boolean isValid() {
        // All three are needed to locate and fetch the file; md5 is optional.
        return !TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url);
    }

    /** Valid, and not in place already (unless forced). */
    public boolean isDownloadable() {
        return isValid() && (force || !isApplied());
    }

    /** The patch file is in place. */
    public boolean isReady() {
        // Only checks that a file exists at getPath; unlike isApplied, it does not verify the md5.
        return !TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(fileName) && new File(getPath()).isFile();
    }

    public boolean isFull() {
        return type == 1;
    }

    /** Where the applied patch lives: the bundle's folder under the diff dir. */
    public String getPath() {
        // For example, diff dir /data/files/ajx_diff, bundleName "home" and fileName "p.zip" give
        // /data/files/ajx_diff/home/p.zip.
        return new File(new File(diffDir(), bundleName), fileName).getAbsolutePath();
    }

    private File diffDir() {
        // The bundle manager's baseDir wins when it is set; otherwise the directory is ajx_diff
        // under the app's files directory.
        AjxBundleManager manager = AjxBundleManager.getInstance();
        if (manager.baseDir != null) {
            return manager.baseDir;
        }
        return new File(context.getFilesDir(), "ajx_diff");
    }

    private boolean isApplied() {
        File file = new File(getPath());
        // An empty md5 skips the check, so any file in place counts as applied.
        return file.isFile() && (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(Md5Utils.md5File(file)));
    }

    private File backupFile() {
        // The backup sits next to the patch, for example p.zip.bak.
        return new File(getPath() + ".bak");
    }

    /** Fetch pipeline: downloads into the diff temp dir, applies, and reports. */
    public void startTask(Listener listener) {
        // Start and progress events are dropped, and both a cancel-report and a completion map
        // onto the two listener results.
        download(new File(new File(context.getCacheDir(), "ajx_diff_tmp"), fileName), new CancelListener() {
            @Override
            public void onBundleStart(PatchInfo info, long size) {
            }

            @Override
            public void onBundleProgress(PatchInfo info, long done, long total) {
            }

            @Override
            public void onBundleCancelled(PatchInfo info) {
                listener.onBundleFailed(info);
            }

            @Override
            public void onBundleComplete(PatchInfo info) {
                listener.onBundleSuccess(info);
            }
        });
    }

    /** Response pipeline: downloads into the one-app temp dir, applies, and reports each step. */
    public void startDownload(CancelListener listener) {
        // A different temp directory, so the two pipelines download a file of the same name into
        // separate temp files.
        download(new File(new File(context.getCacheDir(), "ajx_cp_diff_tmp"), fileName), listener);
    }

    private void download(File temp, CancelListener listener) {
        // Clears any earlier cancel so that this run's callbacks report.
        cancelled = false;
        // A patch already applied that still passes the md5 check completes at once, with no
        // request made.
        if (status == STATUS_APPLIED && isApplied()) {
            listener.onBundleComplete(this);
            return;
        }
        status = STATUS_DOWNLOADING;
        // The service gets a JSON string holding the source url and the temp file path.
        JSONObject request = new JSONObject();
        try {
            request.put("url", url);
            request.put("file_path", temp.getAbsolutePath());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        TtsEngineListener service = ServiceLocator2.getService(TtsEngineListener.class);
        service.onPrepare(request.toString(), new DownloadListener() {
            @Override
            public void onResponse(long total, java.util.Map<String, java.util.List<String>> headers, int code) {
                if (!cancelled) {
                    // A content length that is missing or not positive falls back to the size the
                    // server declared.
                    listener.onBundleStart(PatchInfo.this, total > 0 ? total : size);
                }
            }

            @Override
            public void onProgress(long done, long total) {
                if (!cancelled) {
                    listener.onBundleProgress(PatchInfo.this, done, total);
                }
            }

            @Override
            public void onComplete(HttpResponse4 response) {
                // A cancelled run deletes the downloaded temp file and reports nothing.
                if (cancelled) {
                    temp.delete();
                    return;
                }
                // A failure to apply is reported through onBundleCancelled, the same callback as a
                // download error.
                if (applyFrom(temp)) {
                    listener.onBundleComplete(PatchInfo.this);
                } else {
                    listener.onBundleCancelled(PatchInfo.this);
                }
            }

            @Override
            public void onError(int errorCode, int responseCode) {
                // Status becomes FAILED whether or not the run was cancelled; only the report
                // depends on the flag.
                status = STATUS_FAILED;
                if (!cancelled) {
                    listener.onBundleCancelled(PatchInfo.this);
                }
            }
        });
    }

    /** Stops a running download; its result is dropped. */
    public void cancel() {
        // Only sets flags. Later callbacks of the running download see cancelled and stay silent,
        // and onComplete deletes the temp file.
        cancelled = true;
        // Only a running download changes status; an applied or failed patch keeps its status.
        if (status == STATUS_DOWNLOADING) {
            status = STATUS_CANCELLED;
        }
    }

    /**
     * Moves the downloaded temp file into place, keeping the file it replaces as a backup, then
     * checks it; a patch that fails is rolled back.
     */
    private boolean applyFrom(File temp) {
        File target = new File(getPath());
        File parent = target.getParentFile();
        // Creates the bundle folder on first use so that the rename into it can succeed.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File backup = backupFile();
        // Removes any stale backup first, so the rename below does not run into it.
        backup.delete();
        // If the old file cannot be moved aside, nothing is replaced: status becomes FAILED and
        // the download is discarded.
        if (target.exists() && !target.renameTo(backup)) {
            status = STATUS_FAILED;
            temp.delete();
            return false;
        }
        // The old file is already in the backup, so rollbackPatch restores it.
        if (!temp.renameTo(target)) {
            rollbackPatch();
            temp.delete();
            return false;
        }
        // The md5 check decides; a mismatch is rolled back inside applyPatch.
        return applyPatch();
    }

    /**
     * Takes the patch in place as applied when its md5 matches; otherwise rolls it back. Returns
     * whether it is applied.
     */
    public boolean applyPatch() {
        if (isApplied()) {
            status = STATUS_APPLIED;
            finished = true;
            // Once the patch passes the check, its backup is no longer needed.
            backupFile().delete();
            return true;
        }
        // A missing or mismatched file restores the backup and marks the patch failed.
        rollbackPatch();
        return false;
    }

    /** Removes the patch in place and restores the file it replaced, if any. */
    public void rollbackPatch() {
        File target = new File(getPath());
        // Deletes the patch file first so that the backup can be renamed onto the same path.
        target.delete();
        File backup = backupFile();
        if (backup.exists()) {
            // With no backup, nothing is left at the path.
            backup.renameTo(target);
        }
        status = STATUS_FAILED;
        finished = false;
    }

    /**
     * PatchQueue: loads a patch already in place. A skipped patch (rolled back without a
     * replacement) is taken out; any other one must pass the md5 check.
     */
    public void execute(Callback callback) {
        // A skipped patch is removed but reported as success with STATUS_SKIPPED, so the caller
        // treats it as done.
        if (skipped) {
            rollbackPatch();
            status = STATUS_SKIPPED;
            finished = true;
            callback.onSuccess(this);
        } else if (applyPatch()) {
            callback.onSuccess(this);
        } else {
            callback.onFailed(this);
        }
    }

    /** The patch's JSON with its state, as parse reads it back. */
    @Override
    public String toString() {
        // Starting from the stored json keeps every server field and adds only the current state.
        try {
            JSONObject object = new JSONObject(json);
            object.put("status", status);
            object.put("finished", finished);
            return object.toString();
        } catch (JSONException e) {
            // When json does not parse, the raw text is returned without the state.
            return json;
        }
    }
}
