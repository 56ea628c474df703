/*
 * Callback contract that receives the URL, possibly null, when a page starts loading and when it
 * finishes.
 */
package app.registration

interface PageListener {
    fun onPageStarted(url: String?)
    fun onPageFinished(url: String?)
}
