/*
 * Resolves strings inside list or tuple keyword arguments of method calls on a Django model
 * instance. It finds the call around the literal, evaluates the receiver's type, and hands the
 * literal to the save or the validation reference.
 */
package com.intellij.python.django.ref.modelMethod

import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.python.django.ref.modelMethod.DjangoMethodUtils.MethodCallWithKeywordArgumentSequence
import com.intellij.util.ProcessingContext
import com.jetbrains.django.model.modelApi.DjangoModelClass
import com.jetbrains.python.psi.PyStringLiteralExpression
import com.jetbrains.python.psi.types.PyClassType
import com.jetbrains.python.psi.types.TypeEvalContext

/**
 * Field names listed in `save(update_fields=[...])` and in the validation methods' `exclude=[...]`
 * on a Django model instance refer to the model's fields.
 */
class DjangoMethodReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // The pattern matches every string literal, so all filtering happens inside the provider.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(PyStringLiteralExpression::class.java), object : PsiReferenceProvider() {
      override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
        val literal = element as PyStringLiteralExpression
        // Null unless the literal is an item of a list or tuple keyword argument of a qualified
        // call, such as book.save(update_fields=[...]).
        val methodCall = MethodCallWithKeywordArgumentSequence.fromStringLiteral(literal) ?: return PsiReference.EMPTY_ARRAY
        val typeEvalContext = TypeEvalContext.codeAnalysis(literal.project, literal.containingFile)
        val receiverType = typeEvalContext.getType(methodCall.receiver) as? PyClassType
        // isDefinition is true when the receiver is the class itself, as in Book.save(...), so
        // only a model instance goes on.
        val model = receiverType?.takeIf { !it.isDefinition }?.let { DjangoModelClass.fromPyClass(it.pyClass) } ?: return PsiReference.EMPTY_ARRAY
        return when {
          // The save check runs first; a call matching neither, such as delete(exclude=[...]),
          // gets no reference.
          DjangoMethodSaveReference.isApplicable(methodCall) -> arrayOf(DjangoMethodSaveReference(model, literal))
          DjangoMethodValidateReference.isApplicable(methodCall) -> arrayOf(DjangoMethodValidateReference(model, literal))
          else -> PsiReference.EMPTY_ARRAY
        }
      }
    })
  }
}
