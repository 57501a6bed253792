package com.welrotec.handsetdev.se.script;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of worker for one sequence
 * 
 *
 */
public class ESIMPatchScriptWorkerReportSequenceResult implements Parcelable {
	private String _sequenceName;
	private String _attributeForNextSequenceSelection;
	private String _nextScriptSequenceName;
	private ESIMPatchScriptSequenceResult _scriptSequenceResult;

	public static final Parcelable.Creator<ESIMPatchScriptWorkerReportSequenceResult> CREATOR = new Parcelable.Creator<ESIMPatchScriptWorkerReportSequenceResult>(){


		/**
		 * createFromParcel
		 * method creating an object from the Parcel data Parcelable
		 * @param parcel Parcel data inside parcelable
		 * @return ESIMPatchScriptWorkerReportSequenceResult object
		 */
		@Override
		public ESIMPatchScriptWorkerReportSequenceResult createFromParcel(
				Parcel parcel) {
			return new ESIMPatchScriptWorkerReportSequenceResult(parcel);
		}

		public ESIMPatchScriptWorkerReportSequenceResult[] newArray(int i){
			return new ESIMPatchScriptWorkerReportSequenceResult[i];
		}

	};

	/**
	 * ESIMPatchScriptWorkerReportSequenceResult
	 * constructor
	 * @param sequenceName name of the sequence
	 * @param sequenceResult result of the sequence
	 * @param attributeForNextSequenceSelection attribute used to select the next sequence
	 * @param nextScriptSequenceName name of the next sequence
	 */
	ESIMPatchScriptWorkerReportSequenceResult(String sequenceName,
			ESIMPatchScriptSequenceResult sequenceResult, String attributeForNextSequenceSelection,
			String nextScriptSequenceName) {
		// Values are stored as given with no null checks, and the selector and next name may be
		// null.
		_sequenceName = sequenceName;
		_attributeForNextSequenceSelection = attributeForNextSequenceSelection;
		_scriptSequenceResult = sequenceResult;
		_nextScriptSequenceName = nextScriptSequenceName;
	}

	/**
	 * getAttributeForNextSequenceSelection
	 * method
	 * @return attribute used to select the next sequence
	 */
	public String getAttributeForNextSequenceSelection() {
		return _attributeForNextSequenceSelection;
	}

	/**
	 * getNextScriptSequenceName
	 * method
	 * @return name of the next sequence
	 */
	public String getNextScriptSequenceName() {
		return _nextScriptSequenceName;
	}

	/**
	 * getSequenceName
	 * method
	 * @return name of the sequence
	 */
	public String getSequenceName() {
		return _sequenceName;
	}

	/**
	 * getSequenceResult
	 * method
	 * @return result of the sequence
	 */
	public ESIMPatchScriptSequenceResult getSequenceResult() {
		return _scriptSequenceResult;
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(Parcel, int)
	 */
	@Override
	public void writeToParcel(final Parcel parcel, final int flag) {
		// Field order here must match the parcel constructor exactly, because the values are read
		// back by position.
		parcel.writeString(_sequenceName);
		parcel.writeString(_attributeForNextSequenceSelection);
		parcel.writeString(_nextScriptSequenceName);
		// Throws NullPointerException if the result is null; the strings can be null because
		// writeString accepts null.
		parcel.writeInt(_scriptSequenceResult.ordinal());
	}

	/**
	 * ESIMPatchScriptWorkerReportSequenceResult
	 * constructor with Parcel data
	 * @param parcel Parcel holding the written fields
	 */
	protected ESIMPatchScriptWorkerReportSequenceResult(Parcel parcel) {
		_sequenceName = parcel.readString();
		_attributeForNextSequenceSelection = parcel.readString();
		_nextScriptSequenceName = parcel.readString();
		// Reads in the same order as writeToParcel; an unknown ordinal decodes to Unknown.
		_scriptSequenceResult = SequenceResultUtils.fromOrdinal(parcel.readInt());
	}

}
