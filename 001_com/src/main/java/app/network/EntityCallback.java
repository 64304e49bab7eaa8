package app.network;

import com.lanlenix.model.BaseEntity;

/**
 * Receives a parsed result entity (callers cast it to the entity class of their request).
 */
public interface EntityCallback {
    void onResult(BaseEntity entity);
}
