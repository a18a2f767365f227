/*
 * Builds FastAPI PSI by hand, registers it under a temp directory, and checks what the single
 * EndpointsProjectModel extension makes of it. routerStatement writes name = FastAPI() or name =
 * APIRouter(prefix=...), routeStatement writes a decorated def f(): pass, and includeStatement
 * writes router.include_router(included, prefix=...). project adds a Python module "web" rooted at
 * root/web, a "docs" module of type WEB_MODULE, and main.py. The tests cover entity order,
 * endpoint paths, methods and targets, filters, a router imported from another file, routers
 * outside content roots, path joining with cycles, and externalizer round trips.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.DefaultEndpointsModule
import com.intellij.microservices.endpoints.EndpointsProjectModel
import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.python.endpoints.fastapi.FastApiHttpRouterProvider
import com.intellij.util.io.DataExternalizer
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.psi.LeafPsiElement
import com.jetbrains.python.psi.*
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class EndpointsTest {
  @TempDir
  lateinit var root: Path

  private val model = EndpointsProjectModel.EP_NAME.extensionList.single()

  /**
   * A null prefix builds an application and a non-null one builds a router with that prefix, so
   * applications here never carry a prefix.
   */
  private fun routerStatement(name: String, prefix: String?) = PyAssignmentStatement(PyTargetExpression(name),
    if (prefix == null) PyCallExpression(PyReferenceExpression("FastAPI"))
    else PyCallExpression(PyReferenceExpression("APIRouter"), PyKeywordArgument("prefix", PyStringLiteralExpression(prefix))))
  private fun routeStatement(method: String, router: String, path: String, function: String) = PyFunction(function,
    PyDecoratorList(PyDecorator(PyReferenceExpression(method, PyReferenceExpression(router)), PyStringLiteralExpression(path))), PyStatementList(LeafPsiElement("pass")))
  private fun includeStatement(router: String, included: String, prefix: String) = PyExpressionStatement(PyCallExpression(
    PyReferenceExpression("include_router", PyReferenceExpression(router)), PyReferenceExpression(included), PyKeywordArgument("prefix", PyStringLiteralExpression(prefix))))

  /** A project with a Python module `web` and a non-Python one; main.py lies in [folder]. */
  private fun project(folder: String, vararg statements: PsiElement): Project {
    val project = Project("p", root.toString())
    Module("web", project, listOf(VirtualFile(root.resolve("web"))))
    Module("docs", project, listOf(VirtualFile(root.resolve("docs"))), moduleTypeId = "WEB_MODULE")
    // main.py lies in web's content root for folder "web", and outside every root for "lib".
    PsiManager.getInstance(project).registerFile(PyFile("main.py", VirtualFile(root.resolve("$folder/main.py")), project, *statements))
    return project
  }

  @Test
  fun `a FastAPI application's endpoints are its module's entities`() {
    // Builds app with POST /items and GET /, and router users with prefix /users and GET /{id}. It
    // then mounts users in app at /api.
    val project = project("web", routerStatement("app", null), routeStatement("post", "app", "/items", "create"), routeStatement("get", "app", "/", "index"),
                          routerStatement("users", "/users"), routeStatement("get", "users", "/{id}", "user"), includeStatement("app", "users", "/api"))
    // The application comes first, then one entity per module.
    val entities = model.getModuleEntities(project).toList()
    val application = entities[0] as WebApplicationEndpointsModule
    // main.py's app is titled "main.app".
    assertEquals("main.app", application.webApplication.title)
    val endpoints = application.webApplication.endpoints
    // Endpoints are ordered by path, not by declaration: POST /items is declared first but listed
    // last. A mounted path joins the mount, the router prefix and the handler path: "/api" +
    // "/users" + "/{id}".
    assertEquals(listOf("GET /", "GET /api/users/{id}", "POST /items"), endpoints.map { "${it.httpMethods.single()} ${it.path}" })
    // documentationPsiElement is the decorated function, in the same order as the endpoints.
    assertEquals(listOf("index", "user", "create"), endpoints.map { (it.documentationPsiElement as PyFunction).name })
    // Navigation goes to the decorator, since the FastAPI provider returns the handler's own
    // pointer.
    assertTrue(endpoints.all { it.resolveToPsiElement() is PyDecorator && it.icon == PythonEndpointsIcons.Frameworks.AppFastApi })
    // web also gets a MiscellaneousEndpointsModule. docs, which is not a Python module, gets
    // DefaultEndpointsModule.
    assertEquals(listOf("web", "docs"), entities.drop(1).map { (it as? MiscellaneousEndpointsModule)?.module?.name ?: (it as DefaultEndpointsModule).module.name })
    // An application's filter ignores both flags, while the other entities pass them on to
    // ModuleEndpointsFilter.
    assertEquals(WebApplicationEndpointsFilter(application.webApplication), model.createFilter(application, false, false))
    assertEquals(ModuleEndpointsFilter((entities[1] as MiscellaneousEndpointsModule).module, true, false), model.createFilter(entities[1], true, false))
    assertEquals(ModuleEndpointsFilter((entities[2] as DefaultEndpointsModule).module, false, true), model.createFilter(entities[2], false, true))
    assertFalse(entities.any(model::isTestModule))
  }

  @Test
  fun `a router imported from another file is mounted, and the provider gives the endpoints of its applications' filters`() {
    // main.py mounts router, imported from users, at /api; users.py defines that router with
    // prefix /users.
    val project = project("web", routerStatement("app", null), PyFromImportStatement("users", "router"), includeStatement("app", "router", "/api"))
    PsiManager.getInstance(project).registerFile(PyFile("users.py", VirtualFile(root.resolve("web/users.py")), project,
                                                        routerStatement("router", "/users"), routeStatement("get", "router", "/{id}", "user")))
    val entities = model.getModuleEntities(project).toList()
    // Gathers endpoints from every available provider for the given entity's filter.
    val endpoints = { entity: Int -> EndpointsProvider.getAvailableProviders(project).flatMap { it.getEndpoints(model.createFilter(entities[entity], false, false)) } }
    // The reference changeset in main.py links the mount to the definition in users.py.
    assertEquals(listOf("GET /api/users/{id}"), endpoints(0).map { (it as RenderedEndpoint).run { "${httpMethods.single()} $path" } })
    // WebApplicationEndpointsProvider ignores the MiscellaneousEndpointsModule's
    // ModuleEndpointsFilter, and no other provider here returns any endpoint for it.
    assertEquals(emptyList<Any>(), endpoints(1))
  }

  @Test
  fun `routers outside the module's content are no applications`() {
    // With main.py under lib, outside every content root, web gets only its
    // MiscellaneousEndpointsModule.
    val project = project("lib", routerStatement("app", null), routeStatement("get", "app", "/", "index"))
    assertEquals(listOf(MiscellaneousEndpointsModule::class, DefaultEndpointsModule::class), model.getModuleEntities(project).map { it::class })
  }

  @Test
  fun `mounts add their paths, a blank one the default, and cycles end`() {
    // Arguments in order: pointer, qualifiedName, title, root, defaultMountPath, prefixPath.
    val app = HttpRouter(null, "app", "app", true, "", "")
    val router = HttpRouter(null, "r", "r", false, "/mounted", "/r")
    router.endpointHandlers += HttpEndpointHandler(null, "/x", listOf("GET"))
    // router is mounted twice: at /one, and with a blank path, which falls back to its default
    // /mounted.
    app.routingTable += listOf(RoutingTableRecord(null, "/one", router), RoutingTableRecord(null, "", router))
    // Mounts back to app and to router itself form cycles, which add no paths.
    router.routingTable += listOf(RoutingTableRecord(null, "/back", app), RoutingTableRecord(null, "/self", router))
    val paths = WebApplication(FastApiHttpRouterProvider(), app).endpoints.map { it.path.toString() }
    // Each path is the mount path, then the router prefix /r, then the handler /x, listed sorted.
    assertEquals(listOf("/mounted/r/x", "/one/r/x"), paths)
  }

  private fun <T> roundTrip(externalizer: DataExternalizer<T>, value: T): T {
    // Writes into a byte array and reads it back through the matching streams.
    val bytes = ByteArrayOutputStream().also { externalizer.save(DataOutputStream(it), value) }.toByteArray()
    return externalizer.read(DataInputStream(ByteArrayInputStream(bytes)))
  }

  @Test
  fun `externalizers read back what they write`() {
    // Each value must read back equal to the one written.
    val router = Router("/m", "/p", true, PsiFileAnchor(7))
    assertEquals(router, roundTrip(Router.EXTERNALIZER, router))
    assertEquals(PsiFileAnchor(3), roundTrip(PsiFileAnchor.EXTERNALIZER, PsiFileAnchor(3)))
    val attachment = RouterAttachment(PsiFileAnchor(5), "/api", ObjectUID("users"), "router")
    assertEquals(attachment, roundTrip(RouterAttachment.EXTERNALIZER, attachment))
  }
}
