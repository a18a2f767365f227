package com.intellij.python.pro.cython

/** Names Cython knows without a definition. */
object CythonNames {
  /** C's base types. */
  @JvmField
  val BASE_C_TYPES: Set<String> = setOf("char", "short", "int", "long", "float", "double", "void", "signed", "unsigned",
                                        "size_t", "ssize_t", "ptrdiff_t", "complex")

  /** Cython's own types. */
  @JvmField
  val BASE_CYTHON_TYPES: Set<String> = setOf("bint", "Py_ssize_t", "Py_hash_t", "Py_UCS4", "Py_UNICODE")

  /** Cython's builtins. */
  @JvmField
  val BUILTINS: Set<String> = setOf("NULL", "sizeof", "address", "cython", "typeof", "cast", "inline")
}
