package com.intellij.python.endpoints

import com.intellij.util.io.KeyDescriptor
import java.io.DataInput
import java.io.DataOutput

/**
 * What one file says about one object [uid], as the routers index keeps it: its definition
 * ([router], or none when the file only uses it), the routers it mounts and the HTTP handlers it
 * gets. [psiFileAnchor] is the object's name in the file.
 */
data class RouterChangeset(
  val uid: ObjectUID,
  val router: Router?,
  val psiFileAnchor: PsiFileAnchor,
  val routerAttachments: List<RouterAttachment>,
  val httpHandlers: List<HttpHandler>,
) {
  /** A handler of [httpMethods] on [tailPath], e.g. a route decorator. */
  data class HttpHandler(val psiFileAnchor: PsiFileAnchor, val tailPath: String, val httpMethods: List<String>)

  companion object {
    val KEY_DESCRIPTOR: KeyDescriptor<RouterChangeset> = object : KeyDescriptor<RouterChangeset> {
      override fun save(out: DataOutput, value: RouterChangeset) {
        ObjectUID.EXTERNALIZER.save(out, value.uid)
        out.writeBoolean(value.router != null)
        value.router?.let { Router.EXTERNALIZER.save(out, it) }
        PsiFileAnchor.EXTERNALIZER.save(out, value.psiFileAnchor)
        out.writeInt(value.routerAttachments.size)
        value.routerAttachments.forEach { RouterAttachment.EXTERNALIZER.save(out, it) }
        out.writeInt(value.httpHandlers.size)
        value.httpHandlers.forEach { handler ->
          PsiFileAnchor.EXTERNALIZER.save(out, handler.psiFileAnchor)
          out.writeUTF(handler.tailPath)
          out.writeInt(handler.httpMethods.size)
          handler.httpMethods.forEach(out::writeUTF)
        }
      }

      override fun read(`in`: DataInput): RouterChangeset = RouterChangeset(
        uid = ObjectUID.EXTERNALIZER.read(`in`),
        router = if (`in`.readBoolean()) Router.EXTERNALIZER.read(`in`) else null,
        psiFileAnchor = PsiFileAnchor.EXTERNALIZER.read(`in`),
        routerAttachments = List(`in`.readInt()) { RouterAttachment.EXTERNALIZER.read(`in`) },
        httpHandlers = List(`in`.readInt()) {
          HttpHandler(PsiFileAnchor.EXTERNALIZER.read(`in`), `in`.readUTF(), List(`in`.readInt()) { `in`.readUTF() })
        },
      )
    }
  }
}
