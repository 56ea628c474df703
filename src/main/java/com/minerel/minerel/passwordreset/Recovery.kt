/*
 * Hosts the account-recovery screens in one container, with a StartRecoveryFragment at the bottom
 * and further screens stacked over it. showFragment pushes each screen onto both the
 * FragmentManager back stack and fragmentStack. handleQueryTokens pops one screen from each, then
 * passes the results to the start fragment's processResults on its mainScope. The two stacks must
 * stay in step, since the list records which screens are open.
 */
package com.minerel.minerel.passwordreset

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher4
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponseQueryTokens
import app.ui.binding.ActivityPasswordRecoveryBinding
import kotlinx.coroutines.launch
import app.passwordrecovery.StartRecoveryFragment
import app.passwordrecovery.processResults
import app.passwordrecovery.ReportProblemFragment
import app.style.MinerelActivity

class Recovery : MinerelActivity() {

  private var viewModel = StartRecoveryFragment()
  lateinit var binding: ActivityPasswordRecoveryBinding
  @JvmField var fragmentStack: ArrayList<Fragment> = ArrayList()

  companion object {
    const val DEFAULT_STATE: Int = 0
  }

  fun handleQueryTokens(results: APIResponseQueryTokens) {

    // popBackStack is asynchronous, so the top screen leaves after this call returns; the start
    // fragment was never put on the back stack, so it is not popped here.
    supportFragmentManager.popBackStack()

    // The size check keeps removeAt from throwing on an empty list.
    if (fragmentStack.size > 0) {fragmentStack.removeAt(fragmentStack.size - 1)}
    binding.continueButton.visibility = View.INVISIBLE
    viewModel.mainScope.launch {
      viewModel.processResults(results)
    }
  }

  fun showFragment(fragment: Fragment) {

    binding.continueButton.visibility = View.INVISIBLE
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    fragmentTransaction.add(R.id.recoveryLayout, fragment, null)
    fragmentTransaction.addToBackStack(null)
    // Unlike the first commit in onCreate, this one may run after state is saved; the transaction
    // can then be lost on recreation.
    fragmentTransaction.commitAllowingStateLoss()
    fragmentStack.add(fragment)
  }

  /**
   * Recovery by e-mail instead (the forgotten-username step's "use my e-mail").
   */
  fun useMyFilledEMail() {
    showFragment(ReportProblemFragment())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    binding = ActivityPasswordRecoveryBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.headerTitle.text = getString(R.string.account_recovery)

    binding.back.setOnClickListener(ClickDispatcher4(this, 14))

    binding.continueButton.setOnClickListener(ClickDispatcher(this, 15))

    // On recreation the FragmentManager restores its fragments itself, so adding the start
    // fragment again would put a second copy in the container.
    if (savedInstanceState == null) {
      val fragmentTransaction = supportFragmentManager.beginTransaction()
      fragmentTransaction.add(R.id.recoveryLayout, viewModel, null)
      fragmentTransaction.commit()
      fragmentStack.add(viewModel)
    } else {
      // The restored screens, start screen first, stand in the order showFragment tracked them.
      fragmentStack.addAll(supportFragmentManager.fragments.filter { it.id == R.id.recoveryLayout })
      viewModel = fragmentStack[0] as StartRecoveryFragment
    }
  }
}
