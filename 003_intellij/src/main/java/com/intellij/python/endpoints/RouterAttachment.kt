/*
 * Ties a URL path prefix to a file anchor, an object identifier and an object context string. It
 * serializes these as anchor, prefix, identifier, then context, handing the anchor and identifier
 * to their own externalizers.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

data class RouterAttachment(
  val psiFileAnchor: PsiFileAnchor,
  val urlPathPrefix: String,
  val objectUID: ObjectUID,
  val objectContext: String,
) {
  companion object {
    /**
     * Unlike Router's externalizer, this one writes the anchor first, and read mirrors save field
     * by field, so the two must change together.
     */
    val EXTERNALIZER = object : DataExternalizer<RouterAttachment> {
      override fun save(out: DataOutput, value: RouterAttachment) {
        PsiFileAnchor.EXTERNALIZER.save(out, value.psiFileAnchor)
        out.writeUTF(value.urlPathPrefix)
        ObjectUID.EXTERNALIZER.save(out, value.objectUID)
        out.writeUTF(value.objectContext)
      }

      // Named arguments leave construction free of parameter order, but the reads still run top to
      // bottom in stream order.
      override fun read(`in`: DataInput): RouterAttachment {
        return RouterAttachment(
          psiFileAnchor = PsiFileAnchor.EXTERNALIZER.read(`in`),
          urlPathPrefix = `in`.readUTF(),
          objectUID = ObjectUID.EXTERNALIZER.read(`in`),
          objectContext = `in`.readUTF(),
        )
      }
    }
  }
}
