// Stand-in for the IDE platform API: not the real implementation.
// Serves the extensions registered in every META-INF/plugin.xml on the class path, and those a caller
// registers in code.
package com.intellij.openapi.extensions

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class ExtensionPointName<T : Any>(val name: String) {
  val extensionList: List<T>
    get() = point.extensions

  val point: ExtensionPoint<T>
    get() = ExtensionPoint(name)

  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}

class ExtensionPoint<T : Any>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensions: List<T>
    get() = PluginDescriptors.instances(name) as List<T> + (PluginDescriptors.registered[name].orEmpty() as List<T>)

  /** Registers an extension until [parentDisposable] is disposed, as a plug-in loaded at run time does. */
  fun registerExtension(extension: T, parentDisposable: Disposable) {
    PluginDescriptors.registered.getOrPut(name, ::mutableListOf) += extension
    Disposer.register(parentDisposable) { PluginDescriptors.registered[name]?.remove(extension) }
  }
}

/** Reads the descriptors: `<extensions defaultExtensionNs="ns"><tag implementation="..."/>` registers on `ns.tag`. */
object PluginDescriptors {
  internal val registered = mutableMapOf<String, MutableList<Any>>()
  private val created = mutableMapOf<String, List<Any>>()

  private val documents by lazy {
    PluginDescriptors::class.java.classLoader.getResources("META-INF/plugin.xml").toList().map { url ->
      url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
    }
  }

  private fun Element.attributeMap(): Map<String, String> = (0 until attributes.length).associate { attributes.item(it).nodeName to attributes.item(it).nodeValue }

  /** Attributes of every element named [tagName] in the descriptors, e.g. the `action`s. */
  fun elements(tagName: String): List<Map<String, String>> =
    documents.flatMap { document -> document.getElementsByTagName(tagName).let { nodes -> (0 until nodes.length).map { (nodes.item(it) as Element).attributeMap() } } }

  /** Attributes of every extension registered on each extension point in the descriptors, in class-path order. */
  val declarations: Map<String, List<Map<String, String>>> by lazy {
    val result = mutableMapOf<String, MutableList<Map<String, String>>>()
    for (document in documents) {
      val groups = document.getElementsByTagName("extensions")
      for (i in 0 until groups.length) {
        val group = groups.item(i) as Element
        val ns = group.getAttribute("defaultExtensionNs")
        val children = group.childNodes
        for (j in 0 until children.length) {
          val child = children.item(j) as? Element ?: continue
          result.getOrPut("$ns.${child.tagName}", ::mutableListOf) += child.attributeMap()
        }
      }
    }
    result
  }

  @Synchronized
  fun instances(epName: String): List<Any> = created.getOrPut(epName) {
    declarations[epName].orEmpty().mapNotNull { attributes ->
      val className = attributes["implementation"] ?: attributes["implementationClass"] ?: attributes["instance"]
      className?.let { instantiate(Class.forName(it)) }
    }
  }

  /** A Kotlin object answers its INSTANCE; any other class is built from its no-argument constructor. */
  fun instantiate(cls: Class<*>): Any =
    runCatching { cls.getField("INSTANCE").get(null) }.getOrNull()
    ?: cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
}
