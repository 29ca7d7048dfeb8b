/*
 * Checks that CallContext's two constructors, one taking a read-only boolean and one taking a
 * ReadMode plus a traversal timeout, both keep every shared request detail. It also checks the
 * read settings each form is expected to produce. Two helper factories pass identical fixed
 * values, so each test varies only the read settings. The boolean form is expected to map true to
 * READ_SNAPSHOT and false to NOT_SPECIFIED, with a zero timeout. isReadOnly is expected to follow
 * the mode.
 */
package com.ebay.nugraph.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallContextTest {
    /**
     * Two distinct named loggers let assertSame prove the context holds the exact instances passed
     * in, not merely equal ones.
     */
    private final Logger audit = LoggerFactory.getLogger("test.audit");
    private final Logger query = LoggerFactory.getLogger("test.query");

    private CallContext withFlag(boolean isReadOnly) {
        return new CallContext("op", "ks", 1L, 2L, "req", "app", "addr", "ver", 3L, "greq", "g.V()",
                audit, query, isReadOnly);
    }

    private CallContext withMode(CallContext.ReadMode readMode, long maxTraversalTimeoutMs) {
        return new CallContext("op", "ks", 1L, 2L, "req", "app", "addr", "ver", 3L, "greq", "g.V()",
                audit, query, readMode, maxTraversalTimeoutMs);
    }

    @Test
    public void eitherConstructorCarriesEveryDetail() {
        // The same assertions run over one context from each constructor, so neither form may drop
        // or swap a field. The distinct long values 1, 2 and 3 would expose a mix-up of deadline,
        // target response time and request timestamp.
        for (CallContext ctx : new CallContext[] {withFlag(true), withMode(CallContext.ReadMode.READ_COMMITTED, 4L)}) {
            assertEquals("op", ctx.getOperationName());
            assertEquals("ks", ctx.getKeyspaceName());
            assertEquals(1L, ctx.getClientDeadline());
            assertEquals(2L, ctx.getTargetResponseTime());
            assertEquals("req", ctx.getRequestId());
            assertEquals("app", ctx.getApplicationId());
            assertEquals("addr", ctx.getClientAddress());
            assertEquals("ver", ctx.getClientVersion());
            assertEquals(3L, ctx.getRequestTimeStamp());
            assertEquals("greq", ctx.getGremlinRequestId());
            assertEquals("g.V()", ctx.getGraphTraversal());
            assertSame(audit, ctx.getAuditLogger());
            assertSame(query, ctx.getQueryLogger());
        }
    }

    @Test
    public void flagConstructorMapsReadOnlyToSnapshotAndNoTimeout() {
        assertEquals(CallContext.ReadMode.READ_SNAPSHOT, withFlag(true).getReadMode());
        assertEquals(CallContext.ReadMode.NOT_SPECIFIED, withFlag(false).getReadMode());
        // The boolean constructor takes no timeout argument, so zero is expected as its timeout.
        assertEquals(0L, withFlag(true).getMaxTraversalTimeoutMs());
    }

    @Test
    public void modeConstructorKeepsModeAndTimeout() {
        CallContext ctx = withMode(CallContext.ReadMode.READ_COMMITTED, 4L);
        assertEquals(CallContext.ReadMode.READ_COMMITTED, ctx.getReadMode());
        assertEquals(4L, ctx.getMaxTraversalTimeoutMs());
    }

    @Test
    public void isReadOnlyAnswersFromMode() {
        assertFalse(withMode(CallContext.ReadMode.NOT_SPECIFIED, 0L).isReadOnly());
        assertTrue(withMode(CallContext.ReadMode.READ_SNAPSHOT, 0L).isReadOnly());
        // READ_COMMITTED also counts as read-only, so every mode here except NOT_SPECIFIED is
        // expected to report true.
        assertTrue(withMode(CallContext.ReadMode.READ_COMMITTED, 0L).isReadOnly());
    }
}
