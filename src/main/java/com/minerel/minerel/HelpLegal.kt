/*
 * Builds a help and legal screen: onCreate inflates the view binding, makes it the content view,
 * sets dark status bar icons, and wires each row and icon to one of four app.clicks listeners.
 * Each listener gets this activity and an integer from DEFAULT_VALUE to DEFAULT_VALUE+3. It then
 * fills the header title and version label.
 */
package com.minerel.minerel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.ui.binding.HelpLegalBinding
import app.clicks.HelpLegalActionListener
import app.clicks.HelpLegalLinkListener
import app.clicks.HelpLegalMenuListener
import app.clicks.HelpLegalSafetyListener

class HelpLegal : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HelpLegalBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must come before setContentView and before every binding access below.
        binding = HelpLegalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // dark status bar icons on a light background
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = true

        // With DEFAULT_VALUE = 0, the integers passed here range from 0 to 3.
        binding.help.setOnClickListener(HelpLegalMenuListener(this, DEFAULT_VALUE))
        binding.terms.setOnClickListener(HelpLegalMenuListener(this, DEFAULT_VALUE+1))
        binding.privacy.setOnClickListener(HelpLegalLinkListener(this, DEFAULT_VALUE+1))
        binding.safetyTips.setOnClickListener(HelpLegalSafetyListener(this, DEFAULT_VALUE+1))
        binding.reportBug.setOnClickListener(HelpLegalActionListener(this, DEFAULT_VALUE+1))
        binding.contactUs.setOnClickListener(HelpLegalMenuListener(this, DEFAULT_VALUE+2))
        binding.helpIcon.setOnClickListener(HelpLegalLinkListener(this, DEFAULT_VALUE+2))
        binding.termsIcon.setOnClickListener(HelpLegalSafetyListener(this, DEFAULT_VALUE+2))
        binding.privacyIcon.setOnClickListener(HelpLegalActionListener(this, DEFAULT_VALUE+2))
        binding.safetyIcon.setOnClickListener(HelpLegalMenuListener(this, DEFAULT_VALUE+3))
        binding.bugIcon.setOnClickListener(HelpLegalLinkListener(this, DEFAULT_VALUE))
        binding.contactIcon.setOnClickListener(HelpLegalSafetyListener(this, DEFAULT_VALUE))
        binding.include.headerTitle.text = getString(R.string.help_legal)
        // Formats the version_x resource with the literal version text as its argument.
        binding.versionIcon.text = getString(R.string.version_x, "12.5.1")
        binding.include.backButton.setOnClickListener(HelpLegalActionListener(this, DEFAULT_VALUE))


    }

    companion object {
        /**
         * Base for every listener integer; changing it shifts all of them together.
         */
        const val DEFAULT_VALUE = 0
    }
}
