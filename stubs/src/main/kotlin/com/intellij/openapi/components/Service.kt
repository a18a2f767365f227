// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.openapi.components

annotation class Service(vararg val value: Level) {
  enum class Level { APP, PROJECT }
}
