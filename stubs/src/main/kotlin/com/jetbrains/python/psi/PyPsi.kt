// Stand-in for the Python plug-in's PSI: not the real implementation. The host does not parse Python
// here: the examples and tests build the tree in code, and each node renders its own source text.
package com.jetbrains.python.psi

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.LeafPsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementBase
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNameIdentifierOwner
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveResult
import com.intellij.psi.util.QualifiedName
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner
import com.jetbrains.python.psi.types.PyType
import com.jetbrains.python.psi.types.TypeEvalContext

interface PyElement : PsiElement
interface PyTypedElement : PyElement
interface PyExpression : PyTypedElement
interface PyStatement : PyElement

interface PyQualifiedNameOwner : PyElement {
  val qualifiedName: String?
}

interface PyQualifiedExpression : PyExpression {
  val referencedName: String?
  val qualifier: PyExpression?
}

interface PySequenceExpression : PyExpression {
  val elements: Array<PyExpression>
}

/** A reference that explains itself when it does not resolve. */
interface PsiReferenceEx : PsiReference {
  fun getUnresolvedHighlightSeverity(context: TypeEvalContext): HighlightSeverity?
  fun getUnresolvedDescription(): String?
}

/** The language version of a file. */
enum class LanguageLevel { PYTHON38, PYTHON310, PYTHON312;
  companion object {
    @JvmStatic
    fun getDefault(): LanguageLevel = PYTHON312
  }
}

/** The base of the Python nodes: a node accepts a [PyElementVisitor] through [acceptPy]. */
abstract class PyElementImpl(vararg children: PsiElement) : PsiElementBase(*children), PyElement {
  override fun accept(visitor: PsiElementVisitor) {
    if (visitor is PyElementVisitor) acceptPy(visitor) else visitor.visitElement(this)
  }

  protected open fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyElement(this)

  /** The type the host's type evaluation answers for this node. */
  fun withType(type: PyType): PyElementImpl = apply { putUserData(TYPE, type) }

  companion object {
    val TYPE: Key<PyType> = Key.create("py.type")
  }
}

class PyFile(name: String, virtualFile: VirtualFile?, project: Project?, vararg statements: PsiElement)
  : PsiFile(name, virtualFile, project, *statements), PyElement, ScopeOwner {
  var languageLevel: LanguageLevel = LanguageLevel.getDefault()

  override val text: String get() = children.joinToString("") { it.text + "\n" }

  override fun accept(visitor: PsiElementVisitor) {
    if (visitor is PyElementVisitor) visitor.visitPyFile(this) else visitor.visitFile(this)
  }

  val statements: List<PsiElement> get() = children.toList()

  /** The module's dotted name: the file name without `.py`. */
  val moduleName: String get() = name.removeSuffix(".py")

  /** The top-level definitions named [name]: assigned targets, functions, classes and imported names. */
  fun multiResolveName(name: String): List<ResolveResult> = children.mapNotNull {
    when (it) {
      is PyAssignmentStatement -> it.target.takeIf { target -> target.name == name }
      is PyFunction -> it.takeIf { function -> function.name == name }
      is PyClass -> it.takeIf { cls -> cls.name == name }
      is PyFromImportStatement -> it.takeIf { import -> import.importedName == name }?.resolveImportedName()
      else -> null
    }
  }.map { ResolveResult(it) }
}

/** `from <source> import <name>`, the source being a module beside the file, e.g. `users` for `users.py`. */
class PyFromImportStatement(val importSource: String, val importedName: String)
  : PyElementImpl(LeafPsiElement("from $importSource import "), LeafPsiElement(importedName)), PyStatement {
  /** The name's definition in the source module's file, among the project's PSI. */
  fun resolveImportedName(): PsiElement? {
    // The plug-in resolves imports against the SDK and source roots, but this stub looks only
    // beside the importing file, e.g. `a.b` as `a/b.py` in that folder. It gives null when there
    // is no virtual file or parent folder, or when the file found is not a PyFile.
    val path = containingFile?.virtualFile?.parent?.toNioPath()?.resolve(importSource.replace('.', '/') + ".py") ?: return null
    return (PsiManager.getInstance(project).findFile(VirtualFile(path)) as? PyFile)?.multiResolveName(importedName)?.firstOrNull()?.element
  }
}

