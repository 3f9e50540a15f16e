/*
 * Payload-free marker posted on the default EventBus when a refresh is confirmed.
 */
package app.server.ui;

public final class RefreshEvent {
}
