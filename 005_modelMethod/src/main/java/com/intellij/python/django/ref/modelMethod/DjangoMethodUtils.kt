package com.intellij.python.django.ref.modelMethod

import com.jetbrains.django.model.modelApi.DjangoField
import com.jetbrains.python.psi.PyArgumentList
import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyExpression
import com.jetbrains.python.psi.PyKeywordArgument
import com.jetbrains.python.psi.PyListLiteralExpression
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PyStringLiteralExpression
import com.jetbrains.python.psi.PyTupleExpression
import com.jetbrains.python.psi.types.TypeEvalContext

object DjangoMethodUtils {
  private val MANY_TO_MANY_TYPES = setOf("ManyToManyField")
  private val GENERIC_TYPES = setOf("GenericForeignKey", "GenericRelation")
  private val ATTNAME_TYPES = setOf("ForeignKey", "OneToOneField")

  /**
   * A method call whose keyword argument is a list or tuple of strings, e.g.
   * `book.save(update_fields=["title"])`: the method `save`, the keyword `update_fields`, and the
   * receiver `book`.
   */
  data class MethodCallWithKeywordArgumentSequence(val methodName: String, val argumentName: String, val receiver: PyExpression) {
    companion object {
      /** The call around a string literal that is an item of a list or tuple keyword argument; null otherwise. */
      fun fromStringLiteral(literal: PyStringLiteralExpression): MethodCallWithKeywordArgumentSequence? {
        val sequence = literal.parent?.takeIf { it is PyListLiteralExpression || it is PyTupleExpression } ?: return null
        val keywordArgument = sequence.parent as? PyKeywordArgument ?: return null
        val call = (keywordArgument.parent as? PyArgumentList)?.parent as? PyCallExpression ?: return null
        val callee = call.callee as? PyReferenceExpression ?: return null
        val receiver = callee.qualifier ?: return null
        return MethodCallWithKeywordArgumentSequence(callee.name, keywordArgument.keyword, receiver)
      }
    }
  }

  private fun DjangoField.djangoType(): String = fieldTypeName.substringAfterLast('.')

  fun isManyToManyField(field: DjangoField, context: TypeEvalContext): Boolean = field.djangoType() in MANY_TO_MANY_TYPES

  fun isGenericField(field: DjangoField, context: TypeEvalContext): Boolean = field.djangoType() in GENERIC_TYPES

  /** The field's name, or the attname Django gives a relation's column: `author_id` for `author`. */
  fun DjangoField.hasNameOrAttname(context: TypeEvalContext, name: String): Boolean =
    this.name == name || (djangoType() in ATTNAME_TYPES && "${this.name}_id" == name)
}
