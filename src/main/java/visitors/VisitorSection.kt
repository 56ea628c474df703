/*
 * Section entry in the visitors list, carrying a title, subtitle and position.
 */
package visitors

internal class VisitorSection(): VisitorBase() {
    var title: String = ""
    var subtitle: String = ""
    var position: Int = 0
}
