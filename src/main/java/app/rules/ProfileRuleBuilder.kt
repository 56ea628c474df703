/*
 * Turns a Profile's free-text answers and two numeric fields into weighted rule triples stored
 * back on the profile. generateRules fills one list with (key, phrase, weight) entries and one
 * with (key, number, weight) entries, passing each text field through extractPhrases.
 * extractPhrases splits the text on punctuation and connective words, removes filler wording and
 * crude plural or verb endings, and drops stop words, short entries and duplicates. The profile's
 * m_bGeneratingRules flag and its two rule lists act as shared state, so a profile's rules are
 * built once and later calls return early.
 */
package app.rules

import android.util.Log
import com.minerel.minerel.database.models.Profile
import app.coroutines.report
import app.util.splitNonEmpty

object ProfileRuleBuilder {
	fun generateRules(profile: Profile) {
		if (profile.m_bGeneratingRules) {
			return
		}
		// Returns only when both lists are non-null; if either is null, both are replaced and
		// rebuilt from scratch.
		if (profile.vEssayRules != null && profile.vValueRules != null) {
			return
		}
		// The flag is cleared after the try block, so an exception reported by the catch still
		// clears it. The lists then keep whatever was added before the failure, and because both
		// are non-null, later calls keep that partial result.
		profile.m_bGeneratingRules = true
		try {
			profile.vEssayRules = ArrayList()
			profile.vValueRules = ArrayList()
			if (profile.origins.isNotEmpty()) {
				profile.vEssayRules?.add(Triple("country", profile.origins.lowercase(), 10L))
			}
			// Zero or negative values add no rule.
			if (profile.offspring != null && profile.offspring!!.toInt() > 0) {
				profile.vValueRules?.add(Triple("offspring", profile.offspring!!.toLong(), 10L))
			}
			if (profile.maritalStatus != null && profile.maritalStatus!!.toInt() > 0) {
				profile.vValueRules?.add(Triple("marital", profile.maritalStatus!!.toLong(), 10L))
			}
			// Pet peeves get weight 5 and every other field gets 10. Only favorites and sports
			// pass the media flag, which also drops the entries "mov", "book" and "music".
			for (s in extractPhrases(profile.conversationTopics, false)) {
				profile.vEssayRules?.add(Triple("conversation", s, 10L))
			}
			for (s in extractPhrases(profile.petPeeves, false)) {
				profile.vEssayRules?.add(Triple("petpeeves", s, 5L))
			}
			for (s in extractPhrases(profile.interests, false)) {
				profile.vEssayRules?.add(Triple("interests", s, 10L))
			}
			for (s in extractPhrases(profile.favorites, true)) {
				profile.vEssayRules?.add(Triple("favorites", s, 10L))
			}
			for (s in extractPhrases(profile.sports, true)) {
				profile.vEssayRules?.add(Triple("sports", s, 10L))
			}
		} catch (e: Exception) {
			report(e)
		}
		profile.m_bGeneratingRules = false
		Log.d("DemoApp", "Generated " + (profile.vEssayRules?.size ?: 0) + " essay rules")
	}

