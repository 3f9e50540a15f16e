package app.core;

import app.common.shared.util.AdUtils;

import async.core.TaskScope;

/**
 * Shared task scope, created once when this class is loaded and reused by every caller.
 */
public final class AppScopes {
  public static final TaskScope scope = AdUtils.scopeOf(AdUtils.newJob(null, 1));
}
