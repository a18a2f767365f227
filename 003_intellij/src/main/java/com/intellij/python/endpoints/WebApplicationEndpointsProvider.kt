package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.EndpointsFilter
import com.intellij.microservices.endpoints.EndpointsModuleEntity
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.openapi.module.Module

/** The endpoints provider of one web framework's applications. */
abstract class WebApplicationEndpointsProvider : EndpointsProvider {
  abstract val httpRouterProvider: HttpRouterProvider

  /** The endpoints of an application of this provider's routers; nothing for any other filter. */
  override fun getEndpoints(filter: EndpointsFilter): Collection<RenderedEndpoint> =
    (filter as? WebApplicationEndpointsFilter)?.webApplication?.takeIf { it.provider == httpRouterProvider }?.endpoints.orEmpty()
}

/** An entity of a Python module in the Endpoints view; it makes the filter of its endpoints. */
interface PyModuleEndpointsModuleEntity : EndpointsModuleEntity {
  val module: Module
  fun createFilter(fromLibraries: Boolean, fromTests: Boolean): EndpointsFilter
}

/** One web application of a module, with its endpoints. */
class WebApplicationEndpointsModule(override val module: Module, val webApplication: WebApplication) : PyModuleEndpointsModuleEntity {
  override fun createFilter(fromLibraries: Boolean, fromTests: Boolean): EndpointsFilter = WebApplicationEndpointsFilter(webApplication)
}

/** The module's endpoints that belong to no web application. */
class MiscellaneousEndpointsModule(override val module: Module) : PyModuleEndpointsModuleEntity {
  override fun createFilter(fromLibraries: Boolean, fromTests: Boolean): EndpointsFilter = ModuleEndpointsFilter(module, fromLibraries, fromTests)
}
