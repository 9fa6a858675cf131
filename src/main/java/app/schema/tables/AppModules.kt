package app.schema.tables

import app.data.store.repository.AboutRepository
import app.data.store.repository.FeedbackRepository
import app.data.store.repository.HomeRepository
import app.data.store.repository.source.DataSource
import com.app.module.feedback.AboutViewModel
import com.app.module.feedback.FeedbackViewModel
import com.app.module.feedback.HomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    // Each get() resolves by type from repositoryModule, so that module must be loaded alongside
    // this one.
    viewModel { HomeViewModel(get()) }
    viewModel { AboutViewModel(get()) }
    viewModel { FeedbackViewModel(get()) }
}

// Repositories share one data source instance
val repositoryModule = module {
    single { DataSource() }
    single { HomeRepository(get()) }
    single { AboutRepository(get()) }
    single { FeedbackRepository(get()) }
}

/**
 * Loading only viewModelModule leaves the view models' repositories unresolved.
 */
val appModules = listOf(
    viewModelModule,
    repositoryModule
)
