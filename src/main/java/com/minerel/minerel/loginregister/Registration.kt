/*
 * Runs a multi-step sign-up flow. The first step is added without a back stack entry, and later
 * steps are pushed through showFragment. navigateBack pops those steps, or finishes the activity
 * when none remain. fragmentNames mirrors that stack and its size drives the progress bar; it is
 * saved in onSaveInstanceState and restored in onCreate. When no login token is held, onCreate
 * also starts a background loop that requests one.
 */
package com.minerel.minerel.loginregister


import com.minerel.minerel.database.*
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import app.clicks.ClickDispatcher3
import app.coroutines.CoroutineLauncher
import app.messaging.clamp
import app.messaging.showConnectivityError
import app.registration.PreregistrationStep1Fragment
import app.session.sessionToken as loginToken
import app.style.MinerelActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.ui.binding.ActivityRegistrationBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Registration : MinerelActivity() {
    lateinit var binding: ActivityRegistrationBinding
    /**
     * Holds one name per shown step, the first step included; its size times 15 sets the progress
     * bar.
     */
    var fragmentNames: ArrayList<String> = arrayListOf()

    companion object {
        const val INITIAL_INDEX = 0
    }

    fun navigateBack() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
            if (fragmentNames.size > 0)
                fragmentNames.removeAt(fragmentNames.size - 1)
            binding.continueButton.visibility = View.INVISIBLE
            // With two pushed steps, popping drops the list from 3 to 2 names, so progress becomes
            // 30; clamp(0, 100) matters once seven names would give 105.
            binding.registrationProgress.progress = (fragmentNames.count() * 15).clamp(0, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegistrationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.headerTitle.text = getString(R.string.sign_up)

        binding.back.setOnClickListener {
            navigateBack()
        }
        binding.continueButton.setOnClickListener {
            // Passed on to the step on top (ClickDispatcher3 case 10).
            ClickDispatcher3(this, 10).onClick(it)
        }

        if (savedInstanceState == null) {
            // Initial fragment.

            val newFragment = PreregistrationStep1Fragment()

            supportFragmentManager
                .beginTransaction()
                .add(R.id.registrationLayout, newFragment, null)
                .commit()

            fragmentNames.add("PreregistrationFragment")
        } else {
            // The fragment navigation data needs to be restored (as happens when the user switches apps)

            if (fragmentNames.size == INITIAL_INDEX) {
                try {
                    // A recreated activity starts with an empty list, so the saved one replaces
                    // it; a missing key makes !! throw, which is logged and leaves the list empty.
                    fragmentNames = savedInstanceState.getStringArrayList("AllFragments")!!
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }
            }
        }

        if (loginToken.isBlank()) {
            // Retry fetching the initialization token, waiting a little longer after each failure.
            defaultScope.launch {
                var retryDelayFactor = 1
                var hasShownMessageAlready = false

                // Makes at most 101 attempts; if every one fails, the loop ends and the token
                // stays blank.
                repeat(101) {
                    try {
                        Log.d("MinerelTest", "Retrieving initialization token")

                        val tokenResponse = api.getInitializationToken()
                        // A null response or model yields an empty token, which is stored and ends
                        // the loop without a retry.
                        val token = tokenResponse?.model?.Token ?: ""
                        with(MinerelApplication) {
                            // Once consent is decided it stays true; otherwise it becomes true
                            // only when the response's NeedsGDPR is true.
                            consentDecided =
                                if (!consentDecided) tokenResponse?.model?.NeedsGDPR == true else true
                        }

                        loginToken = token

                        Log.d("Minerel", "Assigned login token of $token")

                        return@launch
                    } catch (e: Exception) {
                        // Only the first failure is logged, but every failure shows the
                        // connectivity error on the main scope.
                        if (!hasShownMessageAlready) {
                            CoroutineLauncher.logException(e)
                        }

                        mainScope.launch { this@Registration.showConnectivityError() }

                        // Waits 1 s, 2 s and so on up to 16 s; after the 16 s wait the factor is
                        // 17 and is reset to 8, so later waits cycle from 8 s to 16 s.
                        delay(1000L * retryDelayFactor++)
                        hasShownMessageAlready = true

                        if (retryDelayFactor > 16)
                            retryDelayFactor = 8
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("AllFragments", fragmentNames)
    }

    override fun onBackPressed() {
        navigateBack()
    }

    fun showFragment(fragment: Fragment) {
        binding.continueButton.visibility = View.INVISIBLE
        // Pushes the step onto the back stack, tagged with its class name, so navigateBack can pop
        // it; the continue button stays hidden until setNextButtonVisible shows it.
        supportFragmentManager.beginTransaction()
            .add(R.id.registrationLayout, fragment, fragment.javaClass.name)
            .addToBackStack(fragment.toString())
            .commit()
        fragmentNames.add(fragment.javaClass.name)
        binding.registrationProgress.progress = (fragmentNames.count() * 15).clamp(0, 100)
    }

    fun setNextButtonVisible(visible: Boolean) {
        Log.d("Minerel", "Toggling next button")
        binding.continueButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
