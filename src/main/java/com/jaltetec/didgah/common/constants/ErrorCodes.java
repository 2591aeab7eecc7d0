package com.jaltetec.didgah.common.constants;

import app.net.ApiClient;

/**
 * HTTP status codes the common code tells apart.
 */
public final class ErrorCodes
{
    /** The server refuses the signed-in user this action. */
    public static final int AUTH_FAILURE_STATUS = ApiClient.accessDeniedStatusCode;
}
