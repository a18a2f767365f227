package com.intellij.jupyter.py.ift

import com.intellij.jupyter.py.ift.lesson.essensial.JupyterOnboardingTourLesson
import training.lang.LangManager
import training.learn.course.IftModule
import training.learn.course.LearningCourse

/** The notebook lessons: the onboarding tour, in a module whose primary language is Python. */
class JupyterLessonsCourse : LearningCourse {
  override fun modules(): Collection<IftModule> =
    listOf(IftModule("Jupyter", DsLessonsBundle.message("jupyter.onboarding.module.name"), LangManager.getInstance().getLangSupportById("Python"),
                     listOf(JupyterOnboardingTourLesson())))
}
