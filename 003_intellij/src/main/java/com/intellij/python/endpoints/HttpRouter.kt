package com.intellij.python.endpoints

import com.intellij.psi.PsiElement
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.util.io.DataExternalizer
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyTargetExpression
import com.jetbrains.python.psi.types.PyType
import java.io.DataInput
import java.io.DataOutput

/**
 * A router object: an application when [root]. Its [routingTable] mounts other routers, and its
 * [endpointHandlers] serve paths below [prefixPath]; [defaultMountPath] is where a router mounts
 * when its mount gives no path.
 */
class HttpRouter(
  val pointer: SmartPsiElementPointer<PsiElement>?,
  val qualifiedName: String,
  val title: String,
  val root: Boolean,
  val defaultMountPath: String,
  val prefixPath: String,
) {
  val routingTable: MutableList<RoutingTableRecord> = mutableListOf()
  val endpointHandlers: MutableList<HttpEndpointHandler> = mutableListOf()

  override fun toString(): String = "HttpRouter($qualifiedName)"
}

/** A path a router serves, with its HTTP methods. */
class HttpEndpointHandler(val pointer: SmartPsiElementPointer<PsiElement>?, val path: String, val httpMethods: List<String>)

/** A mount of [nextRouter] at [path] in a router, made at [originAnchor]. */
data class RoutingTableRecord(val originAnchor: SmartPsiElementPointer<PsiElement>?, val path: String, val nextRouter: HttpRouter)

/** An object in one file, e.g. the variable a router is assigned to. */
data class ObjectUID(val id: String) {
  companion object {
    val EXTERNALIZER: DataExternalizer<ObjectUID> = object : DataExternalizer<ObjectUID> {
      override fun save(out: DataOutput, value: ObjectUID) = out.writeUTF(value.id)
      override fun read(`in`: DataInput): ObjectUID = ObjectUID(`in`.readUTF())
    }
  }
}

/** A variable whose calls are tracked, and the object it holds. */
data class Variable(val objectUID: ObjectUID)

/** Tells which router a variable holds, from its type, when no definition of it was indexed. */
interface RouterResolver {
  fun smartResolve(target: PyTargetExpression, type: PyType?): Router?
}

/** The element at the anchor: the name's owner for a name token, else the element itself. */
fun PsiFileAnchor.toPointer(file: PyFile): SmartPsiElementPointer<PsiElement>? =
  file.findElementAt(psiTextOffset)?.let { if (it is LeafPsiElement) it.parent else it }?.let(SmartPointerManager::createPointer)
