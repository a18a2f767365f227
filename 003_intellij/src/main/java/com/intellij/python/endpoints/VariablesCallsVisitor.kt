/*
 * Lets subclasses react to calls and decorators whose receiver is a name from the given variable
 * map. The base PSI visit runs first, then the receiver is resolved to an ObjectUID, and the
 * matching two-argument hook runs only when that lookup succeeds.
 */
package com.intellij.python.endpoints

import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyDecorator
import com.jetbrains.python.psi.PyExpression
import com.jetbrains.python.psi.PyRecursiveElementVisitor
import com.jetbrains.python.psi.PyReferenceExpression

abstract class VariablesCallsVisitor(
  val variables: Map<String, Variable>,
) : PyRecursiveElementVisitor() {
  open fun visitPyCallExpression(node: PyCallExpression, objectUID: ObjectUID) { }

  open fun visitPyDecorator(node: PyDecorator, objectUID: ObjectUID) { }

  private fun resolveObjectUID(node: PyCallExpression): ObjectUID? {
    // Takes the callee's first child, so app.route(...) looks up "app" in variables; a callee
    // whose first child is not a reference yields null.
    val callee = (node.callee?.firstChild as? PyReferenceExpression)?.name ?: return null
    return variables[callee]?.objectUID
  }

  override fun visitPyDecorator(node: PyDecorator) {
    super.visitPyDecorator(node)
    // A decorator is passed here as a call expression, so it resolves the same way as ordinary
    // calls.
    val objectUID = resolveObjectUID(node) ?: return
    visitPyDecorator(node, objectUID)
  }

  override fun visitPyCallExpression(node: PyCallExpression) {
    super.visitPyCallExpression(node)
    val objectUID = resolveObjectUID(node) ?: return
    visitPyCallExpression(node, objectUID)
  }

  // Only top-level expressions are descended into
  override fun visitPyExpression(node: PyExpression) {
    if (node.parent !is PyExpression) {
      super.visitPyExpression(node)
    }
  }

}
