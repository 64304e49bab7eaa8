/*
 * Supplies an empty AppGlideModule subclass that keeps all of Glide's default settings.
 */
package com.lanlenix.utils;

public class GlideConfiguration extends com.bumptech.glide.module.AppGlideModule {}
