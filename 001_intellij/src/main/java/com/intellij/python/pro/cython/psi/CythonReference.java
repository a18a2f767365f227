/*
 * Resolves references in Cython code with the Python reference machinery, adjusted in two ways.
 * Names in the Cython base C types, base Cython types and builtins sets are not reported as
 * unresolved. The latest definitions of a name are found in a control flow built by the Cython
 * control-flow builder rather than the inherited one.
 */
package com.intellij.python.pro.cython.psi;

import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiElement;
import com.intellij.python.pro.cython.CythonControlFlowBuilder;
import com.intellij.python.pro.cython.CythonNames;
import com.jetbrains.python.PyLanguageFacadeKt;
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner;
import com.jetbrains.python.psi.LanguageLevel;
import com.jetbrains.python.psi.PyQualifiedExpression;
import com.jetbrains.python.psi.impl.references.PyReferenceImpl;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.types.TypeEvalContext;
import com.jetbrains.python.refactoring.PyDefUseUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonReference extends PyReferenceImpl {
  public CythonReference(PyQualifiedExpression element, final @NotNull PyResolveContext context) {
    super(element, context);
  }

  @Override
  public @Nullable HighlightSeverity getUnresolvedHighlightSeverity(final TypeEvalContext context) {
    final String name = myElement.getReferencedName();
    // Returning null suppresses the unresolved highlight for a name in any of these sets, even
    // when nothing in scope defines it. Every other name keeps the inherited severity.
    if (CythonNames.BASE_C_TYPES.contains(name) || CythonNames.BASE_CYTHON_TYPES.contains(name) || CythonNames.BUILTINS.contains(name)) {
      return null;
    }
    return super.getUnresolvedHighlightSeverity(context);
  }

  @Override
  protected @NotNull List<Instruction> getLatestDefinitions(@NotNull String referencedName,
                                                            @NotNull ScopeOwner resolvedOwner,
                                                            @Nullable PsiElement referenceAnchor) {
    // The language level of the owner's file is handed to the builder so the flow is built for
    // that level.
    LanguageLevel effectiveLanguageLevel = PyLanguageFacadeKt.getEffectiveLanguageLevel(resolvedOwner.getContainingFile());
    ControlFlow controlFlow = new CythonControlFlowBuilder(effectiveLanguageLevel).buildControlFlow(resolvedOwner);
    // The two boolean flags go to getLatestDefs as given. The type evaluation context comes from
    // this reference's resolve context.
    return PyDefUseUtil.getLatestDefs(controlFlow, resolvedOwner, referencedName, referenceAnchor, false, true,
                                      myContext.getTypeEvalContext());
  }
}
