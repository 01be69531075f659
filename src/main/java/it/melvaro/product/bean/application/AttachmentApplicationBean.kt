package it.melvaro.product.bean.application

import it.melvaro.product.bean.application.basebean.ApplicationBean

/** A document attached to a screen (a privacy notice, a newsletter): its title and where to open it. */
class AttachmentApplicationBean(val title: String? = null, val url: String? = null) : ApplicationBean
