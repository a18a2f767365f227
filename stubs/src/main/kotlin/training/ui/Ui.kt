// Stand-in for the features trainer: not the real implementation.
package training.ui

import training.lang.LangSupport

object LearningUiHighlightingManager {
  fun clearHighlights() {}
}

/** The setting that tells the feedback of a language's onboarding was proposed. */
fun getFeedbackProposedPropertyName(langSupport: LangSupport): String = "ift.${langSupport.primaryLanguage.lowercase()}.feedback.proposed"
