/*
 * Gives Gson one adapter for a base type that tags each JSON object with a label naming its
 * subtype. registerSubtype fills two mirrored maps, label to class and class to label. create
 * looks the label up from the class on write and the class up from the label on read, and hands
 * the rest of the object to the subtype's own adapter. Subtypes must be registered before Gson
 * first asks for the base type's adapter, because the delegate adapters are fixed when create
 * runs.
 */
package com.app.picker.util.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes the registered subtypes of [baseType] as JSON objects whose [typeFieldName]
 * field names the subtype (its simple class name). With [maintainType] the subtype's own JSON
 * already holds that field and keeps it; otherwise it is added on write and removed on read.
 * A Kotlin object reads back as its one instance.
 */
class SubtypeFactory<T : Any>(
    private val baseType: Class<T>,
    private val typeFieldName: String,
    private val maintainType: Boolean
) : TypeAdapterFactory {
    private val labelToSubtype = LinkedHashMap<String, Class<out T>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<out T>): SubtypeFactory<T> {
        val label = type.simpleName
        // Both maps are checked, so a second class with the same simple name in another package is
        // rejected with IllegalArgumentException, as is the same class registered twice.
        require(!labelToSubtype.containsKey(label) && !subtypeToLabel.containsKey(type)) { "$label is already registered" }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Only the exact base type is handled; a request for a subtype itself returns null and
        // falls through to Gson's other factories.
        if (type.rawType != baseType) return null
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        // getDelegateAdapter skips this factory, so each subtype gets the adapter Gson would use
        // without it, and the base adapter never calls itself.
        val delegates = labelToSubtype.mapValues { gson.getDelegateAdapter(this, TypeToken.get(it.value)) }
        val adapter = object : TypeAdapter<Any>() {
            override fun write(out: JsonWriter, value: Any) {
                // The lookup uses the exact runtime class, so an instance of a subclass of a
                // registered subtype is refused here.
                val label = subtypeToLabel[value.javaClass]
                    ?: throw JsonParseException("cannot write ${value.javaClass.name}: not a registered subtype of ${baseType.name}")
                @Suppress("UNCHECKED_CAST")
                val fields = (delegates.getValue(label) as TypeAdapter<Any>).toJsonTree(value).asJsonObject
                if (maintainType) {
                    elementAdapter.write(out, fields)
                    return
                }
                if (fields.has(typeFieldName)) {
                    throw JsonParseException("cannot write ${value.javaClass.name}: it has a field named $typeFieldName")
                }
                // The label goes in first and the fields are copied after it, so a Circle with
                // radius 2 and the field name kind is written as {"kind":"Circle","radius":2}.
                val json = JsonObject()
                json.addProperty(typeFieldName, label)
                for ((name, element) in fields.entrySet()) json.add(name, element)
                elementAdapter.write(out, json)
            }

            override fun read(reader: JsonReader): Any? {
                val json = elementAdapter.read(reader).asJsonObject
                // Without maintainType the label is taken out of the parsed object, so the
                // subtype's adapter never sees it; with maintainType the field stays for the
                // subtype to read.
                val labelElement = if (maintainType) json.get(typeFieldName) else json.remove(typeFieldName)
                    ?: throw JsonParseException("cannot read ${baseType.name}: no field named $typeFieldName")
                val label = labelElement.asString
                val subtype = labelToSubtype[label]
                    ?: throw JsonParseException("cannot read ${baseType.name}: unknown subtype $label")
                // A Kotlin object comes back as its existing INSTANCE; for an ordinary class
                // singleInstance gives null and the delegate builds a new value.
                singleInstance(subtype)?.let { return it }
                return delegates.getValue(label).fromJsonTree(json)
            }
        }.nullSafe()
        @Suppress("UNCHECKED_CAST")
        return adapter as TypeAdapter<R>
    }

    /**
     * A missing or unreadable static INSTANCE field gives null through runCatching, and a value
     * that is not of the class is dropped too.
     */
    private fun singleInstance(type: Class<*>): Any? =
        runCatching { type.getField("INSTANCE").get(null) }.getOrNull()?.takeIf { type.isInstance(it) }
}
