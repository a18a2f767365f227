// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.openapi.actionSystem.impl

import javax.swing.JMenu
import javax.swing.JMenuItem

class ActionMenu(text: String) : JMenu(text)

class ActionMenuItem(text: String) : JMenuItem(text)
