/*
 * Gson exclusion strategy that drops any field marked with the Ignore annotation and leaves every
 * class in.
 */
package com.lanlenix.model.jsonutil;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

/**
 * description :跳过带有 {@link Ignore} 注解的 field
 *
 */
public class IgnoreStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {

        java.util.Collection<Annotation> annotations = f.getAnnotations();

        // The Ignore annotation has RUNTIME retention, which lets it be found here; type identity
        // picks it out from the field's other annotations.
        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == Ignore.class) {
                return true;
            }
        }
        return false;
    }
  
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is excluded, so only annotated fields are affected.
        return false;
    }
}
