/*
 * Resolves a string literal in the update_fields argument of a save or asave call to a field of
 * the given Django model, and offers completion for it. Resolution, completion and the unresolved
 * message all leave out primary-key, many-to-many and generic fields. A literal naming one of
 * those stays unresolved, and the warning says which kind it is.
 */
package com.intellij.python.django.ref.modelMethod

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.psi.PsiElement
import com.intellij.python.django.ref.modelMethod.DjangoMethodUtils.MethodCallWithKeywordArgumentSequence
import com.intellij.python.django.ref.modelMethod.DjangoMethodUtils.hasNameOrAttname
import com.intellij.python.django.ref.modelMethod.DjangoMethodUtils.isGenericField
import com.intellij.python.django.ref.modelMethod.DjangoMethodUtils.isManyToManyField
import com.jetbrains.django.model.modelApi.DjangoModelClass
import com.jetbrains.django.ui.DjangoBundle
import com.jetbrains.python.psi.PsiReferenceEx
import com.jetbrains.python.psi.PyStringLiteralExpression
import com.jetbrains.python.psi.types.TypeEvalContext

class DjangoMethodSaveReference(private val djangoModelClass: DjangoModelClass,
                                element: PyStringLiteralExpression) : DjangoModelFieldsReference(djangoModelClass, element), PsiReferenceEx {
  override fun resolve(): PsiElement? {
    val typeEvalContext = TypeEvalContext.codeCompletion(element.project, element.containingFile)
    // Excluded fields are dropped before matching, so the first remaining field whose name or
    // attname equals the literal wins; no match gives null.
    return djangoModelClass.getFields(typeEvalContext)
      .filter { !it.isPrimaryKey && !isManyToManyField(it, typeEvalContext) && !isGenericField(it, typeEvalContext) }
      .firstOrNull { it.hasNameOrAttname(typeEvalContext, element.stringValue) }
      ?.field
  }

  /**
   * Unresolved names are reported as warnings in every context.
   */
  override fun getUnresolvedHighlightSeverity(context: TypeEvalContext): HighlightSeverity? {
    return HighlightSeverity.WARNING
  }

  override fun getUnresolvedDescription(): String {
    val typeEvalContext = TypeEvalContext.codeAnalysis(element.project, element.containingFile)
    // Only the plain name is compared here, so a literal that matched an excluded field only by
    // attname gets the general cannot-resolve message.
    djangoModelClass.getFields(typeEvalContext).firstOrNull { it.name == element.stringValue }?.let {
      if (it.isPrimaryKey) {
        return DjangoBundle.message("django.primary.key.not.allowed")
      }
      if (isManyToManyField(it, typeEvalContext)) {
        return DjangoBundle.message("django.many.to.many.not.allowed")
      }
      if (isGenericField(it, typeEvalContext)) {
        return DjangoBundle.message("django.generic.not.allowed")
      }
    }

    return DjangoBundle.message("django.cant.resolve.model.field", element.stringValue, djangoModelClass.pyClass.name)
  }

  /**
   * skipPrimaryKey drops primary keys, and the lambda drops the other two excluded kinds.
   */
  override fun getVariants(): Array<LookupElement> = buildFieldVariants(skipPrimaryKey = true) { field, context ->
    !isManyToManyField(field, context) && !isGenericField(field, context)
  }

  companion object {
    private val METHODS = arrayOf("save", "asave")
    private const val ARGUMENT = "update_fields"
    /**
     * Both the method name and the keyword must match: obj.save(update_fields=...) qualifies, but
     * obj.save(using=...) does not.
     */
    internal fun isApplicable(methodCall: MethodCallWithKeywordArgumentSequence): Boolean {
      return METHODS.contains(methodCall.methodName) && methodCall.argumentName == ARGUMENT
    }
  }
}
