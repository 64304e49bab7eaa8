/*
 * Lists six return codes, with Success first; Java allows the trailing comma.
 */
package com.lanlenix.quotation.other.talib;

public enum RetCode {
	Success,
	BadParam,
	OutOfRangeStartIndex,
	OutOfRangeEndIndex,
	AllocErr,
	InternalError,
}
