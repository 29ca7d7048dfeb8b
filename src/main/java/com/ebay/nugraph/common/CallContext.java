/*
 * Carries the metadata for one request: identifiers, client details, deadline and target response
 * time, the traversal text, two loggers, a read mode and a traversal timeout. Every field is final
 * and is set once by one of two constructors, then exposed only through getters. One constructor
 * derives the read mode from a boolean and fixes the timeout at 0. The other takes both values
 * explicitly. Whether a request counts as read-only is not stored; it is worked out from the read
 * mode each time it is asked for.
 */
package com.ebay.nugraph.common;

import org.slf4j.Logger;

public class CallContext {
    /* Enum to track the read mode for this query */
    public enum ReadMode {
        READ_SNAPSHOT,
        READ_COMMITTED,
        /**
         * This is the only value that isReadOnly treats as not read-only, so READ_COMMITTED counts
         * as read-only just as READ_SNAPSHOT does.
         */
        NOT_SPECIFIED
    }

    private final String operationName;
    private final String keyspaceName;
    private final long clientDeadline;
    private final long targetResponseTime;
    private final String requestId;
    private final String gremlinRequestId;
    private final String applicationId;
    private final String clientAddress;
    private final String clientVersion;
    private final long requestTimeStamp;
    private final Logger auditLogger;
    private final Logger queryLogger;
    private final String graphTraversal;
    private final ReadMode readMode;
    /**
     * The boolean-flag constructor always stores 0 here, so only the constructor that takes a
     * ReadMode can set a nonzero value.
     */
    private final long maxTraversalTimeoutMs;


    /**
     * Maps isReadOnly true to READ_SNAPSHOT and false to NOT_SPECIFIED, so a context built this
     * way can never hold READ_COMMITTED.
     */
    public CallContext(String operationName, String keyspaceName, long clientDeadline, long targetResponseTime,
                       String requestId, String applicationId, String clientAddress, String clientVersion,
                       long requestTimeStamp, String gremlinRequestId, String graphTraversal,
                       Logger auditLogger, Logger queryLogger, boolean isReadOnly) {
        this.operationName = operationName;
        this.keyspaceName = keyspaceName;
        this.clientDeadline = clientDeadline;
        this.targetResponseTime = targetResponseTime;
        this.requestId = requestId;
        this.applicationId = applicationId;
        this.clientVersion = clientVersion;
        this.clientAddress = clientAddress;
        this.requestTimeStamp = requestTimeStamp;
        this.gremlinRequestId = gremlinRequestId;
        this.graphTraversal = graphTraversal;
        this.auditLogger = auditLogger;
        this.queryLogger = queryLogger;
        this.readMode = (isReadOnly ? ReadMode.READ_SNAPSHOT : ReadMode.NOT_SPECIFIED);
        this.maxTraversalTimeoutMs = 0;
    }

    /**
     * Stores readMode exactly as given, with no check; a null readMode makes isReadOnly return
     * true, because null is not equal to NOT_SPECIFIED.
     */
    public CallContext(String operationName, String keyspaceName, long clientDeadline, long targetResponseTime,
                       String requestId, String applicationId, String clientAddress, String clientVersion,
                       long requestTimeStamp, String gremlinRequestId, String graphTraversal,
                       Logger auditLogger, Logger queryLogger, ReadMode readMode, long maxTraversalTimeoutMs) {
        this.operationName = operationName;
        this.keyspaceName = keyspaceName;
        this.clientDeadline = clientDeadline;
        this.targetResponseTime = targetResponseTime;
        this.requestId = requestId;
        this.applicationId = applicationId;
        this.clientVersion = clientVersion;
        this.clientAddress = clientAddress;
        this.requestTimeStamp = requestTimeStamp;
        this.gremlinRequestId = gremlinRequestId;
        this.graphTraversal = graphTraversal;
        this.auditLogger = auditLogger;
        this.queryLogger = queryLogger;
        this.maxTraversalTimeoutMs = maxTraversalTimeoutMs;
        this.readMode = readMode;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getKeyspaceName() {
        return keyspaceName;
    }

    public long getClientDeadline() {
        return clientDeadline;
    }

    public long getTargetResponseTime() { return targetResponseTime; }

    public String getRequestId() { return requestId; }

    public String getApplicationId() { return applicationId; }

    public String getClientAddress() { return clientAddress; }

    public String getClientVersion() { return clientVersion; }

    public long getRequestTimeStamp() { return requestTimeStamp; }

    public String getGremlinRequestId() { return gremlinRequestId; }

    /**
     * Example: READ_SNAPSHOT gives true, READ_COMMITTED gives true and NOT_SPECIFIED gives false.
     */
    public boolean isReadOnly() { return this.readMode != ReadMode.NOT_SPECIFIED; }

    public ReadMode getReadMode() { return this.readMode; }

    public long getMaxTraversalTimeoutMs() { return this.maxTraversalTimeoutMs; }

    public Logger getAuditLogger() { return this.auditLogger; }

    public Logger getQueryLogger() { return  this.queryLogger; }

    public String getGraphTraversal() { return this.graphTraversal; }
}
