package app.vpn.common.billing;

/**
 * Posted on EventBus when a subscription purchase has gone through; SubActivity closes on it.
 * Subclasses (such as app.billing.PurchaseAcknowledgedEvent) reach the same subscribers.
 */
public class PayEvent {
}
