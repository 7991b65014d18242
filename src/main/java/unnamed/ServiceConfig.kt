/*
 * Holds identity and network settings, read through the app context and three preference stores
 * that are fetched lazily. Eid lookups prefer a stored tenant switch ID, then a store value, then
 * the config eid. That ID also keys the tenant's SaaS info, which overrides the stored RSA key and
 * salt when present. init sets the context, component and service page path, and before it runs,
 * getAppContext falls back to a located provider.
 */
package unnamed

import android.graphics.Color
import android.text.TextUtils
import com.valdevia.migrate.core.SAASInfo

object ServiceConfig {

    fun getEid(): String? {
        var eid: String? = getTenantSwitchId()
        if (TextUtils.isEmpty(eid)) {
            // Reached only without a tenant switch ID. The config eid is the default when the
            // store has no "eid", and a missing store gives null.
            eid = getMultiCpStore()?.getString("eid", getConfigEid())
        }
        return eid
    }

    fun getFourInOneCache(): PreferenceStore2? {
        if (fourInOneCache != null) {
            return fourInOneCache
        }
        // Fetched on first use and then reused. If the provider returns null, the next call looks
        // it up again, as with the other two stores.
        fourInOneCache = ServiceLocator2.getService(PreferenceProvider::class.java).get(StorageType.save_fourInOne.toString())
        return fourInOneCache
    }

    fun getYyEid(): String? {
        var eid: String? = getTenantSwitchId()
        if (TextUtils.isEmpty(eid)) {
            eid = getYyPidStore()?.getString("yy_eid", getConfigEid())
        }
        return eid
    }

    private var servicePagePath = ""

    fun getServicePagePath(): String = servicePagePath

    private var serviceComponent: ServiceMarker? = null

    fun isUnbound(): Boolean {
        // Unbound means the yy eid still equals the config eid and no tenant SaaS info is stored.
        return getConfigEid() == getYyEid() && getSaasInfo() == null
    }

    fun shouldRestoreIdentity(): Boolean {
        return isUnbound() || (getConfigEid() != getYyEid() && getSaasInfo() != null)
    }

    private var multiCpStore: PreferenceStore2? = null

    fun getMultiCpStore(): PreferenceStore2? {
        if (multiCpStore != null) {
            return multiCpStore
        }
        multiCpStore = ServiceLocator2.getService(PreferenceProvider::class.java).get(StorageType.save_mult_cp.toString())
        return multiCpStore
    }

    fun getSaasInfo(): SAASInfo? {
        val tenantSaasKey = getTenantSaasKey()
        if (TextUtils.isEmpty(tenantSaasKey)) {
            return null
        }
        return SaasInfoParser.parse(tenantSaasKey!!)
    }

    fun shouldResetIdentity(): Boolean {
        // Unlike shouldRestoreIdentity, this is true for any isAnyOneApp config, whatever the eids
        // are.
        return isConfigEnabled() || (getConfigEid() != getYyEid() && getSaasInfo() == null)
    }

    fun init(serviceComponent: ServiceMarker, appContext: AppContext) {
        ServiceConfig.serviceComponent = serviceComponent
        ServiceConfig.appContext = appContext
        // parseBoolean is true only for a case-insensitive "true", so a missing isDriver param
        // selects the passenger page.
        if (java.lang.Boolean.parseBoolean(appContext.getConfig().getParam("isDriver"))) {
            servicePagePath = "path://ajx_bundle_common_business/src/pages/service/service.page.js"
            Color.parseColor("#1B1F2A")
        } else {
            servicePagePath = "path://ajx_bundle_YYPassenger/src/pages/service/service.page.js"
        }
    }

    fun setYyEid(eid: String?) {
        // Writes the key getYyEid reads, but getYyEid still returns the tenant switch ID whenever
        // one is stored.
        getYyPidStore()?.putString("yy_eid", eid)
    }

    fun clearMultiCpStore() {
        getMultiCpStore()?.clear()
    }

    fun getServerHost(): String? {
        return getMultiCpStore()?.getString("serverHost", getAppContext()?.getConfig()?.getApiHost())
    }

    fun isIdentityChanged(): Boolean {
        return isConfigEnabled() || getConfigEid() != getYyEid()
    }

    fun getServiceComponent(): ServiceMarker? = serviceComponent

    fun isConfigEnabled(): Boolean {
        return getAppContext()?.getConfig()?.isAnyOneApp() ?: false
    }

    fun getYyPidStore(): PreferenceStore2? {
        if (yyPidCache != null) {
            return yyPidCache
        }
        yyPidCache = ServiceLocator2.getService(PreferenceProvider::class.java).get(StorageType.save_yy_pid.toString())
        return yyPidCache
    }

    fun getLoginInfo(): LoginInfo? {
        return (ServiceLocator2.getService(AccountSessionManager::class.java) as? LoginInfoSource)?.getLoginInfo()
    }

    /**
     * The field set by init wins, and before init the context comes from the located module
     * provider.
     */
    fun getAppContext(): AppContext? = appContext ?: ServiceLocator2.getService(ModuleProvider::class.java).getMapStateProvider()

    fun getRsaPublicKey(): String? {
        // Tenant SaaS info takes priority, and the stored key and then the config param are used
        // only without it.
        val saasInfo = getSaasInfo()
        if (saasInfo != null) {
            return saasInfo.getPublicKey()
        }
        return getMultiCpStore()?.getString("netRSAPublicKey", getAppContext()?.getConfig()?.getParam("rsaPublicKey"))
    }

    fun getNetSalt(): String? {
        val saasInfo = getSaasInfo()
        if (saasInfo != null) {
            return saasInfo.getNetSalt()
        }
        return getMultiCpStore()?.getString("netSignSalt", getAppContext()?.getConfig()?.getParam("signSalt"))
    }

    fun clearStores() {
        clearMultiCpStore()
        getYyPidStore()?.clear()
    }

    private var appContext: AppContext? = null
    private var fourInOneCache: PreferenceStore2? = null
    private var yyPidCache: PreferenceStore2? = null

    fun getTenantSwitchId(): String {
        // A missing store or value collapses to an empty string, so callers test for emptiness
        // rather than null.
        return getFourInOneCache()?.getString("tenantSwitchID", "") ?: ""
    }

    fun getTenantSaasKey(): String? {
        val tenantSwitchId = getTenantSwitchId()
        if (TextUtils.isEmpty(tenantSwitchId)) {
            return null
        }
        // The tenant switch ID doubles as the key of the tenant's SaaS entry in the same store.
        return getFourInOneCache()?.getString(tenantSwitchId, "")
    }

    fun getConfigEid(): String {
        return getAppContext()?.getConfig()?.getParam("eid") ?: ""
    }
}
