/*
 * Holds a plain serializable set of cloud values: four double fields, one long and two int fields,
 * each read and written through its own getter and setter with no derived state.
 */
package com.dormelin.weeye.objects;

import java.io.Serializable;

/**
 * Being Serializable, every non-transient field here is part of the serialized form, so renaming,
 * removing or retyping a field changes what stored or passed instances contain.
 */
public class CloudInfo implements Serializable {
	/**
	 * The setters accept any value, including negative numbers or NaN, and nothing here keeps the
	 * fields consistent with one another.
	 */
	private double thirtyY;
	private double sevenY;
	private double sevenM;
	private double thirtyM;
	private long dueDate;
	private int trialCloud;
	private int cloudStatus;

	public double getThirtyY() {
		return thirtyY;
	}

	public void setThirtyY(double thirtyY) {
		this.thirtyY = thirtyY;
	}

	public double getSevenY() {
		return sevenY;
	}

	public void setSevenY(double sevenY) {
		this.sevenY = sevenY;
	}

	public double getSevenM() {
		return sevenM;
	}

	public void setSevenM(double sevenM) {
		this.sevenM = sevenM;
	}

	public double getThirtyM() {
		return thirtyM;
	}

	public void setThirtyM(double thirtyM) {
		this.thirtyM = thirtyM;
	}

	public long getDueDate() {
		return dueDate;
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
	}

	public int getTrialCloud() {
		return trialCloud;
	}

	public void setTrialCloud(int trialCloud) {
		this.trialCloud = trialCloud;
	}

	public int getCloudStatus() {
		return cloudStatus;
	}

	public void setCloudStatus(int cloudStatus) {
		this.cloudStatus = cloudStatus;
	}
}
