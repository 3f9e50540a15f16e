/*
 * Applies each new server list to the ServerActivity's grouped list. If the group count equals the
 * server count, it updates selection and ping on the existing items and redraws. Otherwise it
 * regroups the servers by group name, sorts each group by ascending ping and hands the new groups
 * to the adapter. The selected icon is updated first and isLoading is set to false last.
 */
package app.server.ui;

import androidx.lifecycle.Observer;
import com.telnono.freevpnpro.network.model.Server;
import com.telnono.freevpnpro.ui.server.ServerActivity;


import com.chad.library.adapter.base.entity.node.BaseNode;

import app.server.adapter.ServerGroup;
import app.server.adapter.ServerItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class ServerListObserver implements Observer<Object> {
    public final ServerActivity activity;

    public ServerListObserver(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        List servers = (List) obj;
        this.activity.updateSelectedIcon(servers);
        // The test compares group count with server count: 3 groups and 3 servers take the
        // in-place branch, while 3 groups and 5 servers rebuild.
        if (this.activity.serverGroups.size() == servers.size()) {
            // Sizes match: update selection and ping of the existing items in place.
            Server selectedServer = null;
            for (Object candidate : servers) {
                if (((Server) candidate).getSelected()) {
                    selectedServer = (Server) candidate;
                    break;
                }
            }
            // Matching is by name, so with no selected server the name is null and only items with
            // a null name stay selected.
            String selectedName = selectedServer == null ? null : selectedServer.getAlisa_name();
            for (BaseNode group : this.activity.serverGroups) {
                for (ServerItem item : ((ServerGroup) group).getServerItems()) {
                    Server server = item.server;
                    server.setSelected(Objects.equals(selectedName, server.getAlisa_name()));
                    Server match = null;
                    for (Object candidate : servers) {
                        if (Objects.equals(((Server) candidate).getAlisa_name(), item.server.getAlisa_name())) {
                            match = (Server) candidate;
                            break;
                        }
                    }
                    // An item whose name is absent from the new list gets a ping of 1000.
                    item.server.setPing(match == null ? 1000.0F : match.getPing());
                }
            }
            // A full redraw is needed because only the existing Server objects changed, not the
            // nodes.
            this.activity.getAdapter().notifyDataSetChanged();
        } else {
            // Rebuild the groups, keyed by group name in list order.
            LinkedHashMap<String, List<Server>> groupedServers = new LinkedHashMap<>();
            for (Object candidate : servers) {
                Server server = (Server) candidate;
                String groupName = server.getGroup_name();
                // Groups keep first-appearance order: A:x, B:y, A:z become A with [x, z], then B
                // with [y].
                List<Server> group = groupedServers.get(groupName);
                if (group == null) {
                    group = new ArrayList<>();
                    groupedServers.put(groupName, group);
                }
                group.add(server);
            }
            // The activity's list is replaced before setList, so the next size check counts the
            // rebuilt groups.
            this.activity.serverGroups = new ArrayList<BaseNode>();
            for (String groupName : groupedServers.keySet()) {
                ArrayList<BaseNode> items = new ArrayList<>();
                List<Server> group = groupedServers.get(groupName);
                if (group != null) {
                    for (Object sorted : CollectionsKt.sortedWith(group, new ServerPingComparator<>())) {
                        items.add(new ServerItem((Server) sorted));
                    }
                }
                this.activity.serverGroups.add(new ServerGroup(items));
            }
            this.activity.getAdapter().setList(this.activity.serverGroups);
        }
        this.activity.getViewModel().isLoading.setValue(Boolean.FALSE);
    }
}
