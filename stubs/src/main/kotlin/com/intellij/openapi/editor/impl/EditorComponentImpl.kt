// Stand-in for the IDE platform API: not the real implementation. Plain Swing.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import javax.swing.JComponent

class EditorComponentImpl(val editor: Editor) : JComponent()
