/*
 * Checks that the evolution DTOs survive a JSON round trip. The cases cover the Ok, Warning and
 * Error load results, leaves for all four PyInterpreterRef kinds, an action row, and decoding with
 * omitted fields. The load result is decoded polymorphically, with its class named by the type
 * key.
 */
package com.intellij.python.sdk.common.evolution

import com.intellij.ide.ui.icons.IconId
import com.intellij.python.sdk.common.PyInterpreterRef
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EvoDtoTest {
  private val icon = IconId("icons/python.svg")

  private fun roundTrip(value: EvoLoadResultDto): EvoLoadResultDto =
    Json.decodeFromString<EvoLoadResultDto>(Json.encodeToString(value))

  @Test
  fun `a load result with every kind of leaf round-trips`() {
    val option = EvoAddNewOptionDto("venv", "t-venv", listOf(EvoBasePythonDto(title = "3.12", icon = icon, token = "b")), installable = true)
    val refs = listOf(PyInterpreterRef.ExistingSdk("sdk"), PyInterpreterRef.DetectedPath("/usr/bin/python3"),
                      PyInterpreterRef.CreateEnv("t", folder = ".venv"), PyInterpreterRef.Autoconfigure("uv"))
    // The four interpreter leaves differ only in their ref; the action row adds recreate options,
    // versions, bases and its owner node id.
    val leaves = refs.map { EvoLeafDto(title = it.toString(), icon = icon, kind = EvoLeafKind.INTERPRETER, ref = it) } +
                 EvoLeafDto(title = "recreate", icon = icon, kind = EvoLeafKind.ACTION_ROW, recreate = EvoRecreateDto(listOf(option), true),
                            createVersions = listOf(option), bases = option.bases, ownerNodeId = "n")
    val ok = EvoLoadResultDto.Ok(listOf(EvoSectionDto(label = "Installed", leaves = leaves, addNewEnv = EvoAddNewDto("env", "/p", listOf(option)))), true)
    assertEquals(ok, roundTrip(ok))
    assertEquals(EvoLoadResultDto.Warning("w"), roundTrip(EvoLoadResultDto.Warning("w")))
    assertEquals(EvoLoadResultDto.Error("e"), roundTrip(EvoLoadResultDto.Error("e")))
  }

  @Test
  fun `omitted fields take their defaults`() {
    // Only title, icon and kind are given for the leaf, and no label is given for the section.
    val ok = Json.decodeFromString<EvoLoadResultDto>("""{"type":"${EvoLoadResultDto.Ok::class.qualifiedName}","sections":[{"leaves":[{"title":"t","icon":{"path":"i"},"kind":"ADD_NEW"}]}]}""")
    assertEquals(EvoLoadResultDto.Ok(listOf(EvoSectionDto(leaves = listOf(EvoLeafDto(title = "t", icon = IconId("i"), kind = EvoLeafKind.ADD_NEW))))), ok)
    // The two missing fields decode as null and true.
    assertEquals(EvoRecreateRequestDto("/env", "b", null, true), Json.decodeFromString<EvoRecreateRequestDto>("""{"envHomePath":"/env","baseToken":"b"}"""))
    val node = Json.decodeFromString<EvoNodeDto>("""{"id":"n","label":"l","icon":{"path":"i"}}""")
    // A node given without kind or fus id yields stats of kind OTHER and a null id.
    assertEquals(EvoNodeStats(EvoNodeKind.OTHER, null), EvoNodeStats.of(node))
  }

  @Test
  fun `node stats keep kind and fus id`() {
    // The stats copy the node's kind and fus id; the last constructor argument does not appear in
    // them.
    assertEquals(EvoNodeStats(EvoNodeKind.TOOL, "uv"), EvoNodeStats.of(EvoNodeDto("n", "l", icon, EvoNodeKind.TOOL, "uv", "step")))
  }
}
