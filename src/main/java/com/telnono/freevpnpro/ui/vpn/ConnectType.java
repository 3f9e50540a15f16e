/*
 * Four connection choices, declared in ordinal order: AUTO, IKEV2, OPEN_UDP and OPEN_TCP.
 */
package com.telnono.freevpnpro.ui.vpn;

public enum ConnectType {
    AUTO,
    IKEV2,
    OPEN_UDP,
    OPEN_TCP
}
