/*
 * Persisted model holding an id and a title, both strings.
 */
package com.lanlenix.model;

public class OrderMessContent extends CommonEntity {
    public String id;
    public String title;
}
