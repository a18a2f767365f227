/*
 * Builds and caches a Python module's web structure and renders endpoints from router handlers.
 * getPyModuleWebStructure checks the module type, collects routers from each
 * WebApplicationEndpointsProvider's router provider, and caches the result on the module.
 */
@file:JvmName("PyModuleWebStructureKt")

package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.url.Authority
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.python.PythonLanguage
import com.jetbrains.python.PythonModuleTypeBase
import com.jetbrains.python.psi.PyDecorator

val SmartPsiElementPointer<PsiElement>?.navigationElement: PsiElement?
  get() = this?.element

val SmartPsiElementPointer<PsiElement>?.documentationElement: PsiElement?
  get() = navigationElement.let { if (it is PyDecorator) it.target else it }


fun HttpRouterProvider.renderEndpoint(
  authorities: List<Authority.Exact>, basePath: String,
  route: Collection<RoutingTableRecord>,
  handler: HttpEndpointHandler,
): RenderedEndpoint {
  // Joins the two parts by plain concatenation, so "/api" and "/users" give "/api/users". Any
  // separator has to be in one of the parts already.
  val path = pathSpecification.parsePath(basePath + handler.path)
  val httpMethods = handler.httpMethods
  val pointer = resolveRenderedEndpointPointer(route, handler)
  return RenderedEndpoint(path, httpMethods, endpointIcon, pointer, authorities)
}

fun Module.hasPyModuleWebStructure(): Boolean {
  val pythonModuleType = PythonModuleTypeBase.getInstance()
  return ModuleType.`is`(this, pythonModuleType)
}

@RequiresBackgroundThread
@RequiresReadLock
fun getPyModuleWebStructure(module: Module): PyModuleWebStructure? =
  if (!module.hasPyModuleWebStructure()) null else CachedValuesManager.getManager(module.project).getCachedValue(module) {
    val httpRouterProviders = EndpointsProvider.getAvailableProviders(module.project)
      .filterIsInstance<WebApplicationEndpointsProvider>()
      .map { it.httpRouterProvider }
    val providerRouters = httpRouterProviders.associateWith { it.findRouters(module) }
    val value = PyModuleWebStructure(module, providerRouters)
    val tracker = PsiManager.getInstance(module.project).modificationTracker.forLanguage(PythonLanguage.INSTANCE)
    // The tracker counts every Python PSI change in the project, so an edit in any module clears
    // this module's cached structure.
    CachedValueProvider.Result.createSingleDependency(value, tracker)
  }
