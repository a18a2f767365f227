// Stand-in for the features trainer: not the real implementation. The learning projects live in the
// folder the host is given in `training.learning.projects.path`.
package training.project

import java.nio.file.Path

object ProjectUtils {
  fun getLearningProjectsPath(): Path =
    Path.of(System.getProperty("training.learning.projects.path", Path.of(System.getProperty("java.io.tmpdir"), "learning").toString()))
      .toAbsolutePath().normalize()
}
