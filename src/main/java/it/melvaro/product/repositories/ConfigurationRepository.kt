package it.melvaro.product.repositories

import it.melvaro.product.bean.application.ConfigurationApplicationBean
import it.melvaro.product.bean.network.ConfigurationNetworkBean
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import javax.inject.Inject

/** The app's configuration as the server last sent it. */
@ApplicationScope
class ConfigurationRepository @Inject constructor() : BaseRepository() {

    /** The stored copy of the configuration, or null before one is stored. */
    fun getConfigurationFromDb(): ConfigurationApplicationBean? = stored(CONFIGURATION, ConfigurationNetworkBean::class.java)?.toBean()

    /** Asks the server for the configuration and stores its copy. */
    fun loadConfiguration() {
        load(apiService.getConfiguration(), RequestType.GET, { store(CONFIGURATION, it); it.toBean() }) {}
    }
}
