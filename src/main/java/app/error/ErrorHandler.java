package app.error;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

/**
 * Coroutine exception handler that passes every uncaught throwable to Timber.e and never rethrows
 * it.
 */
public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext context, Throwable throwable) {
        Timber.e(throwable);
    }

    /**
     * The key must be CoroutineExceptionHandler.Key, or a coroutine context lookup will not find
     * this handler.
     */
    public ErrorHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }
}
