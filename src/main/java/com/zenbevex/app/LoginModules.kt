package com.zenbevex.app

import ResUtil.data.repository.HsRepository
import ResUtil.data.repository.WMSplashRepository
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

/** The view models of login, mine and splash with their repositories (part of appModules). */
val loginModule = module {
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
