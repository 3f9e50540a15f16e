/*
 * Holds one shared coroutine scope whose SupervisorJob stops a failed child from cancelling its
 * siblings or the scope.
 */
package app.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public final class AppScopes {
  public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
}
