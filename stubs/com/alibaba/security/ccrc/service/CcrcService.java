// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: a plain stand-in with the members
// the app calls. It runs no risk model, so it detects nothing.
package com.alibaba.security.ccrc.service;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.util.HashMap;
import java.util.Map;

public class CcrcService {
    private static final Map<String, CcrcService> SERVICES = new HashMap<>();

    private final String scene;
    private boolean prepared;
    private boolean active;
    private boolean riskEncrypt = true;
    private Config config;

    private CcrcService(String scene) {
        this.scene = scene;
    }

    public static synchronized CcrcService getService(String scene) {
        CcrcService service = SERVICES.get(scene);
        if (service == null) {
            service = new CcrcService(scene);
            SERVICES.put(scene, service);
        }
        return service;
    }

    public void enableRiskEncrypt(boolean enable) {
        riskEncrypt = enable;
    }

    public synchronized void prepare() {
        prepared = CcrcContext.isInited();
    }

    public synchronized boolean isActivate() {
        return active;
    }

    /**
     * Activation needs CcrcContext.init and prepare first; an active service answers INITED.
     */
    public void activate(Config config, OnCcrcCallback callback) {
        InitState state;
        InitResult result;
        synchronized (this) {
            if (!prepared) {
                state = InitState.INIT_FAILED;
                result = new InitResult(-1, "not prepared");
            } else if (active) {
                state = InitState.INITED;
                result = new InitResult(0, "already active");
            } else {
                active = true;
                this.config = config;
                state = InitState.INIT_SUCCESS;
                result = new InitResult(0, "ok");
            }
        }
        if (callback != null) {
            callback.onInit(state, result);
        }
    }

    /**
     * No risk model runs here, so a sample gives no result.
     */
    public void detect(CCRCRiskSample sample) {
    }

    public synchronized void deActivate() {
        active = false;
        config = null;
    }

    public static class Config {
        public final String pid;

        private Config(String pid) {
            this.pid = pid;
        }

        public static class Builder {
            private String pid;

            public Builder setPid(String pid) {
                this.pid = pid;
                return this;
            }

            public Config build() {
                return new Config(pid);
            }
        }
    }
}
