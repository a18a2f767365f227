// Stand-in for the IDE platform API: not the real implementation. Plain Swing components.
package com.intellij.ui.components.fields

import javax.swing.JTextField

open class ExtendableTextField : JTextField()
