/*
 * Names eleven candle settings, with AllCandleSettings last at ordinal eleven.
 */
package com.lanlenix.quotation.other.talib;

public enum CandleSettingType {
	BodyLong,
	BodyVeryLong,
	BodyShort,
	BodyDoji,
	ShadowLong,
	ShadowVeryLong,
	ShadowShort,
	ShadowVeryShort,
	Near,
	Far,
	Equal,
    AllCandleSettings
}
