/*
 * Builds the BundleChange list for a rollback. It parses both JSON arrays of patch texts into
 * PatchInfo objects and matches them by bundle name. Whether the old patch is kept depends on the
 * bundle's current record in AjxBundleManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Pairs a server rollback with the bundles' state: for each patch the server withdraws
 * ("bundles" of rollbackInfo), the old patch is known only when the bundle has it applied, and
 * the new one is the entry for the same bundle among the offered replacements.
 */
public class BundleResolver {
    /** null for malformed rollback text. */
    public static List<BundleChange> resolve(Context context, String rollbackBundles, String replacementBundles) {
        try {
            JSONArray withdrawn = new JSONArray(rollbackBundles);
            // An empty replacement text means no replacements are offered. Malformed replacement
            // text, like malformed rollback text, makes the whole result null.
            JSONArray offered = TextUtils.isEmpty(replacementBundles) ? new JSONArray() : new JSONArray(replacementBundles);
            List<BundleChange> changes = new ArrayList<>();
            for (int i = 0; i < withdrawn.length(); i++) {
                PatchInfo old = new PatchInfo(context, withdrawn.getString(i), false);
                // A withdrawn entry whose parsed bundle name is empty produces no change at all.
                if (TextUtils.isEmpty(old.bundleName)) {
                    continue;
                }
                PatchInfo replacement = null;
                // The scan does not stop at a match, so when several offered patches name the same
                // bundle, the last one wins.
                for (int j = 0; j < offered.length(); j++) {
                    PatchInfo candidate = new PatchInfo(context, offered.getString(j), false);
                    if (old.bundleName.equals(candidate.bundleName)) {
                        replacement = candidate;
                    }
                }
                changes.add(new BundleChange(old.bundleName, hasApplied(old) ? old : null, replacement));
            }
            return changes;
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean hasApplied(PatchInfo patch) {
        BundleInfo bundle = AjxBundleManager.getInstance().getBundleInfo(patch.bundleName);
        if (bundle == null) {
            return false;
        }
        // A patch counts as applied only when its name appears among the bundle's recorded
        // patches; the version is not compared.
        for (String[] applied : bundle.patches) {
            if (TextUtils.equals(applied[0], patch.patchName)) {
                return true;
            }
        }
        return false;
    }
}
