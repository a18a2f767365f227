/*
 * Tests the references on strings in book.<method>(<keyword>=(...)) calls against hand-built Book
 * models. It covers update_fields on save and asave, exclude on the validation methods, and
 * keywords that get nothing. references() returns one reference or null per string, and problem()
 * renders an unresolved one.
 */
package com.intellij.python.django.ref.modelMethod

import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.Project
import com.intellij.psi.ReferenceProvidersRegistry
import com.jetbrains.django.model.modelApi.DjangoField
import com.jetbrains.django.model.modelApi.DjangoModelClass
import com.jetbrains.python.psi.*
import com.jetbrains.python.psi.types.PyClassType
import com.jetbrains.python.psi.types.TypeEvalContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DjangoMethodReferencesTest {
  /**
   * author is a ForeignKey, so author_id also names it; tags and content_object are the field
   * kinds update_fields refuses.
   */
  private val book = model("title" to "CharField", "author" to "ForeignKey", "tags" to "ManyToManyField", "content_object" to "GenericForeignKey")
  /**
   * A ":pk" suffix marks a declared primary key; the type name is the part before it.
   */
  private val isbnBook = model("isbn" to "CharField:pk", "title" to "CharField")

  private fun model(vararg fields: Pair<String, String>): PyClass {
    val targets = fields.map { PyTargetExpression(it.first) }
    // Each field becomes an assignment name = 1 in the class body, whose targets become the
    // DjangoField elements.
    val cls = PyClass("Book", PyStatementList(*targets.map { PyAssignmentStatement(it, PyNumericLiteralExpression("1")) }.toTypedArray()))
    DjangoModelClass(cls, targets.zip(fields) { t, f -> DjangoField(t, f.second.substringBefore(':'), f.second.endsWith(":pk")) })
    return cls
  }

  /** The references of each string in `book.<method>(<keyword>=[<strings>])`. */
  private fun references(cls: PyClass, method: String, keyword: String, vararg strings: String): List<PsiReferenceEx?> {
    val literals = strings.map { PyStringLiteralExpression(it) }
    // Typed as an instance of cls, not as the class itself, so the contributor accepts the
    // receiver.
    val receiver = PyReferenceExpression("book").withType(PyClassType(cls)) as PyExpression
    val call = PyCallExpression(PyReferenceExpression(method, receiver), PyKeywordArgument(keyword, PyTupleExpression(*literals.toTypedArray())))
    // Gives the class and the call a containing file and a project for type evaluation.
    PyFile("models.py", null, Project("p", null), cls, PyExpressionStatement(call))
    return literals.map { ReferenceProvidersRegistry.getReferencesFromProviders(it).singleOrNull() as PsiReferenceEx? }
  }

  private fun PsiReferenceEx.problem(): String? =
    if (resolve() != null) null else "${getUnresolvedHighlightSeverity(TypeEvalContext.codeAnalysis(element.project, null))?.name}: ${getUnresolvedDescription()}"

  @Test
  fun `update_fields names the fields that may be saved`() {
    val refs = references(book, "asave", "update_fields", "title", "author_id", "author", "tags", "content_object", "nope")
    assertTrue(refs.all { it is DjangoMethodSaveReference })
    // author_id resolves to the author field through its attname.
    assertEquals(listOf("title", "author", "author"), refs.take(3).map { it!!.resolve()!!.text })
    assertEquals(listOf("WARNING: Many-to-many fields cannot be listed in update_fields",
                        "WARNING: Generic fields cannot be listed in update_fields",
                        "WARNING: Cannot resolve field 'nope' of model 'Book'"), refs.drop(3).map { it!!.problem() })
    // Completion offers only title and author, with the field type as type text.
    assertEquals(listOf("title" to "CharField", "author" to "ForeignKey"),
                 refs[0]!!.getVariants().map { (it as LookupElementBuilder).lookupString to it.typeText })
  }

  @Test
  fun `a declared primary key is not saved but is validated`() {
    assertEquals("WARNING: The primary key cannot be listed in update_fields", references(isbnBook, "save", "update_fields", "isbn")[0]!!.problem())
    assertEquals("isbn", references(isbnBook, "validate_unique", "exclude", "isbn")[0]!!.resolve()!!.text)
  }

  @Test
  fun `exclude names the validated fields and the implicit id`() {
    val refs = references(book, "full_clean", "exclude", "id", "tags", "nope", "title")
    assertTrue(refs.all { it is DjangoMethodValidateReference })
    // id is not declared on Book, yet it is not flagged, being the implicit primary key.
    assertNull(refs[0]!!.getUnresolvedHighlightSeverity(TypeEvalContext.codeAnalysis(refs[0]!!.element.project, null)))
    assertEquals("WARNING: Excluding 'tags' from validation has no effect: it is not validated", refs[1]!!.problem())
    assertEquals(HighlightSeverity.WARNING.name + ": Cannot resolve field 'nope' of model 'Book'", refs[2]!!.problem())
    // The implicit id comes last among the variants.
    assertEquals("id" to "auto-generated primary key", refs[3]!!.getVariants().map { (it as LookupElementBuilder).lookupString to it.typeText }.last())
  }

  @Test
  fun `other methods and keywords get no reference`() {
    // save with a keyword other than update_fields gives null, and so does exclude on a method
    // that is not a validation method.
    assertNull(references(book, "save", "force_insert", "title")[0])
    assertNull(references(book, "delete", "exclude", "title")[0])
  }
}