/** A name being assigned, e.g. `app` in `app = FastAPI()`. */
class PyTargetExpression(override val name: String) : PyElementImpl(LeafPsiElement(name)), PyExpression, PyQualifiedNameOwner, PsiNameIdentifierOwner {
  override val nameIdentifier: PsiElement get() = firstChild!!
  /**
   * The plug-in gives null for a local variable of a function, but this stub gives `module.name`
   * for any target inside a PyFile, e.g. `main.app`, and null outside one.
   */
  override val qualifiedName: String? get() = (containingFile as? PyFile)?.let { "${it.moduleName}.$name" }
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyTargetExpression(this)
}

/** A name, possibly qualified: `app` or `app.get`. */
class PyReferenceExpression(override val name: String, override val qualifier: PyExpression? = null)
  : PyElementImpl(*listOfNotNull(qualifier, LeafPsiElement(name)).toTypedArray()), PyQualifiedExpression, PsiNameIdentifierOwner {
  override val text: String get() = (qualifier?.let { it.text + "." } ?: "") + name
  override val referencedName: String get() = name
  override val nameIdentifier: PsiElement get() = children.last()
  /**
   * The plug-in answers null when a qualifier is not itself a name, such as a call, but this stub
   * splits the rendered text at dots whatever the qualifier is.
   */
  fun asQualifiedName(): QualifiedName = QualifiedName.fromDottedString(text)
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyReferenceExpression(this)
}

class PyStringLiteralExpression(val stringValue: String) : PyElementImpl(LeafPsiElement("\"$stringValue\"")), PyExpression {
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyStringLiteralExpression(this)
}

/**
 * Here, and for the keyword argument, list and tuple below, acceptPy goes to visitPyExpression,
 * while the plug-in's visitor has a method of its own for each of these.
 */
class PyNumericLiteralExpression(value: String) : PyElementImpl(LeafPsiElement(value)), PyExpression {
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyExpression(this)
}

class PyKeywordArgument(val keyword: String, val valueExpression: PyExpression)
  : PyElementImpl(LeafPsiElement(keyword), LeafPsiElement("="), valueExpression), PyExpression {
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyExpression(this)
}

class PyArgumentList(vararg arguments: PyExpression) : PyElementImpl(*arguments), PyElement {
  val arguments: Array<PyExpression> get() = children.filterIsInstance<PyExpression>().toTypedArray()
  override val text: String get() = arguments.joinToString(", ", "(", ")") { it.text }
  fun getKeywordArgument(name: String): PyKeywordArgument? = arguments.filterIsInstance<PyKeywordArgument>().firstOrNull { it.keyword == name }
}

open class PyCallExpression(callee: PyExpression, vararg arguments: PyExpression)
  : PyElementImpl(callee, PyArgumentList(*arguments)), PyExpression {
  val callee: PyExpression? get() = children[0] as? PyExpression
  val argumentList: PyArgumentList? get() = children[1] as? PyArgumentList
  val arguments: Array<PyExpression> get() = argumentList?.arguments ?: emptyArray()

  /** The argument at [index] among the positional ones, or else the keyword argument named [keyword], if of class [cls]. */
  fun <T : PsiElement> getArgument(index: Int, keyword: String?, cls: Class<T>): T? {
    val positional = arguments.filter { it !is PyKeywordArgument }
    val argument = positional.getOrNull(index) ?: keyword?.let { argumentList?.getKeywordArgument(it)?.valueExpression }
    return if (cls.isInstance(argument)) cls.cast(argument) else null
  }

  fun <T : PsiElement> getArgument(index: Int, cls: Class<T>): T? = getArgument(index, null, cls)

  fun getKeywordArgument(keyword: String): PyExpression? = argumentList?.getKeywordArgument(keyword)?.valueExpression

  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyCallExpression(this)
}

class PyListLiteralExpression(vararg elements: PyExpression) : PyElementImpl(*elements), PySequenceExpression {
  override val elements: Array<PyExpression> get() = children.filterIsInstance<PyExpression>().toTypedArray()
  override val text: String get() = elements.joinToString(", ", "[", "]") { it.text }
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyExpression(this)
}

class PyTupleExpression(vararg elements: PyExpression) : PyElementImpl(*elements), PySequenceExpression {
  override val elements: Array<PyExpression> get() = children.filterIsInstance<PyExpression>().toTypedArray()
  override val text: String get() = elements.joinToString(", ", "(", ")") { it.text }
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyExpression(this)
}

