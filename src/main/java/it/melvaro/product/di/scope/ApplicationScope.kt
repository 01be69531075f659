package it.melvaro.product.di.scope

import javax.inject.Scope

/** One instance for the whole app, held by ProductAppComponent. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
