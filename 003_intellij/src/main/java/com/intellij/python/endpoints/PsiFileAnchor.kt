/*
 * Holds a position in a PSI file as a text offset. EXTERNALIZER saves it as one int and reads it
 * back as one int.
 */
package com.intellij.python.endpoints

import com.intellij.util.io.DataExternalizer

import java.io.DataInput
import java.io.DataOutput

/**
 * Position in a PSI file, stored as a text offset.
 */
data class PsiFileAnchor(val psiTextOffset: Int) {
  companion object {
    val EXTERNALIZER: DataExternalizer<PsiFileAnchor> = object : DataExternalizer<PsiFileAnchor> {
      override fun save(out: DataOutput, value: PsiFileAnchor) {
        // read must read exactly this one int, or saved anchors will decode wrongly.
        out.writeInt(value.psiTextOffset)
      }

      override fun read(`in`: DataInput): PsiFileAnchor {
        return PsiFileAnchor(`in`.readInt())
      }
    }
  }
}
