package app.server.adapter;

import java.util.List;

public final class ServerMultiAdapter extends h.f.a.a.a.a {
    public ServerMultiAdapter() {
        super(null, 1);
        w(new ServerGroupProvider(0, 0, 3));
        w(new ServerItemProvider(0, 0, 3));
    }

    @Override
    public int u(List<? extends h.f.a.a.a.g.a.b> list, int position) {
        // Groups map to 1 and items to 2, where 2 matches ServerItemProvider's type, and any other
        // node gives -1.
        h.f.a.a.a.g.a.b node = list.get(position);
        if (node instanceof ServerGroup) {
            return 1;
        }
        return node instanceof ServerItem ? 2 : -1;
    }
}
