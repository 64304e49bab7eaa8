package app.compress

/**
 * List of constraints should be checked against the image file.
 */
class ConstraintList {
    /**
     * Constraints keep insertion order, and duplicates are allowed.
     */
    val constraints = mutableListOf<ImageConstraint>()

    fun addConstraint(constraint: ImageConstraint){
        constraints += constraint
    }
}
