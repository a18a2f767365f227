/*
 * Supplies the endpoints view with module groupings for a project. Each project module with a
 * Python web structure becomes one entity per web application plus one miscellaneous entity. Any
 * other module falls back to a default entity. Filters are then built from whichever kind of
 * entity was chosen.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.DefaultEndpointsModule
import com.intellij.microservices.endpoints.EndpointsFilter
import com.intellij.microservices.endpoints.EndpointsModuleEntity
import com.intellij.microservices.endpoints.EndpointsProjectModel
import com.intellij.microservices.endpoints.ExternalEndpointsFilter
import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.modules
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread

@Suppress("UnstableApiUsage")
open class WebApplicationEndpointsProjectModel : EndpointsProjectModel {
  override val moduleDisplayName: String
    get() = PyEndpointsBundle.message("project.model.module.display.name")

  /**
   * A fixed tag string, unlike the display titles, which come from the resource bundle.
   */
  override val moduleQueryTag: String
    get() = "application"

  override val selectModulesTitle: String
    get() = PyEndpointsBundle.message("project.model.select.modules.title")

  override val groupByModuleTitleShort: String
    get() = PyEndpointsBundle.message("project.model.group.by.module.title.short")

  override val groupByModuleTitleFull: String
    get() = PyEndpointsBundle.message("project.model.group.by.module.title.full")

  @RequiresBackgroundThread
  override fun getModuleEntities(project: Project): Collection<EndpointsModuleEntity> {
    val result = mutableListOf<EndpointsModuleEntity>()
    for (module in project.modules) {
      val webModules = mutableListOf<EndpointsModuleEntity>()
      val pythonWebStructure = getPyModuleWebStructure(module)
      if (pythonWebStructure != null) {
        webModules += pythonWebStructure.webApplications.map { WebApplicationEndpointsModule(module, it) }
        // Added only for modules that have a web structure, next to one entity per web
        // application.
        webModules += MiscellaneousEndpointsModule(module)
      }
      else {
        webModules += DefaultEndpointsModule(module)
      }
      result += webModules
    }
    return result
  }

  /**
   * No entity is ever reported as a test module.
   */
  override fun isTestModule(entity: EndpointsModuleEntity): Boolean = false

  /**
   * Python entities build their own filter, default entities filter by their module, and any other
   * entity gets the external filter.
   */
  override fun createFilter(entity: EndpointsModuleEntity, fromLibraries: Boolean, fromTests: Boolean): EndpointsFilter {
    return when (entity) {
      is PyModuleEndpointsModuleEntity -> entity.createFilter(fromLibraries, fromTests)
      is DefaultEndpointsModule -> ModuleEndpointsFilter(
        entity.module,
        fromLibraries,
        fromTests,
      )
      else -> ExternalEndpointsFilter
    }
  }
}
