package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor
import l9.k_2
import l9.n_2
import l9.s_2
import l9.w_2
import n9.c_2

class MemesJsonAdapter(
    moshi: w_2
) : k_2<Memes>() {
    private val options: n_2.a_2 = n_2.a_2.a("success", "data")

    private val nullableBooleanAdapter: k_2<Boolean?> = moshi.c(
            Boolean::class.javaObjectType,
            emptySet(), "success")

    private val nullableMemeDataAdapter: k_2<MemeData?> = moshi.c(
            MemeData::class.java,
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<Memes>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").
                append("Memes").append(')')
    }

    override fun fromJson(reader: n_2): Memes {
        reader.g()

        var success: Boolean? = null
        var data: MemeData? = null
        var mask0 = -1
        while (reader.n()) {
            when (reader.b0(options)) {
                -1 -> {
                    reader.d0()
                    reader.e0()
                }

                0 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    // Clearing bit 0 marks "success" as present, even when its JSON value was
                    // null, so the default is not applied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    data = nullableMemeDataAdapter.fromJson(reader)
                    // Clearing bit 1 marks "data" as present; a JSON null still counts as
                    // supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

            }
        }
        reader.j()
        // Every property read: use the primary constructor; otherwise the default-args constructor fills in the rest.
        return if (mask0 == 0xfffffffc.toInt()) {
            Memes(
                    success = success,
                    data = data
            )
        } else {
            // The synthetic constructor takes the fields, the mask and a marker argument; it is
            // looked up once and cached, and a race only repeats the lookup.
            val localConstructor: Constructor<Memes> = this.constructorRef ?:
                    Memes::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            MemeData::class.java, Int::class.javaPrimitiveType, c_2.c).also {
                        this.constructorRef = it }
            // A set bit in mask0 tells that constructor to use the property's default for that
            // parameter; the trailing null fills the marker slot.
            localConstructor.newInstance(
                    success,
                    data,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: s_2, value_: Memes?) {
        // This adapter never writes null itself; callers that need it must wrap the adapter as the
        // message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.q("success")
        this.nullableBooleanAdapter.toJson(writer, value_.success)
        writer.q("data")
        this.nullableMemeDataAdapter.toJson(writer, value_.data)
        writer.k()
    }
}
