/*
 * Carries a user's id and name across a binder as a Parcelable: writeToParcel writes the id then
 * the name, and CREATOR reads them back in that same order through the constructor, so both sides
 * must keep that order.
 */
package cc.sylerel;

import android.os.Parcel;
import android.os.Parcelable;

/** The logged-in user, as it crosses the host binder. */
public class DkmUserInfo implements Parcelable {
	private String userId;
	private String userName;

	public DkmUserInfo(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String toString() {
		return "DkmUserInfo{userId=" + userId + ", userName=" + userName + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(userName);
	}

	public static final Creator<DkmUserInfo> CREATOR = new Creator<DkmUserInfo>() {
		@Override
		public DkmUserInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString gives the id and the
			// second the name, matching the write order.
			return new DkmUserInfo(source.readString(), source.readString());
		}

		@Override
		public DkmUserInfo[] newArray(int size) {
			return new DkmUserInfo[size];
		}
	};
}