/**
 * The plug-in allows several targets and visits an assignment through visitPyAssignmentStatement,
 * but this stub has one target and visits it through visitPyElement.
 */
class PyAssignmentStatement(target: PyTargetExpression, value: PyExpression) : PyElementImpl(target, LeafPsiElement(" = "), value), PyStatement {
  val target: PyTargetExpression get() = children[0] as PyTargetExpression
  val assignedValue: PyExpression get() = children[2] as PyExpression
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyElement(this)
}

/**
 * Like the from-import and class nodes, this has no acceptPy of its own and reaches
 * visitPyElement, where the plug-in calls a dedicated visit method.
 */
class PyExpressionStatement(expression: PyExpression) : PyElementImpl(expression), PyStatement {
  val expression: PyExpression get() = children[0] as PyExpression
}

class PyStatementList(vararg statements: PsiElement) : PyElementImpl(*statements) {
  override val text: String get() = children.joinToString("") { "    " + it.text + "\n" }
}

/** `@name(arguments)` before a function; [target] is the function it decorates. */
class PyDecorator(callee: PyExpression, vararg arguments: PyExpression) : PyCallExpression(callee, *arguments) {
  override val text: String get() = "@" + callee!!.text + argumentList!!.text
  val name: String? get() = (callee as? PyReferenceExpression)?.name
  val qualifiedName: QualifiedName? get() = (callee as? PyReferenceExpression)?.asQualifiedName()
  val target: PyFunction? get() = parent?.parent as? PyFunction
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyDecorator(this)
}

class PyDecoratorList(vararg decorators: PyDecorator) : PyElementImpl(*decorators) {
  val decorators: Array<PyDecorator> get() = children.filterIsInstance<PyDecorator>().toTypedArray()
  override val text: String get() = children.joinToString("") { it.text + "\n" }
}

class PyFunction(override val name: String, decorators: PyDecoratorList?, body: PyStatementList)
  : PyElementImpl(*listOfNotNull(decorators, LeafPsiElement("def "), LeafPsiElement(name), LeafPsiElement("():\n"), body).toTypedArray()),
    PyStatement, PyQualifiedNameOwner, PsiNameIdentifierOwner, ScopeOwner {
  val decoratorList: PyDecoratorList? get() = children.firstOrNull() as? PyDecoratorList
  override val nameIdentifier: PsiElement get() = children.first { it.text == name && it is LeafPsiElement }
  /**
   * For a method the plug-in includes the class name, e.g. `main.Users.get`, but this stub always
   * gives `module.name`.
   */
  override val qualifiedName: String? get() = (containingFile as? PyFile)?.let { "${it.moduleName}.$name" }
  override fun acceptPy(visitor: PyElementVisitor) = visitor.visitPyFunction(this)
}

class PyClass(override val name: String, body: PyStatementList = PyStatementList())
  : PyElementImpl(LeafPsiElement("class "), LeafPsiElement(name), LeafPsiElement(":\n"), body), PyStatement, PyQualifiedNameOwner, PsiNameIdentifierOwner, ScopeOwner {
  override val nameIdentifier: PsiElement get() = children[1]
  override val qualifiedName: String? get() = (containingFile as? PyFile)?.let { "${it.moduleName}.$name" }
}


open class PyElementVisitor : PsiElementVisitor() {
  open fun visitPyElement(node: PyElement) = visitElement(node)
  open fun visitPyFile(node: PyFile) = visitFile(node)
  open fun visitPyExpression(node: PyExpression) = visitPyElement(node)
  open fun visitPyReferenceExpression(node: PyReferenceExpression) = visitPyExpression(node)
  open fun visitPyTargetExpression(node: PyTargetExpression) = visitPyExpression(node)
  open fun visitPyStringLiteralExpression(node: PyStringLiteralExpression) = visitPyExpression(node)
  open fun visitPyCallExpression(node: PyCallExpression) = visitPyExpression(node)
  open fun visitPyDecorator(node: PyDecorator) = visitPyElement(node)
  open fun visitPyFunction(node: PyFunction) = visitPyElement(node)
}

open class PyRecursiveElementVisitor : PyElementVisitor() {
  override fun visitElement(element: PsiElement) = element.acceptChildren(this)
}
