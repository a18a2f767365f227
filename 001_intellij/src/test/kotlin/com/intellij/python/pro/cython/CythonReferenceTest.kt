/*
 * Checks CythonReference against small .pyx files built in memory from PSI nodes. Names that
 * Cython knows get no unresolved highlight, and a reference resolves to the latest assignment of
 * its name in the file.
 */
package com.intellij.python.pro.cython

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.Project
import com.intellij.python.pro.cython.psi.CythonReference
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.resolve.PyResolveContext
import com.jetbrains.python.psi.types.TypeEvalContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class CythonReferenceTest {
  private val context = TypeEvalContext.codeAnalysis(Project("p", null), null)

  private fun reference(name: PyReferenceExpression) = CythonReference(name, PyResolveContext.defaultContext(context))

  @Test
  fun `Cython's own names are never unresolved`() {
    val names = listOf("size_t", "bint", "NULL", "foo").map { PyReferenceExpression(it) }
    PyFile("a.pyx", null, Project("p", null), *names.map { PyExpressionStatement(it) }.toTypedArray())
    // `size_t`, `bint` and `NULL` come from the C type, Cython type and builtin name sets, so only
    // `foo` is reported with ERROR severity.
    assertEquals(listOf(null, null, null, HighlightSeverity.ERROR), names.map { reference(it).getUnresolvedHighlightSeverity(context) })
  }

  @Test
  fun `a name resolves to its latest definition`() {
    val second = PyTargetExpression("x")
    val x = PyReferenceExpression("x")
    PyFile("a.pyx", null, Project("p", null), PyAssignmentStatement(PyTargetExpression("x"), PyNumericLiteralExpression("1")),
           PyAssignmentStatement(second, PyNumericLiteralExpression("2")), PyExpressionStatement(PyCallExpression(PyReferenceExpression("print"), x)))
    assertSame(second, reference(x).resolve())
    // A reference that was never placed in a file resolves to nothing, even though an `x` is
    // defined elsewhere.
    assertNull(reference(PyReferenceExpression("x")).resolve())
  }
}
