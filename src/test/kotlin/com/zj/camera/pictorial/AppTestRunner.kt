/*
 * A JUnit runner that swaps Robolectric's test environment for ProvidersEnvironment through the
 * injector binding. ProvidersEnvironment receives its SDKs, shadow providers and plugins by
 * injection and passes them on unchanged. Its only change is switching on content provider
 * installation when it is constructed.
 */
package com.zj.camera.pictorial

import javax.inject.Inject
import javax.inject.Named
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric starting the app as Android does: the manifest's content providers (androidx.startup's
 * InitializationProvider) are created before the Application's onCreate. Each class run by it gets a
 * sandbox of its own, so androidx.startup's one-time initializers see its application first.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass, defaultInjector()
    .bind(AndroidSandbox.TestEnvironmentSpec::class.java, AndroidSandbox.TestEnvironmentSpec(ProvidersEnvironment::class.java))
    .build())

class ProvidersEnvironment @Inject constructor(
    @Named("runtimeSdk") runtimeSdk: Sdk,
    @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>,
    plugins: Array<TestEnvironmentLifecyclePlugin>,
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
    /**
     * Runs when the injector constructs the environment, so the setting is in place before the
     * sandbox starts the application.
     */
    init {
        setInstallContentProviders(true)
    }
}
