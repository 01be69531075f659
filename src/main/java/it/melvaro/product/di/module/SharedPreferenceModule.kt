/*
 * Provides two SharedPreferences stores, qualified default and app: the platform default file for
 * the given Context and a private file with a fixed name. Consumers pick one with the matching
 * @Named qualifier.
 */
package it.melvaro.product.di.module

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides
import it.melvaro.product.di.scope.ApplicationScope
import javax.inject.Named

@Module
class SharedPreferenceModule {
    @Provides
    @Named("default")
    @ApplicationScope
    fun provideDefaultSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    @Named("app")
    @ApplicationScope
    fun provideAppSharedPreferences(context: Context) : SharedPreferences {
        return context.getSharedPreferences("it.previnet.w_argon", Context.MODE_PRIVATE)
    }
}
