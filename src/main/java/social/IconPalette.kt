/*
 * Holds two shared lookup tables: sixteen icon glyph strings and eight color integers.
 */
package social

object IconPalette {
    var iconGlyphs = arrayOf(
        "\uf13d",
        "\uf069",
        "\uf0e7",
        "\uf02d",
        "\uf0f3",
        "\uf1ba",
        "\uf0c2",
        "\uf0c6",
        "\uf12e",
        "\uf2dc",
        "\uf0e9",
        "\uf1e3",
        "\uf206",
        "\uf21a",
        "\uf239",
        "\uf1b9"
    )
    /**
     * The colors are exposed through toList as a read-only List, though the var itself can still
     * be reassigned.
     */
    var colors = arrayOf(
        -13947582,
        -9695709,
        -7497298,
        -2554839,
        -279950,
        -7681754,
        -23296,
        -4934476
    ).toList()
}
