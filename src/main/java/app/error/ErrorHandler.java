package app.error;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that passes every uncaught throwable to p.a.a.d.b and never rethrows
 * it.
 */
public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext context, Throwable throwable) {
        p.a.a.d.b(throwable);
    }

    /**
     * The key must be CoroutineExceptionHandler.Key, or a coroutine context lookup will not find
     * this handler.
     */
    public ErrorHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }
}
