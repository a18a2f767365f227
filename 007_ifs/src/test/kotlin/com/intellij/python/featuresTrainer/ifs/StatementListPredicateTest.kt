/*
 * Checks that StatementListPredicate, called as a function, accepts a PyStatementList and rejects
 * both a string and null.
 */
package com.intellij.python.featuresTrainer.ifs

import com.jetbrains.python.psi.PyStatementList
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StatementListPredicateTest {
  @Test
  fun `only a statement list is accepted`() {
    assertTrue(StatementListPredicate(PyStatementList()))
    assertFalse(StatementListPredicate("pass"))
    // A null argument is answered with false rather than an exception.
    assertFalse(StatementListPredicate(null))
  }
}
