/*
 * Checks that the static callCtxThreadLocal in CallCtxThreadLocalHolder gives each thread its own
 * slot. A context set on the test thread reads back there but not on a new thread. A context set
 * on another thread leaves the test thread's value untouched. A helper runs a fresh thread,
 * optionally sets a context on it, and returns what that thread reads.
 */
package com.ebay.nugraph.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;

public class CallCtxThreadLocalHolderTest {
    private static CallContext context() {
        return new CallContext("op", "ks", 1L, 2L, "req", "app", "addr", "ver", 3L, "greq", "g.V()",
                null, null, true);
    }

    private static CallContext seenOnOtherThread(CallContext toSet) throws InterruptedException {
        // The AtomicReference carries the other thread's reading back, and join before get makes
        // that write visible here.
        AtomicReference<CallContext> seen = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            if (toSet != null) {
                CallCtxThreadLocalHolder.callCtxThreadLocal.set(toSet);
            }
            seen.set(CallCtxThreadLocalHolder.callCtxThreadLocal.get());
        });
        thread.start();
        thread.join();
        return seen.get();
    }

    @After
    public void clear() {
        // Removing after each test stops a context set here from leaking into later tests run on
        // the same thread.
        CallCtxThreadLocalHolder.callCtxThreadLocal.remove();
    }

    @Test
    public void contextSetOnThreadIsReadBackThereOnly() throws InterruptedException {
        CallContext ctx = context();
        CallCtxThreadLocalHolder.callCtxThreadLocal.set(ctx);
        assertSame(ctx, CallCtxThreadLocalHolder.callCtxThreadLocal.get());
        // A fresh thread that sets nothing must read null, showing the test thread's context isn't
        // shared.
        assertNull(seenOnOtherThread(null));
    }

    @Test
    public void eachThreadKeepsItsOwnContext() throws InterruptedException {
        CallContext mine = context();
        CallContext other = context();
        CallCtxThreadLocalHolder.callCtxThreadLocal.set(mine);
        assertSame(other, seenOnOtherThread(other));
        // Reading back after the other thread set its own context shows that set didn't replace
        // this thread's value.
        assertSame(mine, CallCtxThreadLocalHolder.callCtxThreadLocal.get());
    }
}
