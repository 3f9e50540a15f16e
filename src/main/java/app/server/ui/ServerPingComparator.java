/*
 * Orders Server objects by ascending ping and is used to sort each group's servers before they
 * become ServerItem nodes.
 */
package app.server.ui;

import com.telnono.freevpnpro.network.model.Server;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ServerPingComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((Server) t).getPing(), ((Server) t2).getPing());
    }
}
