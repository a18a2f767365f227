// Stand-in for the IDE platform API: not the real implementation.
// PSI is built in code: a tree of nodes whose text is their children's text (or a leaf's own text);
// offsets follow from the place of each child's text inside its parent's.
package com.intellij.psi

import com.intellij.lang.ASTNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile

interface PsiElement {
  val project: Project
  val parent: PsiElement?
  val children: Array<PsiElement>
  val firstChild: PsiElement?
  val text: String
  val textRange: TextRange
  val textOffset: Int
  val containingFile: PsiFile?
  val node: ASTNode?
  fun accept(visitor: PsiElementVisitor)
  fun acceptChildren(visitor: PsiElementVisitor)
  fun replace(newElement: PsiElement): PsiElement
}

interface PsiNamedElement : PsiElement {
  val name: String?
}

interface PsiNameIdentifierOwner : PsiNamedElement {
  val nameIdentifier: PsiElement?
}

open class PsiElementBase(vararg children: PsiElement) : UserDataHolderBase(), PsiElement {
  private val childList = mutableListOf<PsiElement>()
  private var parentElement: PsiElement? = null
  internal var fileProject: Project? = null

  init {
    children.forEach { add(it) }
  }

  /** Adds [child] as the last child, and answers it. */
  fun <T : PsiElement> add(child: T): T {
    childList += child
    (child as? PsiElementBase)?.parentElement = this
    return child
  }

  override val parent: PsiElement? get() = parentElement
  override val children: Array<PsiElement> get() = childList.toTypedArray()
  override val firstChild: PsiElement? get() = childList.firstOrNull()
  override val text: String get() = childList.joinToString("") { it.text }
  override val project: Project get() = fileProject ?: parent?.project ?: error("Element is not in a project")
  override val containingFile: PsiFile? get() = this as? PsiFile ?: parent?.containingFile
  /**
   * A new ASTNode wraps the element on each call, where the platform hands back the element's own
   * tree node.
   */
  override val node: ASTNode? get() = ASTNode(this)
  override val textOffset: Int get() = textRange.startOffset

  /** The element's text is found in its parent's text after the siblings before it. */
  override val textRange: TextRange
    get() {
      // The range is found by searching this element's text inside the parent's text after the
      // earlier siblings. The platform instead reads the offsets stored in the syntax tree.
      val parent = parentElement as? PsiElementBase ?: return TextRange(0, text.length)
      val parentText = parent.text
      var from = 0
      for (sibling in parent.childList) {
        val at = parentText.indexOf(sibling.text, from).coerceAtLeast(from)
        if (sibling === this) {
          val start = parent.textRange.startOffset + at
          return TextRange(start, start + text.length)
        }
        from = at + sibling.text.length
      }
      error("Element is not among its parent's children")
    }

  override fun accept(visitor: PsiElementVisitor) = visitor.visitElement(this)

  override fun acceptChildren(visitor: PsiElementVisitor) = childList.forEach { it.accept(visitor) }

  /**
   * The given element itself goes into the parent's child list and is returned, with no write
   * action needed. The platform may insert and return a copy instead.
   */
  override fun replace(newElement: PsiElement): PsiElement {
    val parent = parentElement as PsiElementBase
    parent.childList[parent.childList.indexOf(this)] = newElement
    (newElement as? PsiElementBase)?.parentElement = parent
    parentElement = null
    return newElement
  }

  /** The deepest element whose range holds [offset] (relative to this element's start). */
  fun findElementAt(offset: Int): PsiElement? {
    val absolute = textRange.startOffset + offset
    var current: PsiElement = this
    while (true) {
      current = current.children.firstOrNull { it.textRange.contains(absolute) } ?: break
    }
    return if (current === this && !textRange.contains(absolute)) null else current
  }

  override fun toString(): String = "${javaClass.simpleName}($text)"
}

/** A token: its text is its own. */
open class LeafPsiElement(private val leafText: String) : PsiElementBase() {
  override val text: String get() = leafText
}

open class PsiFile(override val name: String, val virtualFile: VirtualFile?, project: Project?, vararg children: PsiElement)
  : PsiElementBase(*children), PsiNamedElement {
  init {
    fileProject = project
  }

  /** The directory holding the file: named after the virtual file's parent folder. */
  override val parent: PsiDirectory?
    get() = virtualFile?.parent?.let { PsiDirectory(it, project) }

  override fun accept(visitor: PsiElementVisitor) = visitor.visitFile(this)
}

class PsiPlainTextFile(name: String, virtualFile: VirtualFile?, project: Project?, text: String)
  : PsiFile(name, virtualFile, project, LeafPsiElement(text)) {
  override fun accept(visitor: PsiElementVisitor) = visitor.visitPlainTextFile(this)
}

class PsiDirectory(val virtualFile: VirtualFile, private val directoryProject: Project) : PsiElementBase(), PsiNamedElement {
  override val name: String get() = virtualFile.name
  override val project: Project get() = directoryProject
}

open class PsiElementVisitor {
  open fun visitElement(element: PsiElement) {}
  open fun visitFile(file: PsiFile) = visitElement(file)
  open fun visitPlainTextFile(file: PsiPlainTextFile) = visitFile(file)
}

interface PsiReference {
  companion object {
    @JvmField
    val EMPTY_ARRAY: Array<PsiReference> = emptyArray()
  }

  val element: PsiElement
  fun resolve(): PsiElement?
  fun getVariants(): Array<out Any> = emptyArray()
}

abstract class PsiReferenceBase<T : PsiElement>(private val myElement: T) : PsiReference {
  override val element: T get() = myElement
}

class ResolveResult(val element: PsiElement?)

/** A pointer to an element that survives edits. */
class SmartPsiElementPointer<E : PsiElement>(val element: E?) {
  val containingFile: PsiFile? get() = element?.containingFile
  val virtualFile: VirtualFile? get() = containingFile?.virtualFile
}

object SmartPointerManager {
  /**
   * The pointer only holds the element. It does not follow the element through edits the way the
   * platform's smart pointers do.
   */
  @JvmStatic
  fun <E : PsiElement> createPointer(element: E): SmartPsiElementPointer<E> = SmartPsiElementPointer(element)
}
