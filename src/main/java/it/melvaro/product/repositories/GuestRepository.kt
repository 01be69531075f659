package it.melvaro.product.repositories

import it.melvaro.product.bean.application.ContactApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import javax.inject.Inject

/** What the fund's server gives without the member's data: the fund's contacts. */
@ApplicationScope
class GuestRepository @Inject constructor() : BaseRepository() {
    /** The fund's contacts, an empty answer or an ErrorBean, on the main thread. */
    fun getContact(
        onSuccess: (ContactApplicationBean) -> Unit,
        onEmpty: () -> Unit,
        onError: (ApplicationBean) -> Unit
    ) {
        load(apiService.getContacts(), RequestType.GET, { it.toBean() }, onResult = route(onSuccess, onEmpty, onError))
    }
}
