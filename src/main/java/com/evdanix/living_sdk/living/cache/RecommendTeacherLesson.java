/*
 * Record of one recommended recorded lesson that can travel in a Bundle or Intent as a Parcelable.
 * It has no setters, so its values are fixed by the constructor. writeToParcel writes the six
 * fields in constructor order and CREATOR reads them back in that same order into the constructor,
 * so the two must be changed together.
 */
package com.evdanix.living_sdk.living.cache;

import android.os.Parcel;
import android.os.Parcelable;

/** A teacher's recorded lesson offered beside a replay. */
public class RecommendTeacherLesson implements Parcelable {

	private int id;
	private String teacherNickName;
	private String courseId;
	private String courseTitle;
	private int wacthCount;
	private String courseCover;

	public RecommendTeacherLesson(int id, String teacherNickName, String courseId, String courseTitle, int wacthCount,
			String courseCover) {
		this.id = id;
		this.teacherNickName = teacherNickName;
		this.courseId = courseId;
		this.courseTitle = courseTitle;
		this.wacthCount = wacthCount;
		this.courseCover = courseCover;
	}

	public int getId() {
		return id;
	}

	public String getTeacherNickName() {
		return teacherNickName;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public int getWacthCount() {
		return wacthCount;
	}

	public String getCourseCover() {
		return courseCover;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is id, nickname, courseId, title, count, cover; a parcel stores no field
		// names, so createFromParcel must read in exactly this order.
		dest.writeInt(id);
		dest.writeString(teacherNickName);
		dest.writeString(courseId);
		dest.writeString(courseTitle);
		dest.writeInt(wacthCount);
		dest.writeString(courseCover);
	}

	public static final Creator<RecommendTeacherLesson> CREATOR = new Creator<RecommendTeacherLesson>() {
		@Override
		public RecommendTeacherLesson createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads happen in the order the fields
			// were written.
			return new RecommendTeacherLesson(in.readInt(), in.readString(), in.readString(), in.readString(),
					in.readInt(), in.readString());
		}

		@Override
		public RecommendTeacherLesson[] newArray(int size) {
			return new RecommendTeacherLesson[size];
		}
	};
}
