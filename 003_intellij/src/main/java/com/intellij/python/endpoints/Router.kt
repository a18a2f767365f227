/*
 * Holds a router's mount path, prefix, root flag and file anchor. It is serialized through a
 * DataExternalizer that writes the three plain fields first and then hands the anchor to
 * PsiFileAnchor's own externalizer.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

data class Router(
  val defaultMountPath: String = "",
  val prefixPath: String = "",
  val root: Boolean = false,
  val psiFileAnchor: PsiFileAnchor,
) {
  companion object {
    /**
     * read must take fields in exactly the order save writes them, or every later field in the
     * stream is misread.
     */
    val EXTERNALIZER = object : DataExternalizer<Router> {
      override fun save(out: DataOutput, value: Router) {
        // writeUTF throws UTFDataFormatException when a string's modified UTF-8 encoding exceeds
        // 65535 bytes.
        out.writeUTF(value.defaultMountPath)
        out.writeUTF(value.prefixPath)
        out.writeBoolean(value.root)
        PsiFileAnchor.EXTERNALIZER.save(out, value.psiFileAnchor)
      }

      override fun read(`in`: DataInput): Router {
        return Router(
          defaultMountPath = `in`.readUTF(),
          prefixPath = `in`.readUTF(),
          root = `in`.readBoolean(),
          psiFileAnchor = PsiFileAnchor.EXTERNALIZER.read(`in`)
        )
      }
    }
  }
}
