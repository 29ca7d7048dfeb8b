/*
 * Holds a static Netty FastThreadLocal, giving each thread its own CallContext.
 */
package com.ebay.nugraph.common;

import io.netty.util.concurrent.FastThreadLocal;

public class CallCtxThreadLocalHolder {
    public static FastThreadLocal<CallContext> callCtxThreadLocal = new FastThreadLocal<>();
}
