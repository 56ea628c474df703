package app.files

import java.io.File

fun File.copyTo(target: File): File {
    if (!this.exists()) {
        throw NoSuchFileException(this)
    }

    // An existing target is deleted first, so directories and files are replaced, not merged.
    if (target.exists() && !target.delete()) {
        throw FileAlreadyExistsException(this, target, "Tried to overwrite the destination, but failed to delete it.")
    }

    if (this.isDirectory) {
        // mkdirs returns false if the directory could not be created; only the top directory is
        // made, contents are not copied.
        if (!target.mkdirs()) throw FileSystemException(this, target, "Failed to create target directory.")
    } else {
        target.parentFile?.mkdirs()
        this.inputStream().use { input -> target.outputStream().use { output -> input.copyTo(output) } }
    }

    return target
}

/** Copies one file over another (the audio upload keeps the sent take under its media id). */
object FileCopier {
    fun copyFile(source: File, target: File): File = source.copyTo(target)
}
