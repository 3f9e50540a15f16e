/*
 * Holds the loading flag for the server screen and refreshes the server list from the network in
 * viewModelScope.
 */
package com.telnono.freevpnpro.ui.server

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telnono.freevpnpro.manager.VpsDataManager
import kotlinx.coroutines.launch

class ServerViewModel : ViewModel() {

    @JvmField
    val isLoading = MutableLiveData<Boolean>()

    init {
        isLoading.value = false
    }

    /**
     * 从网络获取服务器列表
     */
    fun refreshServers() {
        // If the fetch throws, the next assignment is skipped and ErrorHandler resets the flag
        // instead.
        viewModelScope.launch(ErrorHandler(viewModel = this)) {
            isLoading.value = true
            VpsDataManager.getVpsDataFromNet()
            isLoading.value = false
        }
    }
}
