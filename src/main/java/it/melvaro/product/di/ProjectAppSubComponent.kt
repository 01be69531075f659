package it.melvaro.product.di

import dagger.Subcomponent

/** The subcomponent that ProductAppComponent hands out a builder for. */
@Subcomponent
interface ProjectAppSubComponent {
    @Subcomponent.Builder
    interface Builder {
        fun build(): ProjectAppSubComponent
    }
}
