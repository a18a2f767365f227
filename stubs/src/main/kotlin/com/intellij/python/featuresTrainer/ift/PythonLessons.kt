// Stand-in for the Python features trainer plug-in: not the real implementation.
package com.intellij.python.featuresTrainer.ift

import com.intellij.openapi.project.Project
import java.io.File
import training.lang.LangSupport
import training.util.LessonEndInfo

object PythonLessonsBundle : com.intellij.KeyAnsweringBundle()

/** What an onboarding lesson hands to the feedback it proposes. */
data class OnboardingFeedbackData(val propertyName: String, val title: String, val id: String, val usedInterpreter: String, val lessonEndInfo: LessonEndInfo)

object PythonLessonsUtil {
  /** The feedback data prepared last. */
  var lastFeedbackData: OnboardingFeedbackData? = null
    private set

  fun prepareFeedbackDataForOnboardingLesson(project: Project, configPropertyName: String, feedbackReportId: String, feedbackId: String,
                                             primaryLanguage: LangSupport, lessonEndInfo: LessonEndInfo, usedInterpreterAtStart: String) {
    lastFeedbackData = OnboardingFeedbackData(configPropertyName, feedbackReportId, feedbackId, usedInterpreterAtStart, lessonEndInfo)
  }
}

/** The Python lessons: their learning project and its files, among them the notebook demo folder. */
class PythonLangSupport : LangSupport("Python") {
  override val contentRootDirectoryName: String = "PyCharmLearningProject"

  override fun copyLearningProjectFiles(projectDirectory: File, destinationFilter: String?): Boolean {
    val data = File(projectDirectory, "dataspell_demo/data").apply { mkdirs() }
    File(data, "libraries_by_python_version.csv").writeText("library,total_count,kernel-python 3.4,kernel_python 3.5\npandas,10,4,6\nnumpy,8,3,5\n")
    File(projectDirectory, "main.py").writeText("print('hello')\n")
    return true
  }
}
