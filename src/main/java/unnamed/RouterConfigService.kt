/*
 * Registers a singleton ConfigService whose debug and release configs both return
 * ProviderHolder.provider, read afresh on each access.
 */
package unnamed

import com.valdevia.router.interfaces.annotation.RouterService

@RouterService(interfaces = [ConfigService::class], singleton = true)
class RouterConfigService : ConfigService {

    override val debugConfig: ConfigBundle
        get() = ProviderHolder.provider
    override val releaseConfig: ConfigBundle
        get() = ProviderHolder.provider
}
