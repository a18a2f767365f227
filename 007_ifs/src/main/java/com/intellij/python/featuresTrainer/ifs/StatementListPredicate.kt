/*
 * Function object answering whether any value, null included, is a PyStatementList.
 */
package com.intellij.python.featuresTrainer.ifs

import com.jetbrains.python.psi.PyStatementList

object StatementListPredicate : (Any?) -> Boolean {
  override fun invoke(element: Any?): Boolean {
    return element is PyStatementList
  }
}
