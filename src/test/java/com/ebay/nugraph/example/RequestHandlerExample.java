/*
 * Demonstrates carrying request details through the thread-local holder instead of method
 * arguments. main stores a context on its own thread, and runQuery reads it back without any
 * parameter. A second thread then shows the value isn't visible outside the thread that set it.
 * The deadline is set 5000 ms after the request timestamp, and the true flag builds a read-only
 * context.
 */
package com.ebay.nugraph.example;

import com.ebay.nugraph.common.CallContext;
import com.ebay.nugraph.common.CallCtxThreadLocalHolder;
import org.slf4j.LoggerFactory;

/** Plays a request handler. Run with: mvn test-compile exec:java */
public class RequestHandlerExample {
    public static void main(String[] args) throws InterruptedException {
        long now = System.currentTimeMillis();
        CallCtxThreadLocalHolder.callCtxThreadLocal.set(new CallContext("traverse", "people", now + 5000, 200,
                "req-42", "demo-app", "127.0.0.1:51000", "1.2.0", now, "greq-42", "g.V().out('knows')",
                LoggerFactory.getLogger("audit"), LoggerFactory.getLogger("query"), true));
        try {
            runQuery();
            // The new thread reads its own empty slot, so, as the holder test expects, it prints
            // null rather than the request's context.
            Thread other = new Thread(() -> System.out.println("other thread sees context: "
                    + CallCtxThreadLocalHolder.callCtxThreadLocal.get()));
            other.start();
            other.join();
        } finally {
            // Removing in finally runs even if runQuery throws, so a reused thread doesn't carry
            // this request's details into the next one.
            CallCtxThreadLocalHolder.callCtxThreadLocal.remove();
        }
    }

    /** Code further down the handling thread, which gets no context passed in. */
    private static void runQuery() {
        // This get finds the context only because runQuery runs on the thread that set it in main.
        // On any other thread it gets null, and the following calls fail.
        CallContext ctx = CallCtxThreadLocalHolder.callCtxThreadLocal.get();
        System.out.println("operation=" + ctx.getOperationName() + " keyspace=" + ctx.getKeyspaceName()
                + " requestId=" + ctx.getRequestId() + " client=" + ctx.getClientAddress()
                + " readMode=" + ctx.getReadMode() + " readOnly=" + ctx.isReadOnly());
        ctx.getAuditLogger().info("request {} from {} ran {} on {}", ctx.getRequestId(),
                ctx.getApplicationId(), ctx.getGraphTraversal(), ctx.getKeyspaceName());
    }
}
