/*
 * Receives an entity read from the local cache, before any network reply.
 */
package app.api;

import com.lanlenix.model.BaseEntity;

public interface EntityCallback {
    void onLoaded(BaseEntity entity);
}
