package com.tallatix.android.view.customControls;

/**
 * Implementations return the angle of each of num points within sweep degrees.
 */
public interface PointSpreader
{
	/**
	 * @param num
	 *        点数
	 * @param sweep
	 *        总度数
	 * @return 返回的每一个点处于的角度
	 */
	float[] distribute(int num, float sweep);
}
