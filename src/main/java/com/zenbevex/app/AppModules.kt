/*
 * Registers one Koin module. Each repository is a single, created once on first request and
 * shared. Each view model is declared with viewModel, which builds an instance for its owner.
 * get() fills the one constructor argument by its type from the singles above.
 */
package com.zenbevex.app

import com.data.repository.HsRepository
import com.data.repository.WMSplashRepository
import com.app.feedback.FeedbackViewModel
import com.app.feedback.HsViewModel
import com.app.feedback.LoginViewModel
import com.app.feedback.MainUpdateViewModel
import com.app.feedback.SplashViewModel
import com.data.repository.AuthRepository
import com.data.repository.FeedbackRepository
import com.data.repository.MaRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The repositories and the view models the screens ask Koin for (startKoin in TimerApplication). */
val appModules = listOf(
    module {
        single { AuthRepository() }
        single { FeedbackRepository() }
        single { MaRepository() }
        single { HsRepository() }
        single { WMSplashRepository() }
        viewModel { LoginViewModel(get()) }
        viewModel { FeedbackViewModel(get()) }
        viewModel { MainUpdateViewModel(get()) }
        viewModel { HsViewModel(get()) }
        viewModel { SplashViewModel(get()) }
    }
)
