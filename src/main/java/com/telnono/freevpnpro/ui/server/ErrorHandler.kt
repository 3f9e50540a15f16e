/*
 * Coroutine exception handler that logs an uncaught failure and clears the view model's loading
 * flag, so a failed refresh does not leave loading stuck at true.
 */
package com.telnono.freevpnpro.ui.server

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

/**
 * 协程异常处理
 */
class ErrorHandler(private val viewModel: ServerViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        Timber.e(throwable)
        viewModel.isLoading.value = false
    }
}
