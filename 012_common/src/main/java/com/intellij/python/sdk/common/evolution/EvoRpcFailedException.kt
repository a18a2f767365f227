package com.intellij.python.sdk.common.evolution

import org.jetbrains.annotations.ApiStatus

/**
 * RPC call failed.
 * [cause] is original cause of this error.
 */
@ApiStatus.Internal
class EvoRpcFailedException(cause: Throwable) : Exception(cause.message, cause)
