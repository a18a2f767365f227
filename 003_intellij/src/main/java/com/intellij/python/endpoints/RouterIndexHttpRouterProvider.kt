/*
 * Builds a linked set of HTTP router nodes for a module from a file-based index of router
 * changesets. findRouters collects the indexed changesets per Python file, resolves each one to
 * the qualified name of the router object it defines or refers to, and then turns those objects
 * into HttpRouter nodes. Each node's routing table points at other nodes. Subclasses supply the
 * index key and a RouterResolver, and may override the resolving or tree-building step.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.findPsiFile
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID
import com.jetbrains.python.extensions.qName
import com.jetbrains.python.psi.PyElement
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyQualifiedNameOwner
import com.jetbrains.python.psi.PyTargetExpression
import com.jetbrains.python.psi.impl.PyImportedModule
import com.jetbrains.python.psi.resolve.QualifiedNameFinder
import com.jetbrains.python.psi.types.TypeEvalContext

abstract class RouterIndexHttpRouterProvider(val routerResolver: RouterResolver,
                                             private val indexKey: ID<RouterChangeset, Void?>) : HttpRouterProvider {

  /**
   * Gathers every changeset that targets one qualified name, together with the router definition
   * recorded for that name.
   */
  data class ResolvedObject(
    val qualifiedName: String,
    val routerDefinition: Pair<PyFile?, Router>, // file is null when no router definition was found
    val changesets: List<Pair<PyFile, RouterChangeset>>,
  )

  /**
   * Keys are read project-wide, but their files are limited to the module's transitive endpoints
   * scope, and files that are not PyFile are dropped; a changeset key found in two files appears
   * under both.
   */
  private fun getIndexedObjects(module: Module): Map<PyFile, List<RouterChangeset>> {
    val index = FileBasedIndex.getInstance()
    val allChangesets = index.getAllKeys(indexKey, module.project)
    val searchScope = ModuleEndpointsFilter(module, true, false).transitiveSearchScope

    return allChangesets.flatMap { changeset: RouterChangeset ->
      val files = index.getContainingFiles(indexKey, changeset, searchScope)
      files
        .mapNotNull { it.findPsiFile(module.project) as? PyFile }
        .map { it to changeset }
    }.groupBy({ (file, _) -> file }, { (_, changeset) -> changeset })
  }

  open fun resolveObjects(module: Module, indexedObjects: Map<PyFile, List<RouterChangeset>>): List<ResolvedObject> {
    val routers = mutableMapOf<String, Pair<PyFile, Router>>()
    val routerChangesets = mutableMapOf<String, MutableList<Pair<PyFile, RouterChangeset>>>()

    indexedObjects.forEach { (pyFile, changesets) ->
      changesets.forEach { changeset ->
        processObject(routers, routerChangesets, module, this, pyFile, changeset)
      }
    }

    // Only names that gained at least one changeset become results; a name with no definition gets
    // a null file and a placeholder Router with empty strings and anchor offset 0.
    return routerChangesets.map { (qn, relatedChangesets) ->
      ResolvedObject(qn, routers[qn] ?: (null to Router("", "", false, PsiFileAnchor(0))), relatedChangesets)
    }
  }

  open fun buildRouterTrees(resolvedObjects: List<ResolvedObject>): Collection<HttpRouter> {
    // When a (file, uid) pair repeats, toMap keeps the last object mapped to it.
    val uidToObjectIdx = resolvedObjects
      .flatMap { resolvedObject -> resolvedObject.changesets.map { (file, changeset) -> (file to changeset.uid) to resolvedObject } }
      .toMap()
    val qnToObjectIdx = resolvedObjects.associateBy { it.qualifiedName }
    val instances = mutableMapOf<String, HttpRouter>()

    // Nodes already built through another object's attachments are reused, so each qualified name
    // yields one HttpRouter.
    resolvedObjects.forEach { buildHttpRouter(instances, uidToObjectIdx, qnToObjectIdx, it) }

    return instances.values
  }

  override fun findRouters(module: Module): Collection<HttpRouter> {
    val indexedObjects = getIndexedObjects(module)
    val resolvedObjects = resolveObjects(module, indexedObjects)
    return buildRouterTrees(resolvedObjects)
  }

  companion object {
    private fun processObject(
      routers: MutableMap<String, Pair<PyFile, Router>>,
      routerChangesets: MutableMap<String, MutableList<Pair<PyFile, RouterChangeset>>>,
      module: Module,
      provider: RouterIndexHttpRouterProvider,
      pyFile: PyFile, changeset: RouterChangeset,
    ) {
      // A changeset whose anchor offset hits no element is skipped.
      val element = pyFile.findElementAt(changeset.psiFileAnchor.psiTextOffset) ?: return
      val router = changeset.router
      if (router != null) {
        // this changeset holds some object
        val qn = (element.parent as? PyQualifiedNameOwner)?.qualifiedName ?: return

        routers[qn] = pyFile to router
        routerChangesets.getOrPut(qn, ::mutableListOf) += pyFile to changeset

      }
      else {
        // this changeset holds just reference to some object
        val refElement = pyFile.multiResolveName(element.text).firstOrNull()?.element
        // Only the first resolve result counts, and how its qualified name is taken depends on the
        // kind of element it is.
        val qn = when (refElement) {
          is PyFile -> refElement.qName?.toString()
          is PyTargetExpression -> refElement.qualifiedName
          is PyImportedModule -> refElement.importedPrefix.toString()
          is PyElement -> QualifiedNameFinder.getQualifiedName(refElement)
          else -> null
        } ?: return

        routerChangesets.getOrPut(qn, ::mutableListOf) += pyFile to changeset

        // The type-based fallback runs only while no definition is known and the target is an
        // assignment; if smartResolve returns null, the name stays undefined, but its changeset
        // remains recorded.
        if (qn !in routers && refElement is PyTargetExpression) {
          val type = TypeEvalContext.codeAnalysis(module.project, pyFile).getType(refElement)
          routers[qn] = provider.routerResolver.smartResolve(refElement, type)?.let { pyFile to it } ?: return
        }
      }
    }

    private fun resolveAttachment(mapping: RouterAttachment,
                                  uidToObjectIdx: Map<Pair<PyFile, ObjectUID>, ResolvedObject>,
                                  qnToObjectIdx: Map<String, ResolvedObject>,
                                  file: PyFile): ResolvedObject? {
      val attachedRouter = uidToObjectIdx[file to mapping.objectUID] ?: return null

      // The objectUID is looked up only within the same file; a non-empty objectContext picks a
      // member by name, e.g. object "app.main" with context "api" looks up "app.main.api".
      return (if (mapping.objectContext.isEmpty()) attachedRouter
      else qnToObjectIdx[attachedRouter.qualifiedName + "." + mapping.objectContext] ?: return null)
    }

    private fun buildHttpRouter(instances: MutableMap<String, HttpRouter>,
                                uidToObjectIdx: Map<Pair<PyFile, ObjectUID>, ResolvedObject>,
                                qnToObjectIdx: Map<String, ResolvedObject>,
                                resolvedObject: ResolvedObject): HttpRouter {

      // Memoized by qualified name, so repeated references reuse one node.
      instances[resolvedObject.qualifiedName]?.let { return it }

      val (origin, router) = resolvedObject.routerDefinition
      val originAnchor = origin?.let { router.psiFileAnchor.toPointer(it) }
      val node = HttpRouter(originAnchor, resolvedObject.qualifiedName, resolvedObject.qualifiedName, router.root,
                            router.defaultMountPath, router.prefixPath)
      // The node is stored before attachments are walked, so a cycle of attachments returns this
      // partly built node instead of recursing forever.
      instances[resolvedObject.qualifiedName] = node

      resolvedObject.changesets.forEach { (file, changeset) ->
        changeset.routerAttachments.mapNotNullTo(node.routingTable) { mapping ->
          val attachedRouter = resolveAttachment(mapping, uidToObjectIdx, qnToObjectIdx, file) ?: return@mapNotNullTo null
          RoutingTableRecord(
            originAnchor = mapping.psiFileAnchor.toPointer(file),
            path = mapping.urlPathPrefix,
            nextRouter = buildHttpRouter(instances, uidToObjectIdx, qnToObjectIdx, attachedRouter))
        }

        // Handler anchors are bound to the file of the changeset that declared them.
        node.endpointHandlers += changeset.httpHandlers.map {
          HttpEndpointHandler(it.psiFileAnchor.toPointer(file), it.tailPath, it.httpMethods)
        }
      }

      return node
    }
  }
}
