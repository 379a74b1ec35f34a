/*
 * Returns evenly spaced angles from 0 to sweep; for example, num 3 and sweep 90 give a step of 45
 * and angles 0, 45, 90.
 */
package com.tallatix.android.view.customControls;

public class EvenPointSpreader implements PointSpreader
{

	@Override
	public float[] distribute(int num, float sweep)
	{
		float[] ret;
		if (num < 1)
		{
			ret = new float[0];
		}
		else if (num == 1)
		{
			ret = new float[] { 45.0F };
		}
		else
		{
			ret = new float[num];
			sweep /= num - 1;
			for (int i = 0; i < num; i++)
				ret[i] = sweep * i;
		}
		return ret;
	}
}
