// Stand-in for the IDE's endpoints API: not the real implementation.
package com.intellij.microservices.endpoints

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

/** A provider of the endpoints the Endpoints view shows. */
interface EndpointsProvider {
  /** The endpoints this provider shows for the view's [filter]. */
  fun getEndpoints(filter: EndpointsFilter): Iterable<Any>

  companion object {
    private val EP_NAME = ExtensionPointName.create<EndpointsProvider>("com.intellij.microservices.endpointsProvider")

    @JvmStatic
    fun getAvailableProviders(project: Project): List<EndpointsProvider> = EP_NAME.extensionList
  }
}

/** What the Endpoints view groups endpoints by. */
interface EndpointsModuleEntity

interface EndpointsFilter

class DefaultEndpointsModule(val module: Module) : EndpointsModuleEntity

/** The endpoints of a module; with [fromLibraries] its search also covers the rest of the project. */
data class ModuleEndpointsFilter(val module: Module, val fromLibraries: Boolean, val fromTests: Boolean) : EndpointsFilter {
  val transitiveSearchScope: GlobalSearchScope
    get() = if (fromLibraries) GlobalSearchScope.allScope(module.project) else module.moduleContentScope
}

object ExternalEndpointsFilter : EndpointsFilter

interface EndpointsProjectModel {
  val moduleDisplayName: String
  val moduleQueryTag: String
  val selectModulesTitle: String
  val groupByModuleTitleShort: String
  val groupByModuleTitleFull: String
  fun getModuleEntities(project: Project): Collection<EndpointsModuleEntity>
  fun isTestModule(entity: EndpointsModuleEntity): Boolean
  fun createFilter(entity: EndpointsModuleEntity, fromLibraries: Boolean, fromTests: Boolean): EndpointsFilter

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<EndpointsProjectModel> = ExtensionPointName.create("com.intellij.microservices.endpointsProjectModel")
  }
}
