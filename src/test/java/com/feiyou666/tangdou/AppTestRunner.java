/*
 * A Robolectric runner for these tests. It keeps the stubserver and Gson packages out of the
 * sandbox class loader, so test code, app code and the StubServer share one server instance and
 * one set of Gson classes. Before each test, it resets that server and clears a Glide static
 * inside the sandbox.
 */
package com.feiyou666.tangdou;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.TestServers;

/**
 * Runs a test with the stand-in server started, and its state back at the seed data, before the
 * Application from the manifest starts.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes of these packages come from the parent loader. Without this, the sandbox would
        // get its own TestServers.server and its own JsonObject class, which the Store's
        // JsonObject would not match.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // This must run before super.beforeTest, which is where the Application starts and makes
        // its first requests.
        TestServers.server().reset();
        // Glide refuses a new view-tag id once any request has used one; each test's Application sets it again.
        Field tagUsed = sandbox.getRobolectricClassLoader()
                .loadClass("com.bumptech.glide.request.target.ViewTarget").getDeclaredField("isTagUsedAtLeastOnce");
        tagUsed.setAccessible(true);
        tagUsed.setBoolean(null, false);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
