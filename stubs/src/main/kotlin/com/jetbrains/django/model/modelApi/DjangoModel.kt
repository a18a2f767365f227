// Stand-in for the Django plug-in's model analysis: not the real implementation. The fields and the
// class are set by the example or test.
package com.jetbrains.django.model.modelApi

import com.jetbrains.python.psi.PyClass
import com.jetbrains.python.psi.PyTargetExpression
import com.jetbrains.python.psi.types.TypeEvalContext

/** A field of a model: the target it is assigned to and its Django type, e.g. `ForeignKey`. */
class DjangoField(val field: PyTargetExpression, val fieldTypeName: String, val isPrimaryKey: Boolean = false) {
  val name: String get() = this.field.name
}

class DjangoModelClass(val pyClass: PyClass, private val fields: List<DjangoField>) {
  init {
    models[pyClass] = this
  }

  fun getFields(context: TypeEvalContext): List<DjangoField> = fields

  fun getPrimaryKeyField(context: TypeEvalContext): DjangoField? = fields.firstOrNull { it.isPrimaryKey }

  companion object {
    private val models = java.util.WeakHashMap<PyClass, DjangoModelClass>()

    /** The model a class declares, or null for a class that is no model. */
    @JvmStatic
    fun fromPyClass(pyClass: PyClass): DjangoModelClass? = models[pyClass]
  }
}
