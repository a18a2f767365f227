// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.util.io

import java.io.DataInput
import java.io.DataOutput

interface DataExternalizer<T> {
  fun save(out: DataOutput, value: T)
  fun read(`in`: DataInput): T
}

/** Writes index keys. */
interface KeyDescriptor<T> : DataExternalizer<T>
