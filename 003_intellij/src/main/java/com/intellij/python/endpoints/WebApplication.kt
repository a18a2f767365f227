/*
 * Flattens a router tree into a sorted list of rendered endpoints. Starting at the root router,
 * each router's prefix is added to the path built so far, its handlers are rendered through the
 * provider, and its routing table is followed depth-first. A stack of routing records tracks the
 * current chain so routers already on it are skipped.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.url.Authority

class WebApplication(
  val provider: HttpRouterProvider,
  val rootRouter: HttpRouter,
) {
  /**
   * Built once, on first access, and reused afterwards.
   */
  val endpoints: Collection<RenderedEndpoint> by lazy { renderEndpoints() }

  val title get() = rootRouter.title

  private fun renderEndpoints(): List<RenderedEndpoint> {
    val collectedEndpoints = mutableListOf<RenderedEndpoint>()
    val basePath = ""
    val authorities = provider.getAuthorities(rootRouter)
    processRouter(
      collectedEndpoints,
      this,
      authorities,
      basePath,
      rootRouter,
      ArrayDeque<RoutingTableRecord>().apply {
        // Seeding the root record means a route that leads back to the root router is skipped as a
        // cycle.
        addLast(RoutingTableRecord(null, basePath, rootRouter))
      }
    )
    // Sorting by path, then by the joined HTTP methods, gives a stable order when two endpoints
    // share a path.
    return collectedEndpoints.sortedWith(
      compareBy<RenderedEndpoint> { it.path }.thenBy { it.httpMethods.joinToString() }
    )
  }

  private fun processRouter(
    collectedEndpoints: MutableList<RenderedEndpoint>,
    webApplication: WebApplication,
    authorities: List<Authority.Exact>,
    basePath: String,
    httpRouter: HttpRouter,
    routerHistoryStack: ArrayDeque<RoutingTableRecord>,
  ) {
    val actualBasePath = basePath + httpRouter.prefixPath
    for (endpoint in httpRouter.endpointHandlers) {
      collectedEndpoints += webApplication.provider.renderEndpoint(authorities, actualBasePath, routerHistoryStack, endpoint)
    }
    for (route in httpRouter.routingTable) {
      // Skip routers already on the current route to avoid cycles
      if (routerHistoryStack.none { it.nextRouter == route.nextRouter }) {
        // For example, a blank route path with a next router whose default mount is "/api" mounts
        // that router under actualBasePath + "/api".
        val defaultPath = route.path.ifBlank { route.nextRouter.defaultMountPath }
        // Push before recursing and pop after it, so the stack always holds exactly the chain from
        // the root to the router being processed.
        routerHistoryStack.addLast(route)
        processRouter(collectedEndpoints, webApplication, authorities, actualBasePath + defaultPath, route.nextRouter, routerHistoryStack)
        routerHistoryStack.removeLast()
      }
    }
  }
}
