package com.welrotec.handsetdev.se.script;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * ESIMPatchScriptWorkerReport describing the result of an ESIM Patch Script
 * processing
 * 
 *
 */
public class ESIMPatchScriptWorkerReport implements Parcelable {

	private ESIMPatchScriptSequenceResult _scriptInitSequenceResult;
	private List<ESIMPatchScriptWorkerReportSequenceResult> _scriptSequenceResultList;
	
	public static final Parcelable.Creator<ESIMPatchScriptWorkerReport> CREATOR = new Parcelable.Creator<ESIMPatchScriptWorkerReport>(){
		public ESIMPatchScriptWorkerReport createFromParcel(Parcel parcel){
			return new ESIMPatchScriptWorkerReport(parcel);
		}
		public ESIMPatchScriptWorkerReport[] newArray(int i){
			return new ESIMPatchScriptWorkerReport[i];
		}
	};

	/**
	 * Constructor of ESIMPatchScriptWorkerReport
	 */
	public ESIMPatchScriptWorkerReport() {
		// A new report starts as Unknown with an empty list, so neither field is null after
		// construction.
		_scriptInitSequenceResult = ESIMPatchScriptSequenceResult.Unknown;
		_scriptSequenceResultList = new ArrayList<ESIMPatchScriptWorkerReportSequenceResult>();
	}

	/**
	 * addSequenceResult
	 * method
	 * @param scriptSequenceName name of the sequence to add
	 * @param seqResult result of the corresponding test sequence
	 * @param sequenceSelector attribute used to select the next sequence
	 * @param nextScriptSequenceName name of the next sequence in the script
	 */
	public void addSequenceResult(String scriptSequenceName, ESIMPatchScriptSequenceResult seqResult,
			String sequenceSelector, String nextScriptSequenceName) {
		ESIMPatchScriptWorkerReportSequenceResult workerReportScriptSequenceResult = new ESIMPatchScriptWorkerReportSequenceResult(
				scriptSequenceName, seqResult, sequenceSelector, nextScriptSequenceName);
		
		_scriptSequenceResultList.add(workerReportScriptSequenceResult);
	}

	/**
	 * getInitSequenceResult
	 * method
	 * @return _scriptInitSequenceResult (ESIMPatchScriptSequenceResult)
	 */
	public ESIMPatchScriptSequenceResult getInitSequenceResult() {
		return _scriptInitSequenceResult;
	}

	/**
	 * getSequenceResultList
	 * method
	 * @return _scriptSequenceResultList (List of ESIMPatchScriptWorkerReportSequenceResult)
	 */
	public List<ESIMPatchScriptWorkerReportSequenceResult> getSequenceResultList() {
		// Returns the live list, not a copy, so changes made by the caller show up in the report.
		return _scriptSequenceResultList;
	}

	/**
	 * setInitSequenceResult
	 * method
	 * @param sequenceResult (ESIMPatchScriptSequenceResult) result of the _scriptInitSequenceResult
	 */
	public void setInitSequenceResult(ESIMPatchScriptSequenceResult sequenceResult) {
		// A null argument is stored as is, and writeToParcel then throws NullPointerException on
		// ordinal().
		_scriptInitSequenceResult = sequenceResult;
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
		// The init result must be written before the list; the parcel constructor reads the fields
		// back in this same order.
		parcel.writeInt(_scriptInitSequenceResult.ordinal());
		parcel.writeTypedList(_scriptSequenceResultList);
	}
	
	/**
	 * ESIMPatchScriptWorkerReport
	 * constructor
	 * @param parcel Parcel depending of the android environment
	 */
	protected ESIMPatchScriptWorkerReport(Parcel parcel) {
		// Unknown ordinals decode to Unknown rather than throwing.
		_scriptInitSequenceResult = SequenceResultUtils.fromOrdinal(parcel.readInt());
		_scriptSequenceResultList = new ArrayList<ESIMPatchScriptWorkerReportSequenceResult>();
		_scriptSequenceResultList.clear();
		// readTypedList fills the list in place using the element CREATOR.
		parcel.readTypedList(_scriptSequenceResultList,
				ESIMPatchScriptWorkerReportSequenceResult.CREATOR);
	}
}
