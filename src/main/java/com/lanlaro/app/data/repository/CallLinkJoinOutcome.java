package com.lanlaro.app.data.repository;

/**
 * Base for call-link join outcomes: Admitted, ErrorCoded, LookupOk, NetworkError, Pending,
 * Rejected.
 */
public abstract class CallLinkJoinOutcome {

}
