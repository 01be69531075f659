package it.melvaro.product.di.module

import android.content.Context
import dagger.Module
import dagger.Provides

/** Hands the application context to the other modules. */
@Module
class AppModule(private val context: Context) {
    @Provides
    fun provideContext(): Context = context
}
