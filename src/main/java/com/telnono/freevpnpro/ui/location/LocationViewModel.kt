/*
 * Holds the IP lookup result and a loading flag for the location screen, and starts a lookup as
 * soon as it is created. Each refreshLocation call launches a coroutine in viewModelScope that
 * fetches through the ApiService from Koin on the IO dispatcher and posts the result; a thrown
 * error goes to ExceptionHandler, which logs it and clears the loading flag.
 */
package com.telnono.freevpnpro.ui.location

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.device.DeviceInfo
import app.network.api.ApiService
import com.telnono.freevpnpro.network.model.IpResponse
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import timber.log.Timber

class LocationViewModel : ViewModel(), KoinComponent {
    val ipLiveData = MutableLiveData<IpResponse>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * The flag is set to false before the first lookup, so observers start from a known value; the
     * lookup then sets it to true.
     */
    init {
        isLoading.value = false
        refreshLocation()
    }

    override fun getKoin(): Koin = GlobalContext.get()

    fun refreshLocation() {
        val handler = ExceptionHandler(this)
        viewModelScope.launch(handler) {
            isLoading.value = true
            // postValue is used inside this block because it runs off the main thread; earlier
            // launches are not cancelled, so a second refresh runs alongside the first.
            withContext(Dispatchers.IO) {
                val result = get<ApiService>().fetchIpInfo(
                    DeviceInfo.buildBaseParams(get<Context>())
                )
                ipLiveData.postValue(result)
                isLoading.postValue(false)

            }
        }
    }

    class ExceptionHandler(
        private val viewModel: LocationViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception)
            viewModel.isLoading.value = false
        }

    }
}
