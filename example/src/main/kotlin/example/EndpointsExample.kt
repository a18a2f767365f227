/*
 * Builds Python source files in a temporary project from colon-separated statement specs, then
 * queries each registered endpoints project model and provider the way the Endpoints view does.
 * The three helper functions turn spec fields into PSI trees: a FastAPI app, an APIRouter with a
 * prefix, a decorated route function, or an include_router call. main groups these trees by target
 * file, then writes each file and registers it with the PsiManager before it walks any model's
 * entities. For web-application entities, the entity's filter goes to every available provider,
 * and RenderedEndpoint results are printed with their methods, path, handler name and icon.
 */
package example

import com.intellij.microservices.endpoints.DefaultEndpointsModule
import com.intellij.microservices.endpoints.EndpointsProjectModel
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.python.endpoints.MiscellaneousEndpointsModule
import com.intellij.python.endpoints.RenderedEndpoint
import com.intellij.python.endpoints.WebApplicationEndpointsModule
import com.jetbrains.python.psi.*
import java.nio.file.Files

/** `name = FastAPI()` or, with a prefix, `name = APIRouter(prefix=...)`. */
fun routerStatement(name: String, prefix: String?): PyAssignmentStatement = PyAssignmentStatement(PyTargetExpression(name),
  if (prefix == null) PyCallExpression(PyReferenceExpression("FastAPI"))
  else PyCallExpression(PyReferenceExpression("APIRouter"), PyKeywordArgument("prefix", PyStringLiteralExpression(prefix))))

/** `@router.method(path)` on a function. */
fun routeStatement(method: String, router: String, path: String, function: String): PyFunction = PyFunction(function,
  PyDecoratorList(PyDecorator(PyReferenceExpression(method, PyReferenceExpression(router)), PyStringLiteralExpression(path))), PyStatementList(LeafPsiElement("pass")))

/** `router.include_router(included, prefix=...)`. */
fun includeStatement(router: String, included: String, prefix: String): PyExpressionStatement = PyExpressionStatement(PyCallExpression(
  PyReferenceExpression("include_router", PyReferenceExpression(router)), PyReferenceExpression(included), PyKeywordArgument("prefix", PyStringLiteralExpression(prefix))))

/**
 * Usage: EndpointsExample [[<file>.py:]statement...], each one of
 *   app:<name>   router:<name>:<prefix>   route:<method>:<router>:<path>   include:<router>:<included>:<prefix>   import:<module>:<name>
 * Builds main.py (or the file named before the statement) of a Python module from them (by default a
 * FastAPI app with a router), and a second, non-Python module, then prints the entities the project
 * model gives and the endpoints the registered providers give for each entity's filter, as the
 * Endpoints view asks.
 */
fun main(args: Array<String>) {
  // With no arguments, the default spec builds an app with two routes and a users router that is
  // mounted under /api.
  val spec = args.toList().ifEmpty {
    listOf("app:app", "route:get:app:/", "route:post:app:/items", "router:users:/users", "route:get:users:/{id}", "include:app:users:/api")
  }
  val statements = spec.mapIndexed { i, s ->
    val parts = s.split(':')
    // A first field ending in .py names the target file and is dropped from the fields. For
    // example, "admin.py:app:admin" goes to admin.py with p = [app, admin], while "app:app" goes
    // to main.py.
    val (file, p) = if (parts[0].endsWith(".py")) parts[0] to parts.drop(1) else "main.py" to parts
    // Handler names use the statement's index in the whole spec, so the second spec entry becomes
    // handler_1 whatever its kind. An unknown kind stops the run through error(), and a kind with
    // too few fields fails when a missing index of p is read.
    file to when (p[0]) {
      "app" -> routerStatement(p[1], null)
      "router" -> routerStatement(p[1], p[2])
      "route" -> routeStatement(p[1], p[2], p[3], "handler_$i")
      "include" -> includeStatement(p[1], p[2], p[3])
      "import" -> PyFromImportStatement(p[1], p[2])
      else -> error("unknown statement $s")
    }
  }
  val root = Files.createTempDirectory("web")
  val project = Project("web", root.toString())
  // The web module owns the generated files. The docs module is typed WEB_MODULE and has no files,
  // so the models also see a non-Python module.
  val web = Module("web", project, listOf(VirtualFile(root.resolve("web"))))
  Module("docs", project, listOf(VirtualFile(root.resolve("docs"))), moduleTypeId = "WEB_MODULE")
  // groupBy keeps files in the order they first appear, and keeps each file's statements in spec
  // order.
  for ((name, fileStatements) in statements.groupBy({ it.first }, { it.second })) {
    // Parent folders are created because a file name may include subfolders, e.g. "api/routes.py".
    val path = root.resolve("web/$name").also { Files.createDirectories(it.parent) }
    val file = PyFile(name, VirtualFile(path), project, *fileStatements.toTypedArray<PsiElement>())
    // The PSI-rendered text is written to disk before registration, so the file on disk and the
    // registered PSI hold the same text.
    Files.writeString(path, file.text)
    PsiManager.getInstance(project).registerFile(file)
    println("# $name\n${file.text}")
  }

  for (model in EndpointsProjectModel.EP_NAME.extensionList) {
    for (entity in model.getModuleEntities(project)) {
      // The filter is built for every entity and printed by class name, but only web-application
      // entities pass it to the providers.
      val filter = model.createFilter(entity, false, false)
      when (entity) {
        is WebApplicationEndpointsModule -> {
          println("application ${entity.webApplication.title} of module ${entity.module.name} (${filter.javaClass.simpleName})")
          // Every available provider is asked with the same filter. Endpoints that are not
          // RenderedEndpoint are dropped, and the handler name prints as null when the
          // documentation element is not a named element.
          EndpointsProvider.getAvailableProviders(project).flatMap { it.getEndpoints(filter) }.filterIsInstance<RenderedEndpoint>()
            .forEach { println("  ${it.httpMethods.joinToString()} ${it.path} -> ${(it.documentationPsiElement as? com.intellij.psi.PsiNamedElement)?.name} ${it.icon}") }
        }
        is MiscellaneousEndpointsModule -> println("miscellaneous endpoints of module ${entity.module.name} (${filter.javaClass.simpleName})")
        is DefaultEndpointsModule -> println("module ${entity.module.name} (${filter.javaClass.simpleName})")
      }
    }
  }
}
