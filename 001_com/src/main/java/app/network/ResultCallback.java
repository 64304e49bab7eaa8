package app.network;

import com.lanlenix.model.BaseEntity;

/**
 * Receives an entity read from the local cache.
 */
public interface ResultCallback {
    /**
     * Called on the requesting thread with the parsed cached entity, before the network request is
     * queued.
     */
    void onEntity(BaseEntity entity);


}
