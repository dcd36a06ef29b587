package app.net.api;

import h.a.a.a.b.b;
import h.a.a.b.h_2;
import h.a.a.b.j_2;
import h.a.a.b.k_2;
import h.a.a.i.a;

public class RxUtils {
    public static <T> k_2<T, T> applySchedulers() {
        return new k_2<T, T>() {
            @Override
            public j_2<T> a(h_2<T> upstream) {
                // Shared by every presenter, so all requests use the same scheduler pair.
                return upstream.n(a.b()).h(b.b());
            }
        };
    }
}
