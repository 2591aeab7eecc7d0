/*
 * Implements q2_2 by forwarding each call to the g1_2 held in service. A query method creates a
 * fresh g0_2 receiver and wraps it with its arguments in a new task object passed to service.a. It
 * then reads the reply through receiver.c, casting it with g0_2.e, and each method passes its own
 * long argument to c. Update methods hand their arguments to service.a and read nothing back.
 * Missing replies become empty collections, 25 or a locally made number, but the four string
 * queries return g0_2.e's result unchecked.
 */
package measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.u0_2;
import com.google.android.gms.internal.measurement.v0_2;
import com.google.android.gms.internal.measurement.w0_2;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.android.gms.internal.measurement.z0_2;

import app.organizer.navigation.q2_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MeasurementProxy implements q2_2 {
    /**
     * Every method routes its work through this one object, and b also increments its counter
     * field c.
     */
    public final g1_2 service;

    public MeasurementProxy(g1_2 service) {
        this.service = service;
    }

    @Override
    public final Map l(String str, String str2, boolean flag) {
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new b1_2(client, str, str2, flag, receiver));
        Bundle bundle = receiver.c(5000L);
        // A null or empty reply yields the immutable empty map rather than an error.
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }
        HashMap hashMap = new HashMap(bundle.size());
        for (String key : bundle.keySet()) {
            Object obj = bundle.get(key);
            // Only Double, Long and String values survive. A reply {x=3L, y=true, z="n"} becomes
            // {x=3L, z="n"}.
            if (obj != null && ((obj instanceof Double) || (obj instanceof Long) || (obj instanceof String))) {
                hashMap.put(key, obj);
            }
        }
        return hashMap;
    }

    @Override
    public final List f(String str, String str2) {
        List list;
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new v0_2(client, str, str2, receiver, 1));
        // A null result falls back to the immutable empty list, so callers never receive null.
        List list2 = (List) g0_2.e(receiver.c(5000L), List.class);
        if (list2 != null) {
            list = list2;
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    @Override
    public final long b() {
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new z0_2(client, receiver, 2));
        Long l = (Long) g0_2.e(receiver.c(500L), Long.class);
        if (l == null) {
            // With no reply, a number is made locally. The shared counter client.c is bumped, say
            // from 0 to 1, and added to a Random long seeded from nanoTime XOR wall-clock millis,
            // and the sum wraps on overflow as long arithmetic does.
            long nanoTime = System.nanoTime() ^ System.currentTimeMillis();
            int i = client.c + 1;
            client.c = i;
            l = Long.valueOf(((long) i) + new Random(nanoTime).nextLong());
        }
        return l.longValue();
    }

    @Override
    public final String i() {
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new z0_2(client, receiver, 1));
        // This query passes 50 where its sibling string queries pass 500.
        return (String) g0_2.e(receiver.c(50L), String.class);
    }

    @Override
    public final String d() {
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new z0_2(client, receiver, 3));
        return (String) g0_2.e(receiver.c(500L), String.class);
    }

    @Override
    public final String e() {
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new z0_2(client, receiver, 4));
        return (String) g0_2.e(receiver.c(500L), String.class);
    }

    @Override
    public final String k() {
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new z0_2(client, receiver, 0));
        return (String) g0_2.e(receiver.c(500L), String.class);
    }

    @Override
    public final int h(String str) {
        g0_2 receiver = new g0_2();
        g1_2 client = this.service;
        client.a(new w0_2(client, str, receiver, 1));
        Integer num = (Integer) g0_2.e(receiver.c(10000L), Integer.class);
        if (num == null) {
            // A missing reply is reported as 25 instead of null.
            return 25;
        }
        return num.intValue();
    }

    @Override
    public final void a(String str, String str2, Bundle bundle) {
        // Update calls only queue a task on the client and return at once, with no receiver to
        // read.
        g1_2 client = this.service;
        client.a(new b1_2(client, str, str2, bundle, true));
    }

    @Override
    public final void g(Bundle bundle) {
        g1_2 client = this.service;
        client.a(new u0_2(client, bundle, 1));
    }

    @Override
    public final void c(String str, String str2, Bundle bundle) {
        g1_2 client = this.service;
        client.a(new v0_2(client, str, str2, bundle, 0));
    }

    @Override
    public final void m(String str) {
        g1_2 client = this.service;
        client.a(new x0_2(client, str, 0));
    }

    @Override
    public final void j(String str) {
        g1_2 client = this.service;
        client.a(new x0_2(client, str, 1));
    }
}
