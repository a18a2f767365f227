// Stand-in for the IDE platform API: not the real implementation.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point

data class RelativePoint(val component: Component, val point: Point)
