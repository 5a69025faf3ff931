/*
 * Makes one dynamic proxy per listener interface. Every callback on it is printed with the
 * interface name and appended to names, so a test can assert the exact order of calls.
 */
package com.galvario;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the game's listeners: records, and prints, each callback that the plug-in makes.
 */
public class Calls {
    public final List<String> names = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // A call without arguments is kept as its bare name; one with arguments gets them
            // appended, as in onAdFailedToLoad[1].
            String call = method.getName() + (args == null ? "" : Arrays.toString(args));
            System.out.println(type.getSimpleName() + "." + call);
            names.add(call);
            return null;
        });
    }
}
