/*
 * Lists three named download outcomes; no values or behavior are attached.
 */
package com.minerel.minerel.database

enum class DownloadResult {
    Success,
    SuccessButZero,
    Failure
}