	fun extractPhrases(stringify: String, bIsMedia: Boolean): ArrayList<String> {
		// main split
		if (stringify.isEmpty()) {
			return ArrayList()
		}
		val parts = stringify.splitNonEmpty('.', ',', ';', '!', '?', '(', ')', '\n', ':', '/', '"').toTypedArray()
		for (i in parts.indices) {
			// Each piece is trimmed and lowercased in place, so all later matching runs on
			// lowercase text.
			parts[i] = parts[i].trim().lowercase()
		}
		var v = parts.toMutableList() as ArrayList<String>

		// remove etc
		v.removeAll { it == "etc" }

		// Analyze phrases and split them up around and / or / but
		val v2 = ArrayList<String>()
		// Only the first connective found, checked in this order, is used, and the phrase is split
		// once at its first occurrence. So "a and b and c" yields "a" and "b and c", and the
		// remainder is not split again.
		for (s in v) {
			if (s.contains(" and ")) {
				val index = s.indexOf(" and ")
				v2.add(s.substring(0, index))
				// The offset 5 is the length of " and ", so both surrounding spaces are dropped.
				v2.add(s.substring(index + 5))
			} else if (s.contains(" but ")) {
				val index = s.indexOf(" but ")
				v2.add(s.substring(0, index))
				v2.add(s.substring(index + 5))
			} else if (s.contains(" or ")) {
				val index = s.indexOf(" or ")
				v2.add(s.substring(0, index))
				v2.add(s.substring(index + 4))
			} else if (s.contains(" since ")) {
				val index = s.indexOf(" since ")
				v2.add(s.substring(0, index))
				v2.add(s.substring(index + 7))
			} else if (s.contains(" because ")) {
				val index = s.indexOf(" because ")
				v2.add(s.substring(0, index))
				v2.add(s.substring(index + 9))
			} else if (s.contains(" such as ")) {
				val index = s.indexOf(" such as ")
				v2.add(s.substring(0, index))
				v2.add(s.substring(index + 9))
			} else {
				v2.add(s)
			}
		}
		v = v2

		// "we "->"i ", strip spaces and hyphens,
		for (i in v.indices) {
			if (v[i].startsWith("too ")) {
				// substring(3) leaves the leading space of the rest, and trim removes it; the "or
				// " case uses 2 for the same reason.
				v[i] = v[i].substring(3).trim()
			}
			if (v[i].startsWith("and ")) {
				v[i] = v[i].substring(3).trim()
			}
			if (v[i].startsWith("but ")) {
				v[i] = v[i].substring(3).trim()
			}
			if (v[i].startsWith("or ")) {
				v[i] = v[i].substring(2).trim()
			}
			if (v[i].contains(" too ")) {
				v[i] = v[i].replace(" too ", " ")
			}
			// Each replace acts on the result of the one before, as a plain substring match that
			// can also hit inside words. For example, "i am" first becomes "i'm", and the next
			// step removes that.
			v[i] = v[i]
					.replace("i am", "i'm")
					.replace("i'm", "")
					.replace("a fan of ", "")
					.replace("a great fan of", "")
					.replace("stuff", "")
					.replace("things", "")
					.replace("thing", "")
					.replace("we ", "i ")
					.replace("i like to", "")
					.replace("i like ", "")
					.replace("i do like", "")
					.replace("i do like to", "")
					.replace("i keep", "")
					.replace("mostly", "")
					.replace("pretty much", "")
					.replace("i like", "")
					.replace("a wide variety of", "")
					.replace("a variety of", "")
					.replace("from time to time", "")
					.replace("every once in a while", "")
					.replace("i know", "")
					.replace("very excited", "")
					.replace("i have read", "")
					.replace("i like to talk about ", "")
					.replace("things related to ", "")
					.replace("i'm watching ", "")
					.replace("i wanna say ", "")
					.replace("i want to say ", "")
					.replace("i'm listening to ", "")
					.replace("i like to watch ", "")
					.replace("i like watching ", "")
					.replace("i love to watch ", "")
					.replace("i love watching ", "")
					.replace("i love all things ", "")
					.replace("i like all things ", "")
					.replace("DAE", "")
					.replace("occasionally play", "")
					.replace("i get down with ", "")
					.replace("i like to listen to ", "")
					.replace("i like listening to ", "")
					.replace("i love to listen to ", "")
					.replace("i love listening to ", "")
					.replace("i'm very much into ", "")
					.replace("liked talking about ", "")
					.replace("love talking about ", "")
					.replace("you're looking to do ", "")
					.replace("i'm looking to do ", "")
					.replace("also ", "")
					.replace("possibly ", "")
					.replace("probably ", "")
					.replace("i love to ", "")
					.replace("i like to ", "")
					.replace("random ", "")
					.replace("i have a background in ", "")
					.replace("most recent shows were ", "")
					.replace("my favorite movie is ", "")
					.replace("frequently", "")
					.replace("often", "")
					.replace("usually", "")
					.replace("i'm getting into ", "")
					.replace("getting into ", "")
					.replace("i like talking about ", "")
					.replace("all things ", "")
					.replace("especially", "")
					.replace("i want to learn ", "")
					.replace("i like ", "")
					.replace("i love ", "")
					.replace("i enjoy ", "")
					.replace("i can enjoy ", "")
					.replace("of all sorts", "")
					.replace("currently", "")
					.replace("trying to", "")
					.replace("learning to", "")
					.replace("people that", "")
					.replace("people who", "")
					.replace("when i", "")
					.replace("when people", "")
					.replace("love being", "")
					.replace("i'm passionate about", "")
					.replace("i'm interested in", "")
					.replace("anything about", "")
					.replace("anything that has to do with", "")
					.trim()
			if (v[i].startsWith("to ")) {
				v[i] = v[i].substring(3)
			}
			if (v[i].startsWith("i ")) {
				v[i] = v[i].substring(2)
			}
			// The suffix steps run in sequence, so "movies" loses "ies" and becomes "mov", and
			// "cookies" becomes "cook". A word ending in "ie", such as "movie", becomes "movy".
			if (v[i].endsWith("ies")) {
				v[i] = v[i].substring(0, v[i].length - 3)
			}
			if (v[i].endsWith("s")) {
				v[i] = v[i].substring(0, v[i].length - 1)
			}
			if (v[i].endsWith("ing")) {
				v[i] = v[i].substring(0, v[i].length - 3)
			}
			if (v[i].endsWith("ie")) {
				v[i] = v[i].substring(0, v[i].length - 2) + "y"
			}
			// This is checked after the replacements; the blanked entry is removed later by the
			// blank filter.
			if (v[i].startsWith("not into")) {
				v[i] = ""
			}
			// Only the ends are trimmed; hyphens or spaces inside a phrase stay.
			v[i] = v[i].trim(' ', '-', ';', '\t')
		}

		// filter for media
		if (bIsMedia) {
			// This is an exact match on the stemmed forms, which is why "mov" appears rather than
			// "movie".
			v.removeAll { it == "mov" || it == "book" || it == "music" }
		}

		// filter for stop words and short words
		v.removeAll { stopWords.contains(it) }
		// Entries under three characters are dropped, so a two-letter stem never becomes a rule.
		v.removeAll { it.isBlank() || it.length < 3 }

		// distinct
		val set = HashSet<String>()
		// The HashSet removes duplicates but does not keep the input order.
		for (s in v) {
			set.add(s)
		}
		v = ArrayList(set)

		return v
	}

	// common words dropped from the extracted phrases
	val stopWords = linkedSetOf(
			"the", "of", "very", "to", "through", "and", "just", "a", "lol", "form", "in", "much", "is",
			"great", "it", "think", "you", "say", "that", "help", "he", "low", "was", "line", "for", "before",
			"on", "turn", "are", "cause", "with", "same", "as", "mean", "I", "differ", "his", "move",
			"they", "right", "be", "boy", "at", "old", "one", "too", "have", "does", "this", "tell",
			"from", "sentence", "or", "set", "had", "three", "by", "want", "but", "you're", "i'm",
			"her", "him",
	)
}

/** The profile's own rules (the form MinerelApplication.refreshUser calls). */
fun Profile.generateRules() = ProfileRuleBuilder.generateRules(this)
