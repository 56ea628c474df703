/*
 * Shows the bug-report screen from its view binding, gives the status bar dark icons, and hands
 * submit taps to ClickDispatcher4.
 */
package com.minerel.minerel

import android.os.Bundle
import androidx.core.view.WindowCompat
import app.ui.binding.ConvoMediaLeftBinding
import app.clicks.ClickDispatcher4
import app.style.MinerelActivity

class ReportBug : MinerelActivity() {
  companion object {
    @JvmField
    val DEFAULT_REPORT_CODE = 0
  }

  /**
   * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var binding : ConvoMediaLeftBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ConvoMediaLeftBinding.inflate(layoutInflater)
    setContentView(binding.rootView)

    val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
    windowInsetsController.apply {
      // True draws the status-bar icons dark.
      isAppearanceLightStatusBars = true
    }

    binding.submitBug.setOnClickListener(ClickDispatcher4(this, 3))
  }
}
