/*
 * Carries a topic id, and its toString prints the name SubEventModel.
 */
package app.album

data class TopicEvent(
    var topicId: Int
) {
    override fun toString() = "SubEventModel(topicId=$topicId)"
}
