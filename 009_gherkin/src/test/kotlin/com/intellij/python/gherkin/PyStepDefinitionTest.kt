/*
 * Tests PyStepDefinition as the registered Cucumber providers load it. A helper builds a steps.py
 * whose functions carry step decorators, registers it and a feature file with the PSI manager, and
 * collects what each provider returns. The tests then check regexps and variables, which steps a
 * definition supports and finds, how And, But and * steps inherit a keyword, when rename is
 * allowed, how setValue rewrites the decorator, and how named groups are typed.
 */
package com.intellij.python.gherkin

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.types.PyBuiltinCache
import com.jetbrains.python.psi.types.TypeEvalContext
import java.nio.file.Files
import java.nio.file.Path
import org.jetbrains.plugins.cucumber.psi.GherkinFile
import org.jetbrains.plugins.cucumber.psi.GherkinStep
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder
import org.jetbrains.plugins.cucumber.steps.CucumberJvmExtensionPoint
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class PyStepDefinitionTest {
  @TempDir
  lateinit var root: Path

  /**
   * Holds the steps of the feature built by the latest definitions call; each call replaces it, so
   * indices refer to the most recent feature.
   */
  private lateinit var steps: List<GherkinStep>

  /** The definitions the registered provider finds for the decorators, with a feature of [lines]. */
  private fun definitions(vararg lines: String, decorators: List<Pair<String, String>> = listOf(
    "given" to """I have (?P<count>\d+) apples""", "when" to "I eat one", "then" to """I have (\d+) left""")): List<PyStepDefinition> {
    val project = Project("bdd", root.toString())
    val module = Module("bdd", project, listOf(VirtualFile(root)))
    val functions = decorators.mapIndexed { i, (keyword, pattern) ->
      PyFunction("f$i", PyDecoratorList(PyDecorator(PyReferenceExpression(keyword), PyStringLiteralExpression(pattern))), PyStatementList(LeafPsiElement("pass")))
    }
    steps = lines.map { GherkinStep(it.substringBefore(' '), it.substringAfter(' ')) }
    val stepsFile = PyFile("steps.py", VirtualFile(root.resolve("steps.py")), project, *functions.toTypedArray())
    PsiManager.getInstance(project).registerFile(stepsFile)
    Files.writeString(root.resolve("steps.py"), stepsFile.text)
    PsiManager.getInstance(project).registerFile(GherkinFile("a.feature", VirtualFile(root.resolve("a.feature")), project, GherkinStepsHolder("s", *steps.toTypedArray())))
    return CucumberJvmExtensionPoint.EP_NAME.extensionList.flatMap { it.loadStepsFor(null, module) }.map { it as PyStepDefinition }
  }

  /**
   * The second and fourth lines are And and But steps, so they take the keyword of a step before
   * them.
   */
  private val feature = arrayOf("Given I have 5 apples", "And I eat one", "Then I have 4 left", "But I have 4 left")

  @Test
  fun `decorators become definitions with their regexp and variables`() {
    val (given, eat, then) = definitions(*feature)
    assertEquals(listOf("count"), given.getVariableNames())
    assertEquals(emptyList<String>(), then.getVariableNames())
    assertEquals("""^I have (\d+) apples$""", given.getCucumberRegex())
    assertEquals("^I eat one$", eat.getCucumberRegex())
    assertEquals(listOf(steps[2], steps[3]), steps.filter { then.supportsStep(it) && then.matches(it.name) })
  }

  @Test
  fun `findSteps gives exactly the steps a definition serves, and a pattern that is no regexp serves none`() {
    val definitions = definitions(*feature, "When i EAT one", "Given I have 3 pears", decorators = listOf(
      "given" to """I have (?P<count>\d+) apples""", "when" to "I eat one", "then" to """I have (\d+) left""", "given" to "I have {count:d} pears"))
    val scope = GlobalSearchScope.allScope(steps[0].project)
    assertEquals(listOf(setOf(steps[0]), setOf(steps[4]), setOf(steps[2], steps[3]), emptySet()), definitions.map { it.findSteps(scope).toSet() })
  }

  @Test
  fun `aliases take the keyword of the nearest earlier step`() {
    val (given, eat, then) = definitions(*feature, "* I eat one", "WHEN I eat one", "Given I eat one")
    assertTrue(given.supportsStep(steps[1]))
    assertFalse(eat.supportsStep(steps[1]))
    // Step 4 (*) follows the But step, which inherits Then, so both of them count as then steps.
    assertTrue(then.supportsStep(steps[3]) && then.supportsStep(steps[4]))
    assertTrue(eat.supportsStep(steps[5]))
    assertFalse(eat.supportsStep(steps[6]))
    val (_, eatFirst) = definitions("And I eat one")
    // With no earlier step to inherit from, the leading And is not taken as a when step.
    assertFalse(eatFirst.supportsStep(steps[0]))
  }

  @Test
  fun `only a fixed text served by its only step can be renamed`() {
    val (given, eat) = definitions("Given I have 5 apples", "When I eat one")
    assertTrue(eat.supportsRename(null))
    assertTrue(eat.supportsRename("I eat two"))
    assertFalse(eat.supportsRename("I eat (\\d+)"))
    assertFalse(given.supportsRename("x"))
    // In the full feature the And step goes to given, which leaves eat with no step, so renaming
    // is refused.
    assertFalse(definitions(*feature)[1].supportsRename(null))
  }

  @Test
  fun `a new value replaces the decorator's string, escaped`() {
    val (given, eat) = definitions(*feature)
    eat.setValue("^I eat 1.5$")
    // The ^ and $ anchors are stripped and the dot is escaped before the text replaces the
    // decorator's string argument.
    assertEquals("""@when("I eat 1\.5")""", eat.getDecorator()!!.text)
    eat.setValue("I eat one")
    assertEquals("^I eat one$", eat.getCucumberRegex())
  }

  @Test
  fun `named groups are typed by the processor`() {
    val given = definitions(*feature)[0]
    val context = TypeEvalContext.codeAnalysis(steps[0].project, null)
    // count falls back to the builtin str type, as RegexpProcessor does for a group without a
    // mapping; an unknown or null name gives null.
    assertEquals(PyBuiltinCache.getInstance(null).strType, given.getType(context, "count", 0))
    assertNull(given.getType(context, "other", 0))
    assertNull(given.getType(context, null, 0))
  }
}
