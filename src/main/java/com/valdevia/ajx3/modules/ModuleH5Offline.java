/*
 * Each updateSpecifiedId call builds its own request state (H5OfflineUpdater2) and its own
 * updater, then asks for version info with the request's ids. Two callbacks feed that one request:
 * the version answer and per-package download progress. An AtomicBoolean shared by both makes sure
 * reportCallback runs at most once per call, whichever callback finishes first.
 */
package com.valdevia.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.H5OfflineUpdater;
import unnamed.H5OfflineUpdater2;
import unnamed.OfflinePackage;
import unnamed.OfflinePackageUpdater;

/**
 * The AJX module "h5offline": updates the H5 offline packages a page names. updateSpecifiedId
 * takes {"h5Ids": [id, ...]} (none: every package) and asks the update server for their versions
 * (H5OfflineUpdater); newer packages are downloaded and installed. The callback is answered once
 * (H5OfflineUpdater2.reportCallback): with each id's result (1 installed or up to date, 0 not)
 * once every id has one, or with code 2 when the server could not be asked. An id the server
 * does not list counts as 0.
 */
@AjxModule("h5offline")
public class ModuleH5Offline extends AbstractModule {

    public ModuleH5Offline(IAjxContext context) {
        super(context);
    }

    @AjxMethod("updateSpecifiedId")
    public void updateSpecifiedId(String requestJson, JsFunctionCallback callback) {
        final H5OfflineUpdater2 request = new H5OfflineUpdater2(requestJson, callback);
        // Shared by both callbacks; whichever wins compareAndSet reports, and any later trigger
        // does nothing.
        final AtomicBoolean reported = new AtomicBoolean();
        H5OfflineUpdater updater = new H5OfflineUpdater(new H5OfflineUpdater.UpdateCallback() {
            @Override
            public void onResult(boolean updated, boolean res, List<OfflinePackage> urlList) {
                // res false means the version request itself failed, so code 2 is reported once
                // and nothing else is checked.
                if (!res) {
                    if (reported.compareAndSet(false, true)) {
                        request.reportCallback(2);
                    }
                    return;
                }
                // Ids the server left out of urlList get status 0 now, because no download will
                // ever report them. Example: asked for 3 and 7, the server lists only 7, so id 3
                // is marked 0 at once and the answer waits on 7. The loop walks a copy of the key
                // set so it does not depend on writes updateStatus may make to the map.
                if (request.getIdStatusMap() != null) {
                    List<Integer> listed = new ArrayList<>();
                    for (OfflinePackage item : urlList) {
                        listed.add(item.getId());
                    }
                    for (Integer id : new ArrayList<>(request.getIdStatusMap().keySet())) {
                        if (!listed.contains(id)) {
                            request.updateStatus(id, 0);
                        }
                    }
                }
                // Downloads still running answer when their ids are done.
                if ((!updated || request.allIdsUpdated()) && reported.compareAndSet(false, true)) {
                    // null reports each id's status instead of an error code; when updated is
                    // false the answer goes out now with the statuses set so far.
                    request.reportCallback(null);
                }
            }
        });
        updater.setListener(new OfflinePackageUpdater.ProgressListener() {
            @Override
            public void onProgress(int id, int status) {
                // Every progress event is recorded first; the answer waits for allIdsUpdated, and
                // the null check skips it when the request has no id map.
                request.updateStatus(id, status);
                if (request.getIdStatusMap() != null && request.allIdsUpdated()
                        && reported.compareAndSet(false, true)) {
                    request.reportCallback(null);
                }
            }
        });
        updater.requestVersionInfo(request.buildIdsParams());
    }
}
