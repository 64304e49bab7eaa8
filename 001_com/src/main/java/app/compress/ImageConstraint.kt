/*
 * An image rule in which compress returns the processed file and isCompressed reports a done
 * state.
 */
package app.compress

import java.io.File

/**
 * Constraint interface.
 */
interface ImageConstraint {
    fun compress(imageFile: File): File
    fun isCompressed(imageFile: File): Boolean
}
