/*
 * Indexes FastAPI routing per Python file and plugs it into the generic endpoints framework.
 * FastApiRouterIndex turns each file into RouterChangeset keys, whose value is always null. There
 * is one key for each top-level FastAPI() or APIRouter() assignment, plus one for each unassigned
 * name used as a route decorator's object or as include_router's router. RoutesVisitor fills in
 * each object's handlers and mounts. FastApiHttpRouterProvider reads this index by NAME through
 * RouterIndexHttpRouterProvider, with FastApiRouterResolver as the type-based fallback, and
 * FastApiEndpointsProvider exposes that provider.
 */
package com.intellij.python.endpoints.fastapi

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.python.endpoints.*
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ID
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.types.PyType
import java.io.DataInput
import java.io.DataOutput
import javax.swing.Icon

/**
 * FastAPI applications: `app = FastAPI()` and `router = APIRouter(prefix=...)` are routers, their
 * route decorators (`@app.get("/")`) are endpoints, and `app.include_router(router, prefix=...)`
 * mounts a router, its prefix adding to the router's own.
 */
class FastApiEndpointsProvider : WebApplicationEndpointsProvider() {
  /**
   * getEndpoints serves only applications whose provider equals this instance.
   */
  override val httpRouterProvider: HttpRouterProvider = FastApiHttpRouterProvider()
}

class FastApiHttpRouterProvider : RouterIndexHttpRouterProvider(FastApiRouterResolver, FastApiRouterIndex.NAME) {
  /**
   * No authorities are given for any FastAPI router.
   */
  override fun getAuthorities(router: HttpRouter): List<Authority.Exact> = emptyList()

  /**
   * Every path text goes to UrlPath.fromExactString unchanged.
   */
  override val pathSpecification: HttpPathSpecification = HttpPathSpecification(UrlPath::fromExactString)

  override val endpointIcon: Icon get() = PythonEndpointsIcons.Frameworks.AppFastApi

  /** The route decorator of the endpoint's function. */
  override fun resolveRenderedEndpointPointer(route: Collection<RoutingTableRecord>, handler: HttpEndpointHandler): SmartPsiElementPointer<PsiElement>? =
    handler.pointer
}

/** A variable typed `FastAPI` holds an application, one typed `APIRouter` a router. */
object FastApiRouterResolver : RouterResolver {
  /**
   * Only the type's name is compared, so a null type or any other class gives null. A type named
   * "FastAPI" gives a root router anchored at the target's text offset.
   */
  override fun smartResolve(target: PyTargetExpression, type: PyType?): Router? = when (type?.name) {
    APPLICATION_CLASS -> Router(root = true, psiFileAnchor = PsiFileAnchor(target.textOffset))
    ROUTER_CLASS -> Router(psiFileAnchor = PsiFileAnchor(target.textOffset))
    else -> null
  }
}

private const val APPLICATION_CLASS = "FastAPI"
private const val ROUTER_CLASS = "APIRouter"
private val ROUTE_DECORATORS = setOf("get", "post", "put", "patch", "delete", "head", "options", "trace")

/**
 * Indexes each Python file's FastAPI routers: one changeset per router variable assigned in it, and
 * one holding only the reference for each router it uses but does not assign, e.g. one imported
 * from another file.
 */
class FastApiRouterIndex : FileBasedIndexExtension<RouterChangeset, Void?>() {
  override val name: ID<RouterChangeset, Void?> get() = NAME
  override val keyDescriptor: KeyDescriptor<RouterChangeset> get() = RouterChangeset.KEY_DESCRIPTOR
  // Raising the version is what makes stored changesets be rebuilt after their format changes.
  override val version: Int get() = 1
  // The key carries all the data, so the value writes nothing and reads back null.
  override val valueExternalizer: DataExternalizer<Void?> = object : DataExternalizer<Void?> {
    override fun save(out: DataOutput, value: Void?) {}
    override fun read(`in`: DataInput): Void? = null
  }

