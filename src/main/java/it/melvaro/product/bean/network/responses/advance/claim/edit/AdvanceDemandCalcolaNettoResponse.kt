/*
 * Carries one string, impNettoFinale, which Gson fills from the imp_netto_finale key; it stays
 * empty when that key is absent.
 */
package it.melvaro.product.bean.network.responses.advance.claim.edit

import com.google.gson.annotations.SerializedName

import it.melvaro.product.bean.network.basebean.NetworkBean

data class AdvanceDemandCalcolaNettoResponse(
    @SerializedName("imp_netto_finale")
    var impNettoFinale: String = ""
) : NetworkBean
