/*
 * Passes every call made on a dynamic proxy unchanged to one fixed target object through
 * reflection.
 */
package app.card.init2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InvocationProxyHandler implements InvocationHandler {
    Object target;

    public InvocationProxyHandler(Object target) {
        super();
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Exceptions from the target arrive wrapped in InvocationTargetException and are rethrown
        // without unwrapping.
        return method.invoke(this.target, args);
    }
}
