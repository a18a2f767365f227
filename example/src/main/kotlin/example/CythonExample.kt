package example

import com.intellij.openapi.project.Project
import com.intellij.python.pro.cython.psi.CythonReference
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.resolve.PyResolveContext
import com.jetbrains.python.psi.types.TypeEvalContext

/**
 * Usage: CythonExample <name>...
 * In a Cython file `x = 1`, `x = 2`, `print(x)`, `print(<name>)`..., prints for each name the
 * severity of its reference when unresolved, and the definition `x` resolves to.
 */
fun main(args: Array<String>) {
  val x = PyReferenceExpression("x")
  val names = args.map { PyReferenceExpression(it) }
  val file = PyFile("example.pyx", null, Project("cython", null),
                    PyAssignmentStatement(PyTargetExpression("x"), PyNumericLiteralExpression("1")),
                    PyAssignmentStatement(PyTargetExpression("x"), PyNumericLiteralExpression("2")),
                    *(listOf(x) + names).map { PyExpressionStatement(PyCallExpression(PyReferenceExpression("print"), it)) }.toTypedArray())
  println(file.text)
  val context = TypeEvalContext.codeAnalysis(file.project, file)
  for (name in names) {
    val reference = CythonReference(name, PyResolveContext.defaultContext(context))
    println("${name.name}: ${reference.getUnresolvedHighlightSeverity(context)?.name ?: "known to Cython"}")
  }
  val definition = CythonReference(x, PyResolveContext.defaultContext(context)).resolve()
  println("x resolves to `${definition?.parent?.text}` at ${definition?.textRange}")
}
