/*
 * Builds a PSI model of a Django model class and a call on an instance of it. It then asks the
 * reference providers what each string in the keyword's list resolves to, and which completions
 * the first string offers. DjangoModelClass is built from the class and its fields before any
 * lookup; its result is not stored here.
 */
package example

import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.ReferenceProvidersRegistry
import com.jetbrains.django.model.modelApi.DjangoField
import com.jetbrains.django.model.modelApi.DjangoModelClass
import com.jetbrains.python.psi.PsiReferenceEx
import com.jetbrains.python.psi.PyAssignmentStatement
import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyClass
import com.jetbrains.python.psi.PyExpressionStatement
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyKeywordArgument
import com.jetbrains.python.psi.PyListLiteralExpression
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PyStatementList
import com.jetbrains.python.psi.PyStringLiteralExpression
import com.jetbrains.python.psi.PyTargetExpression
import com.jetbrains.python.psi.types.PyClassType
import com.jetbrains.python.psi.types.TypeEvalContext

/**
 * Usage: DjangoExample <name:Type[:pk],...> <method> <keyword> <string>...
 * Builds `class Book(models.Model)` with those fields and `book.<method>(<keyword>=[<strings>])`,
 * then prints what each string refers to, and the completion variants.
 */
fun main(args: Array<String>) {
  if (args.size < 3) return println("usage: <name:Type[:pk],...> <method> <keyword> <string>...")
  // Each field spec splits at colons into name, type and an optional third part; for example,
  // "title:CharField,id:AutoField:pk" gives two fields, and only the second is marked as primary
  // key.
  val fields = args[0].split(',').map { it.split(':') }
  val targets = fields.map { PyTargetExpression(it[0]) }
  // Each field becomes `name = models.Type()` in the class body, with the type referenced through
  // models as qualifier.
  val modelClass = PyClass("Book", PyStatementList(*targets.zip(fields).map { (target, field) ->
    PyAssignmentStatement(target, PyCallExpression(PyReferenceExpression(field[1], PyReferenceExpression("models"))))
  }.toTypedArray()))
  DjangoModelClass(modelClass, targets.zip(fields).map { (target, field) -> DjangoField(target, field[1], field.getOrNull(2) == "pk") })

  val strings = args.drop(3).map { PyStringLiteralExpression(it) }
  // The receiver carries the model class's type, so the call is made on a Book instance.
  val receiver = PyReferenceExpression("book").withType(PyClassType(modelClass)) as PyReferenceExpression
  val call = PyCallExpression(PyReferenceExpression(args[1], receiver), PyKeywordArgument(args[2], PyListLiteralExpression(*strings.toTypedArray())))
  val file = PyFile("models.py", null, Project("shop", null), modelClass, PyExpressionStatement(call))
  println(file.text)

  // The host asks the registered reference contributors for each literal's references.
  val context = TypeEvalContext.codeAnalysis(file.project, file)
  for (literal in strings) {
    // A literal with no provided reference, with more than one, or with one that is not a
    // PsiReferenceEx, counts as having no reference.
    val reference = ReferenceProvidersRegistry.getReferencesFromProviders(literal).singleOrNull() as? PsiReferenceEx
    val resolved = reference?.resolve()
    println("\"${literal.stringValue}\" -> " + when {
      reference == null -> "no reference"
      // A resolved reference prints the field target and its assignment; an unresolved one prints
      // its severity (or "not flagged" when there is none) and its description.
      resolved != null -> "field ${resolved.text} (${resolved.parent?.text})"
      else -> "${reference.getUnresolvedHighlightSeverity(context)?.name ?: "not flagged"}: ${reference.getUnresolvedDescription()}"
    })
  }
  // Completions come only from the first string's reference; with no strings, or without a single
  // reference, the list is empty.
  val variants = strings.firstOrNull()?.let { ReferenceProvidersRegistry.getReferencesFromProviders(it).singleOrNull() }?.getVariants().orEmpty()
  // Each variant is cast to LookupElementBuilder to show its lookup string and type text.
  println("completion: " + variants.joinToString { (it as LookupElementBuilder).let { v -> "${v.lookupString} (${v.typeText})" } })
}
