package com.intellij.python.processOutput.common

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

/**
 * Back end RPC API for handling process output queries
 */
@Rpc
@ApiStatus.Internal
interface BackEndApi : RemoteApi<Unit> {

  /**
   * Send response for the previously received query
   */
  suspend fun sendProcessOutputQueryResponse(requestId: QueryId, response: QueryResponsePayload)
}
