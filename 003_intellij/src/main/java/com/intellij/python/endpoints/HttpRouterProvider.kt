package com.intellij.python.endpoints

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import javax.swing.Icon

/** Turns a framework's path text, e.g. `/users/{id}`, into a URL path. */
fun interface HttpPathSpecification {
  fun parsePath(path: String): UrlPath
}

/**
 * One web framework's routers: where they are, how their paths read, and what an endpoint points to.
 */
interface HttpRouterProvider {
  fun findRouters(module: Module): Collection<HttpRouter>

  fun getAuthorities(router: HttpRouter): List<Authority.Exact>

  val pathSpecification: HttpPathSpecification

  val endpointIcon: Icon

  /** The element an endpoint leads to, reached through [route] to [handler]. */
  fun resolveRenderedEndpointPointer(route: Collection<RoutingTableRecord>, handler: HttpEndpointHandler): SmartPsiElementPointer<PsiElement>?
}
