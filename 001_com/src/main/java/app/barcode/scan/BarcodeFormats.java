/*
 * Holds fixed groups of ZXing barcode formats, built once in static initializers: a product group
 * of five retail symbologies, a one-dimensional group that copies the product group and adds four
 * more, and single-entry QR and Data Matrix groups. DecodeThread merges the last three groups when
 * it is given no formats.
 */
package app.barcode.scan;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

public final class BarcodeFormats {
	public static final Pattern COMMA_PATTERN = Pattern.compile(",");

	public static final Vector<BarcodeFormat> PRODUCT_FORMATS =
			new Vector<BarcodeFormat>(5);
	static {
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
		PRODUCT_FORMATS.add(BarcodeFormat.RSS_14);
	}

	public static final Vector<BarcodeFormat> ONE_D_FORMATS;
	static {
		// Sized for the product formats plus the four added below. Static blocks run in textual
		// order, so PRODUCT_FORMATS is already filled when this block copies it.
		ONE_D_FORMATS = new Vector<BarcodeFormat>(PRODUCT_FORMATS.size() + 4);
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(BarcodeFormat.ITF);
	}

	public static final Vector<BarcodeFormat> QR_FORMATS = new Vector<BarcodeFormat>(1);
	static {
		QR_FORMATS.add(BarcodeFormat.QR_CODE);
	}

	public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(1);
	static {
		DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
	}

}
