/*
 * Groups a module's routers by provider and builds its web applications from them the first time
 * they are used.
 */
package com.intellij.python.endpoints

import com.intellij.openapi.module.Module

data class PyModuleWebStructure(
  val module: Module,
  val providerRouters: Map<HttpRouterProvider, Collection<HttpRouter>>,
) {
  val webApplications: Collection<WebApplication> by lazy {
    // Keeps only root routers whose pointer file is in the module content scope. A null pointer
    // drops the router. Entries with the same title are ordered by provider class name.
    providerRouters.flatMap { (provider, routers) ->
      routers
        .filter { it.root }
        .filter { it.pointer?.let { module.moduleContentScope.contains(it.virtualFile) } ?: false }
        .map { WebApplication(provider, it) }
    }.sortedWith(compareBy<WebApplication> { it.title }.thenBy { it.provider::class.java.name })
  }
}
