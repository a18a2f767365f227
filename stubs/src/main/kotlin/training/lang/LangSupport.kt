// Stand-in for the features trainer: not the real implementation.
package training.lang

import com.intellij.python.featuresTrainer.ift.PythonLangSupport
import java.io.File

/** A language's lessons: where their learning project lives, and its files. */
abstract class LangSupport(val primaryLanguage: String) {
  abstract val contentRootDirectoryName: String

  abstract fun copyLearningProjectFiles(projectDirectory: File, destinationFilter: String? = null): Boolean
}

class LangManager private constructor() {
  private val supports: Map<String, LangSupport> by lazy { listOf(PythonLangSupport()).associateBy { it.primaryLanguage } }

  fun getLangSupportById(languageId: String): LangSupport? = supports[languageId]

  companion object {
    private val instance = LangManager()

    @JvmStatic
    fun getInstance(): LangManager = instance
  }
}
