package app.tags

/**
 * Each entry carries an icon index matching its declaration order, 0 through 20.
 */
enum class TagType( private val icon: Int) {
    Hot(0), New(1), Near(2),
    Anonymous(3), Top(4),
    GroupChat(5), Casual(6),
    Photos(7), Vent(8),
    Critique(9), LetsDoSomething(10),
    Support(11), Official(12),
    MyPosts(13), City(14),
    Country(15), General(16),
    My(17), Audio(18),
    MalesOnly(19), FemalesOnly(20)
}
