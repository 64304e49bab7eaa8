/*
 * Hit-test helpers for shape touch handling.
 */
package app.drawing;

import android.graphics.PointF;

public class GeometryUtils {



	public static double crossProduct(PointF C, PointF A, PointF D) {
		// 计算从点 D 到点 C 和点 D 到点 A 的两向量的叉积
		return (C.x - D.x) * (A.y - D.y) - (A.x - D.x) * (C.y - D.y);
	}
	/**
	 * Returns true when M lies inside or on the border of the parallelogram with corners in order
	 * B, A, D, C, tested against both pairs of opposite edges.
	 */
	public static boolean segmentsIntersect(PointF B, PointF A, PointF D, PointF C, PointF M) {
		double crossBA = crossProduct(M, B, A);
		double crossCD = crossProduct(M, C, D);
		double crossCB = crossProduct(M, C, B);
		double crossDA = crossProduct(M, D, A);

		return crossBA * crossCD <= 0 && crossCB * crossDA <= 0;
	}
}
