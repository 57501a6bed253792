/*
 * Keeps a process-wide list of ValueHolder entries, each pairing an int code with a service.
 * registerService appends holders, getService scans them in registration order and returns the
 * first match by code, and createProxy wraps the result in a proxy forwarding through
 * InvocationProxyHandler.
 */
package app.card.init2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;

public class ServiceRegistry {
    private static volatile ArrayList<ValueHolder> entries = new ArrayList();

    public ServiceRegistry() {
        super();
    }

    public static <T> T getService(int code) {
        Iterator iterator = entries.iterator();
        do {
            // When no entry matches, the caller gets a new ValueHolder that wraps a plain Object
            // with code 0, not a registered value.
            if(!iterator.hasNext()) {
                // nothing registered under this code: the holder itself is returned
                return (T) new ValueHolder<>(new Object(), 0);
            }

            Object entry = iterator.next();
            if(((ValueHolder)entry).code == code) {
                return (T) ((ValueHolder)entry).value;
            }
        }
        while(true);
    }

    public static void registerService(ValueHolder holder) {
        // ValueHolder does not override equals, so only the identical holder is skipped. For
        // example, after registering A and then B, both with code 5, getService(5) returns A's
        // value.
        if(entries.contains(holder)) {
            return;
        }

        entries.add(holder);
    }

    public <T> T createProxy( int code) {
        InvocationProxyHandler handler = new InvocationProxyHandler(this.getService(code));
        // getInterfaces lists only interfaces the service's own class declares, so ones inherited
        // solely through a superclass are not on the proxy.
        Object proxy = Proxy.newProxyInstance(this.getService(code).getClass().getClassLoader(), this.getService(code).getClass().getInterfaces(), handler);
        return (T) proxy;
    }
}
