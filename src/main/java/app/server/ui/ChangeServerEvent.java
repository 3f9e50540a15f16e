/*
 * Event carrying the Server chosen in the list, posted on EventBus; two events are equal when
 * their servers are equal.
 */
package app.server.ui;

import com.telnono.freevpnpro.network.model.Server;

import java.util.Objects;

public final class ChangeServerEvent {
    public final Server server;

    public ChangeServerEvent(Server server) {
        this.server = server;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeServerEvent)) {
            return false;
        }
        ChangeServerEvent changeServerEvent = (ChangeServerEvent) obj;
        if (!Objects.equals(this.server, changeServerEvent.server)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, which tolerates a null server through Objects.equals, hashCode
        // dereferences server and so needs it non-null.
        return this.server.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("ChangeServerEvent(server=").append(this.server).append(')').toString();
    }
}
