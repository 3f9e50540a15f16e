package app.billing;

import app.vpn.common.billing.PayEvent;

/**
 * Posted by PurchaseAcknowledger once a purchase's acknowledgement is answered; as a PayEvent it
 * closes the subscription screen.
 */
public final class PurchaseAcknowledgedEvent extends PayEvent {
}
