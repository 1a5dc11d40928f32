/*
 * Keeps a registry from core interface to implementation class, builds each core on its first
 * getCore call and caches it. It also keeps a list of client objects. notifyClients runs a
 * reflective dispatch on the main thread. In each client it looks for a @CoreClient method with
 * the requested name, a matching client interface and parameters that accept the arguments, then
 * invokes it. init clears the cores and clients but keeps the registrations.
 */
package com.evdeza.xchat_framework.coremanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out one implementation of each core interface and delivers the cores' notifications to
 * the @CoreClient methods of registered objects, on the main thread.
 */
public final class CoreManager {
    private static final String TAG = "CoreManager";
    /**
     * This map survives init, unlike cores and clients.
     */
    private static final Map<Class<?>, Class<?>> coreClasses = new ConcurrentHashMap<>();
    /**
     * A ConcurrentHashMap, so getCore can read it without locking. Creating a core is guarded by
     * synchronizing on this map.
     */
    private static final Map<Class<?>, Object> cores = new ConcurrentHashMap<>();
    /**
     * A CopyOnWriteArrayList, so registering or unregistering during a dispatch cannot break the
     * iteration.
     */
    private static final List<Object> clients = new CopyOnWriteArrayList<>();
    /**
     * Set by init, or created on demand by notifyClients when a background notification comes
     * before init.
     */
    private static Handler mainHandler;
    private static String logDir;

    private CoreManager() {
    }

    /**
     * Starts the core system afresh: no core created and no client registered.
     */
    public static void init(String logDirPath) {
        logDir = logDirPath;
        // Cached cores are dropped, so the next getCore builds new instances. Code still holding
        // an old core keeps using that old object.
        cores.clear();
        clients.clear();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static String getLogDir() {
        return logDir;
    }

    public static <T extends CoreProxy> void registerCore(Class<T> coreInterface, Class<? extends T> coreClass) {
        coreClasses.put(coreInterface, coreClass);
        // Dropping the cached instance makes the next getCore build the new class. References
        // already handed out keep the old object.
        cores.remove(coreInterface);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCore(Class<T> coreInterface) {
        // A double-checked lookup: this unlocked get is the fast path. The second get inside the
        // lock stops two threads from both creating the core.
        Object core = cores.get(coreInterface);
        if (core == null) {
            synchronized (cores) {
                core = cores.get(coreInterface);
                if (core == null) {
                    Class<?> coreClass = coreClasses.get(coreInterface);
                    if (coreClass == null) {
                        // The interface must be registered before its first use.
                        throw new IllegalStateException("no core registered for " + coreInterface.getName());
                    }
                    try {
                        // The core class needs a no-argument constructor; without one, getCore
                        // throws IllegalStateException here.
                        core = coreClass.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + coreClass.getName(), e);
                    }
                    cores.put(coreInterface, core);
                }
            }
        }
        // This cast holds because registerCore only pairs an interface with a class that
        // implements it.
        return (T) core;
    }

    public static void register(Object client) {
        addClient(client);
    }

    public static void unregister(Object client) {
        removeClient(client);
    }

    public static void addClient(Object client) {
        // A second registration of the same object, by equals, is ignored, so each object receives
        // a notification once.
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public static void removeClient(Object client) {
        // Removing an object that was never registered changes nothing.
        clients.remove(client);
    }

    /**
     * Calls methodName(args) on every registered object whose method of that name is annotated
     * with a @CoreClient naming clientClass. Runs at once on the main thread, else is posted to it.
     */
    public static void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        Runnable dispatch = () -> dispatch(clientClass, methodName, args);
        // On the main thread the call is synchronous, so the clients have run when notifyClients
        // returns. From another thread it only queues the dispatch and returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(dispatch);
        }
    }

    private static void dispatch(Class<?> clientClass, String methodName, Object[] args) {
        // The loop walks a snapshot of the clients. The check below skips an object that an
        // earlier callback in the same dispatch unregistered, such as a screen that closes itself.
        for (Object client : new ArrayList<>(clients)) {
            if (!clients.contains(client)) {
                continue;
            }
            // The method is looked up again for each client on every dispatch by scanning declared
            // methods; nothing is cached.
            Method method = findMethod(client.getClass(), clientClass, methodName, args);
            if (method == null) {
                continue;
            }
            try {
                // This lets private callback methods be invoked too.
                method.setAccessible(true);
                method.invoke(client, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                // This logs the failure and goes on with the next client.
                Log.e(TAG, "cannot call " + methodName, e);
            }
        }
    }

    private static Method findMethod(Class<?> type, Class<?> clientClass, String name, Object[] args) {
        // The search walks up the superclasses, so a callback declared in a base class is found. A
        // match in the most derived class wins.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                CoreClient annotation = method.getAnnotation(CoreClient.class);
                if (annotation == null || !method.getName().equals(name) || !names(annotation, clientClass)) {
                    continue;
                }
                // Several methods may share the name; the first one whose parameters accept the
                // arguments is taken.
                if (accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Comparison is by class identity. A method tagged only with a superinterface of clientClass
     * does not match.
     */
    private static boolean names(CoreClient annotation, Class<?> clientClass) {
        for (Class<?> c : annotation.coreClientClass()) {
            if (c == clientClass) {
                return true;
            }
        }
        return false;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The counts must be equal. notifyClients(c, "onBinderBank") has no arguments, so it only
        // reaches methods without parameters.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any reference parameter but never a primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a primitive type to its box so that isInstance can test a boxed argument. char is the
     * only case left at the end, since a parameter type is never void.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