  override fun getIndexer(): DataIndexer<RouterChangeset, Void?, FileContent> = DataIndexer { content ->
    val file = content.psiFile as? PyFile ?: return@DataIndexer emptyMap()
    // The linked map keeps assignment order. Assigning the same name twice keeps the first
    // position but stores the later router.
    val routers = linkedMapOf<ObjectUID, Router>()
    // Only the file's own statement list is scanned, not nested blocks.
    for (assignment in file.statements.filterIsInstance<PyAssignmentStatement>()) {
      val call = assignment.assignedValue as? PyCallExpression ?: continue
      val className = (call.callee as? PyReferenceExpression)?.name
      if (className != APPLICATION_CLASS && className != ROUTER_CLASS) continue
      // A prefix that is missing or is not a string literal becomes "".
      val prefix = (call.getKeywordArgument("prefix") as? PyStringLiteralExpression)?.stringValue ?: ""
      routers[ObjectUID(assignment.target.name)] = Router(prefixPath = prefix, root = className == APPLICATION_CLASS,
                                                          psiFileAnchor = PsiFileAnchor(assignment.target.textOffset))
    }
    // Example: with router imported, app.include_router(router, prefix="/api") yields a reference
    // ObjectUID("router") anchored at that argument, and @users.get("/") yields users unless users
    // is assigned in this file. Qualified names and names already assigned are dropped, and
    // distinctBy keeps each name's first use as the anchor.
    val references = PsiTreeUtil.findChildrenOfType(file, PyCallExpression::class.java).mapNotNull { call ->
      if (call is PyDecorator) ((call.callee as? PyReferenceExpression)?.qualifier as? PyReferenceExpression)?.takeIf { call.name in ROUTE_DECORATORS }
      else call.getArgument(0, "router", PyReferenceExpression::class.java)?.takeIf { (call.callee as? PyReferenceExpression)?.name == "include_router" }
    }.filter { it.qualifier == null && ObjectUID(it.name) !in routers }.distinctBy { it.name }.associateBy { ObjectUID(it.name) }
    // Both assigned and referenced names become tracked variables, so calls on an imported router
    // are recorded too.
    val visitor = RoutesVisitor((routers.keys + references.keys).associate { it.id to Variable(it) })
    file.accept(visitor)
    // Objects with no recorded handlers or mounts get empty lists.
    fun changeset(uid: ObjectUID, router: Router?, anchor: PsiFileAnchor) =
      RouterChangeset(uid, router, anchor, visitor.attachments[uid].orEmpty(), visitor.handlers[uid].orEmpty()) to null
    // Keys cannot clash, since the referenced names exclude the assigned ones.
    routers.entries.associate { (uid, router) -> changeset(uid, router, router.psiFileAnchor) } +
      references.entries.associate { (uid, reference) -> changeset(uid, null, PsiFileAnchor(reference.textOffset)) }
  }

  private class RoutesVisitor(variables: Map<String, Variable>) : VariablesCallsVisitor(variables) {
    val handlers = mutableMapOf<ObjectUID, MutableList<RouterChangeset.HttpHandler>>()
    val attachments = mutableMapOf<ObjectUID, MutableList<RouterAttachment>>()

    override fun visitPyDecorator(node: PyDecorator, objectUID: ObjectUID) {
      val method = node.name?.takeIf { it in ROUTE_DECORATORS } ?: return
      // Only a literal path, given first or as path=, is kept. For example, @app.get("/") gives
      // HttpHandler(anchor, "/", ["GET"]).
      val path = node.getArgument(0, "path", PyStringLiteralExpression::class.java)?.stringValue ?: return
      handlers.getOrPut(objectUID, ::mutableListOf) += RouterChangeset.HttpHandler(PsiFileAnchor(node.textOffset), path, listOf(method.uppercase()))
    }

    override fun visitPyCallExpression(node: PyCallExpression, objectUID: ObjectUID) {
      if ((node.callee as? PyReferenceExpression)?.name != "include_router") return
      val included = node.getArgument(0, "router", PyReferenceExpression::class.java)?.name ?: return
      // The included name must be tracked in this file. It is tracked for any assigned router and
      // for any include_router argument, since references collect those.
      val includedUID = variables[included]?.objectUID ?: return
      val prefix = (node.getKeywordArgument("prefix") as? PyStringLiteralExpression)?.stringValue ?: ""
      // The mount is recorded on the router making the call, e.g. app for app.include_router(...).
      attachments.getOrPut(objectUID, ::mutableListOf) += RouterAttachment(PsiFileAnchor(node.textOffset), prefix, includedUID, "")
    }
  }

  companion object {
    /**
     * This ID string is the index's identity, and it is also passed to FastApiHttpRouterProvider.
     */
    val NAME: ID<RouterChangeset, Void?> = ID.create("python.endpoints.fastapi.routers")
  }
}
