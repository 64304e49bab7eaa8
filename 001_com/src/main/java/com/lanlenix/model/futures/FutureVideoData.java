package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

/**
 * FutureVideoData reply.
 */
public class FutureVideoData extends BaseEntity {
}
