/*
 * A Parcelable creator that rebuilds FlowRadioGroup.SavedState from a parcel and allocates arrays
 * of it. Both interface methods delegate to public helpers that do the same work.
 */
package com.tallatix.android.view.customControls;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<FlowRadioGroup.SavedState>
{
	@Override
	public FlowRadioGroup.SavedState createFromParcel(Parcel source)
	{
		return createSavedState(source);
	}

	@Override
	public FlowRadioGroup.SavedState[] newArray(int size)
	{
		return newSavedStateArray(size);
	}

	public FlowRadioGroup.SavedState createSavedState(Parcel in)
	{
		return new FlowRadioGroup.SavedState(in);
	}

	public FlowRadioGroup.SavedState[] newSavedStateArray(int size)
	{
		// Slots start as null, as with any new Java object array.
		return new FlowRadioGroup.SavedState[size];
	}
}
