/*
 * Holds the encryption parameters of one encrypted sample and mirrors them into a
 * MediaCodec.CryptoInfo that each instance creates once and hands out through
 * getFrameworkCryptoInfo. setCryptoInfo writes every value both to the public fields and to that
 * framework object. On API 24 and above, the block pattern also goes through the nested holder,
 * which keeps one reusable Pattern bound to the same CryptoInfo.
 */
package app.decoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;

import util.AppLogger;

public final class CryptoConfig {

	public final MediaCodec.CryptoInfo cryptoInfo;

	public final CryptoConfig.PatternHolderV24 patternHolder;

	public MediaCodec.CryptoInfo getFrameworkCryptoInfo() {
		return cryptoInfo;
	}

	/**
	 * Arrays are stored by reference in both places, so later changes to the caller's arrays show
	 * up in the fields and in the framework object.
	 */
	public void setCryptoInfo(
			int numSubSamples,
			int[] numBytesOfClearData,
			int[] numBytesOfEncryptedData,
			byte[] keyId,
			byte[] initializationVector,
			int mode,
			int encryptedBlocks,
			int clearBlocks) {
		this.subSampleCount = numSubSamples;
		this.clearSizes = numBytesOfClearData;
		this.encryptedSizes = numBytesOfEncryptedData;
		this.key = keyId;
		this.iv = initializationVector;
		this.mode = mode;
		this.encryptedBlocks = encryptedBlocks;
		this.clearBlocks = clearBlocks;

		cryptoInfo.numSubSamples = numSubSamples;
		cryptoInfo.numBytesOfClearData = numBytesOfClearData;
		cryptoInfo.numBytesOfEncryptedData = numBytesOfEncryptedData;
		cryptoInfo.key = keyId;
		cryptoInfo.iv = initializationVector;
		cryptoInfo.mode = mode;
		// The constructor creates patternHolder under the same API 24 check. Below that level, the
		// block counts are kept only in the fields.
		if (AppLogger.sdkInt >= 24) {
			PatternHolderV24.applyPattern(patternHolder, encryptedBlocks, clearBlocks);
		}
	}

	public CryptoConfig() {
		cryptoInfo = new MediaCodec.CryptoInfo();
		patternHolder =
				AppLogger.sdkInt >= 24 ? new CryptoConfig.PatternHolderV24(cryptoInfo) : null;
	}


	public int mode;

	/**
	 * The initialization vector.
	 */
	public byte[] iv;

	/**
	 * The key id.
	 */
	public byte[] key;

	/**
	 * The number of encrypted blocks in the pattern.
	 */
	public int encryptedBlocks;

	/**
	 * The number of unencrypted blocks in the pattern.
	 */
	public int clearBlocks;

	public int[] clearSizes;

	public int[] encryptedSizes;

	public int subSampleCount;

	@TargetApi(24)
	public static final class PatternHolderV24 {

		public final MediaCodec.CryptoInfo frameworkCryptoInfo;
		public final MediaCodec.CryptoInfo.Pattern pattern;

		public PatternHolderV24(MediaCodec.CryptoInfo frameworkCryptoInfo) {
			this.frameworkCryptoInfo = frameworkCryptoInfo;
			// Starts as a 0/0 pattern until setPattern is called.
			pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
		}

		public static void applyPattern(
				CryptoConfig.PatternHolderV24 holder, int blocksToEncrypt, int blocksToSkip) {
			holder.setPattern(blocksToEncrypt, blocksToSkip);
		}

		public final void setPattern(int blocksToEncrypt, int blocksToSkip) {
			pattern.set(blocksToEncrypt, blocksToSkip);
			frameworkCryptoInfo.setPattern(pattern);
		}
	}

}
