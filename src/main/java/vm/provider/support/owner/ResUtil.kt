package vm.provider.support.owner

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Koin's view model lookup for an activity: the view model of [clazz] from the app's modules. */
object ResUtil {
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> getViewModel(
        owner: ComponentActivity,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?,
    ): T = resolveViewModel(
        clazz, owner.viewModelStore, null, owner.defaultViewModelCreationExtras, qualifier,
        owner.getKoinScope(), parameters
    )
}
