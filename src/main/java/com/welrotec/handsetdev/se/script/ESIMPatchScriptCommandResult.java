package com.welrotec.handsetdev.se.script;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a Patch Script <Command/>. Enum used. 
 *
 */
public enum ESIMPatchScriptCommandResult implements Parcelable {
	/**
	 * Parcelled by ordinal, so reordering or inserting constants changes how parcels written
	 * before the change are decoded.
	 */
	Passed, Failed, NotApplicable;
	
	/** Translate ESIMPatchScriptCommandResult into Parcelable */
	public static final Parcelable.Creator<ESIMPatchScriptCommandResult> CREATOR = new Parcelable.Creator<ESIMPatchScriptCommandResult>() {
		public ESIMPatchScriptCommandResult createFromParcel(Parcel in) {
            // An ordinal outside the range of values() throws ArrayIndexOutOfBoundsException;
            // there is no fallback here, unlike SequenceResultUtils.
            return ESIMPatchScriptCommandResult.values()[in.readInt()];
        }

		public ESIMPatchScriptCommandResult[] newArray(int size) {
            return new ESIMPatchScriptCommandResult[size];
        }
	};
	
	/** Describe the kind of special objects contained in parcel */
	public int describeContents() {
        return 0;
    }
	
	/** Encapsulate result in parcel package */
	public void writeToParcel(Parcel dest, int flags) {
        // Writes only the ordinal, which createFromParcel uses to index values().
        dest.writeInt(ordinal());
    }
}
