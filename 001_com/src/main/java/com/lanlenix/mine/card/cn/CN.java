/*
 * Serializable interface whose implementers return a string from chinese().
 */
package com.lanlenix.mine.card.cn;

import java.io.Serializable;

public interface CN extends Serializable {
	String chinese();
}
