package com.skydoves.bindables

import com.telvolio.fast.BR

import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

/**
 * BindingManager finds the binding ids that the BR class generates for bindable properties.
 */
object BindingManager {

  /** Java Beans property prefix for boolean type. */
  private const val JAVA_BEANS_BOOLEAN: String = "is"

  /** Java Beans property prefix for getter. */
  private const val JAVA_BEANS_GETTER: String = "get"

  /** Java Beans property prefix for setter. */
  private const val JAVA_BEANS_SETTER: String = "set"

  /** The BR fields by name, e.g. "submitted" to BR.submitted. */
  private val bindingFieldsMap: Map<String, Int> by lazy {
    // Reflection over every public BR field, done once on the first lookup. getInt(null) works
    // because the fields are static ints.
    BR::class.java.fields.associate { it.name to it.getInt(null) }
  }

  /**
   * Returns the binding id of [property]; a Java-Beans boolean name such as "isSubmitted" is
   * looked up as "submitted". A name without a BR field gives [BR._all].
   */
  fun getBindingIdByProperty(property: KProperty<*>): Int {
    // Only the "is" prefix is removed here, so a property named like "getX" keeps its name.
    return bindingFieldsMap[property.name.removeBeansPrefix(JAVA_BEANS_BOOLEAN)] ?: BR._all
  }

  /**
   * Returns the binding id of the property [function] reads or writes, such as "getSubmitted",
   * "setSubmitted" or "isSubmitted" for "submitted". A name without a BR field gives [BR._all].
   */
  fun getBindingIdByFunction(function: KFunction<*>): Int {
    // Prefixes are removed in the order get, set, is. For example, "getIsX" ends as "x".
    val name = function.name
      .removeBeansPrefix(JAVA_BEANS_GETTER)
      .removeBeansPrefix(JAVA_BEANS_SETTER)
      .removeBeansPrefix(JAVA_BEANS_BOOLEAN)
    return bindingFieldsMap[name] ?: BR._all
  }

  private fun String.removeBeansPrefix(prefix: String): String {
    // The letter after the prefix must be uppercase, so "issue" and "settle" stay whole. A bare
    // "is" is also kept, by the length check.
    return if (length > prefix.length && startsWith(prefix) && this[prefix.length].isUpperCase()) {
      substring(prefix.length).replaceFirstChar { it.lowercaseChar() }
    } else {
      this
    }
  }
}
