/*
 * A command-line tool that looks up a kotlinx serializer by kind name, decodes a JSON document
 * with it, and prints the value and its re-encoding. LinterConfigurationProvider stays registered
 * on the configuration serializer extension point for the whole run. Because of that, a
 * set-configuration request carrying an example.linter envelope decodes to LinterConfiguration.
 * The registration is disposed in finally, whether or not decoding succeeds.
 */
package example

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.util.Disposer
import com.intellij.python.pytools.common.PyToolConfigurationDto
import com.intellij.python.pytools.common.PyToolConfigurationSerializerProvider
import com.intellij.python.pytools.common.PyToolRequest
import com.intellij.python.pytools.common.PyToolSdkRequest
import com.intellij.python.pytools.common.PyToolSetConfigurationRequest
import com.intellij.python.pytools.common.PyToolSetEnabledRequest
import com.intellij.python.pytools.common.PyToolSetPathRequest
import com.intellij.python.pytools.common.PyToolStateDto
import com.intellij.python.sdk.common.evolution.EvoLoadResultDto
import com.intellij.python.sdk.common.evolution.EvoNodeDto
import com.intellij.python.sdk.common.evolution.EvoNodeStats
import java.io.File
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/** A tool's configuration, as a tool's plug-in declares it. */
@Serializable
@SerialName("example.linter")
data class LinterConfiguration(val lineLength: Int = 88, val rules: List<String> = emptyList()) : PyToolConfigurationDto

/**
 * Pairs LinterConfiguration's class with its generated serializer, which writes and reads that
 * configuration's payload inside the envelope.
 */
object LinterConfigurationProvider : PyToolConfigurationSerializerProvider<LinterConfiguration> {
  override val configurationClass: KClass<LinterConfiguration> = LinterConfiguration::class
  override val serializer: KSerializer<LinterConfiguration> = LinterConfiguration.serializer()
}

/**
 * The keys are the accepted first arguments; an unknown or missing kind prints this list and
 * returns.
 */
private val kinds: Map<String, KSerializer<*>> = mapOf(
  "set-configuration" to serializer<PyToolSetConfigurationRequest>(),
  "request" to serializer<PyToolRequest>(),
  "sdk-request" to serializer<PyToolSdkRequest>(),
  "set-enabled" to serializer<PyToolSetEnabledRequest>(),
  "set-path" to serializer<PyToolSetPathRequest>(),
  "tool-state" to serializer<PyToolStateDto>(),
  "load-result" to serializer<EvoLoadResultDto>(),
  "node" to serializer<EvoNodeDto>(),
)

/**
 * Usage: CommonExample <kind> <json or file>. Decodes the document as that DTO through the
 * project's classes and prints it encoded again; malformed input prints the decoding error.
 */
fun main(args: Array<String>) {
  val kind = args.getOrNull(0)
  val serializer = kinds[kind] ?: return println("kinds: ${kinds.keys.joinToString()}")
  // The second argument is read as a file when one exists at that path, otherwise as the JSON
  // itself; with no second argument, one line is read from standard input.
  val input = args.getOrNull(1)?.let { if (File(it).isFile) File(it).readText() else it } ?: readln()
  // A tool's plug-in registers its configuration provider when it loads.
  val plugin = Disposer.newDisposable()
  ExtensionPointName.create<PyToolConfigurationSerializerProvider<*>>("com.intellij.python.pytools.configurationSerializerProvider")
    .point.registerExtension(LinterConfigurationProvider, plugin)
  try {
    @Suppress("UNCHECKED_CAST")
    val typed = serializer as KSerializer<Any?>
    val value = Json.decodeFromString(typed, input)
    println("decoded: $value")
    println("encoded: ${Json.encodeToString(typed, value)}")
    // Only node documents also print their stats.
    if (value is EvoNodeDto) println("stats: ${EvoNodeStats.of(value)}")
  }
  catch (e: SerializationException) {
    println("error: ${e.message}")
  }
  finally {
    Disposer.dispose(plugin)
  }
}
