/*
 * Announces a row inserted at nPSVIndex's index, then issues a zero-pixel scroll.
 */
package questionnaire

import kotlin.jvm.internal.Ref

fun QuestionnaireFragment.scrollToLanguage(
    nPSVIndex: Ref.IntRef
) {
    adapter.notifyItemInserted(nPSVIndex.element)
    binding!!.recyclerView.scrollBy(0, 0)
}
