// Stand-in for the images plug-in: not the real implementation. Plain Swing.
package org.intellij.images.ui

import javax.swing.JComponent

/** Shows an image, e.g. a cell's plot. */
class ImageComponent : JComponent()
