package app.rules

import kotlin.jvm.internal.Lambda

// true for words shorter than five characters
internal object ShortWordFilter : Lambda<Any>(1), (Any) -> Any {
	override fun invoke(s: Any): Any {
		s as String
		// Words of exactly five characters return false; only lengths 0 to 4 count as short.
		return s.length < 5
	}
}
