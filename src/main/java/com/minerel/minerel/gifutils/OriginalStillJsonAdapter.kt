package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor
import l9.k_2
import l9.n_2
import l9.s_2
import l9.w_2
import n9.c_2

class OriginalStillJsonAdapter(
    moshi: w_2
) : k_2<OriginalStill>() {
    /**
     * Index order is url=0, width=1, height=2, and it must match the when cases and the bit
     * positions.
     */
    private val options: n_2.a_2 = n_2.a_2.a("url", "width", "height")

    private val stringAdapter: k_2<String> = moshi.c(
            String::class.java,
            emptySet(), "Url")

    @Volatile
    private var constructorRef: Constructor<OriginalStill>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OriginalStill").append(')')
    }

    override fun fromJson(reader: n_2): OriginalStill {
        reader.g()

        var Url: String? = null
        var Width: String? = null
        var Height: String? = null
        var mask0 = -1
        while (reader.n()) {
            when (reader.b0(options)) {
                -1 -> {
                    reader.d0()
                    reader.e0()
                }

                0 -> {
                    // An explicit JSON null is rejected, since Url cannot hold null and the
                    // default applies only to absent keys.
                    Url = stringAdapter.fromJson(reader) ?:
                            throw c_2.k("Url",
                            "url", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    Width = stringAdapter.fromJson(reader) ?:
                            throw c_2.k("Width",
                            "width", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    Height = stringAdapter.fromJson(reader) ?:
                            throw c_2.k("Height",
                            "height", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

            }
        }
        reader.j()
        // Every property read: use the primary constructor; otherwise the default-args constructor fills in the rest.
        return if (mask0 == 0xfffffff8.toInt()) {
            OriginalStill(
                    Url = Url as String,
                    Width = Width as String,
                    Height = Height as String
            )
        } else {
            // Three strings, the int mask and the marker select the default-args constructor,
            // which is cached after its first lookup.
            val localConstructor: Constructor<OriginalStill> = this.constructorRef ?:
            OriginalStill::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, c_2.c).also {
                this.constructorRef = it
            }
            // Missing fields stay null here, and the set bits in mask0 make the constructor
            // substitute "" for them.
            localConstructor.newInstance(
                    Url,
                    Width,
                    Height,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: s_2, value_: OriginalStill?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.q("url")
        this.stringAdapter.toJson(writer, value_.Url)
        writer.q("width")
        this.stringAdapter.toJson(writer, value_.Width)
        writer.q("height")
        this.stringAdapter.toJson(writer, value_.Height)
        writer.k()
    }
}
