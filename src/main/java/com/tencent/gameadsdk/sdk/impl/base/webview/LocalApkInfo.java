/*
 * Holds one local APK's package identity, version, file paths and hashes, download progress,
 * timestamps and state flags, and carries them across processes as a Parcelable. equals and
 * hashCode both go through getKey, built from packageName, versionCode and channel, so two records
 * for the same package, version and channel are equal whatever their other fields hold. The parcel
 * carries only part of the fields, written and read in one fixed order by writeToParcel and
 * CREATOR.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalApkInfo implements Parcelable
{
    public static final int STATE_DOWNLOADING = 2;

    public static final int STATE_FAILED = 4;

    public static final int STATE_INSTALLED = 1;

    public static final int STATE_PAUSED = 3;

    public static final int STATE_UNKNOWN = -1;

    public static final int STATE_WAITING = 5;

    public static final byte TYPE_NORMAL = 1;

    public static final byte TYPE_PATCH = 2;

    /**
     * Must read fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later value. Fields not in the parcel, such as channel, hidden and totalSize, keep
     * their declared defaults on read.
     */
    public static final Parcelable.Creator<LocalApkInfo> CREATOR = new Parcelable.Creator()
    {
        public Object createFromParcel(Parcel parcel)
        {
            return readFromParcel(parcel);
        }

        public Object[] newArray(int size)
        {
            return newArrayOf(size);
        }

        public LocalApkInfo readFromParcel(Parcel parcel)
        {
            LocalApkInfo info = new LocalApkInfo();
            info.packageName = parcel.readString();
            info.versionName = parcel.readString();
            info.appName = parcel.readString();
            info.apkMd5 = parcel.readString();
            info.sourceVersion = parcel.readInt();
            info.versionCode = parcel.readInt();
            info.sourceType = parcel.readInt();
            info.flags = parcel.readInt();
            info.fileSize = parcel.readLong();
            info.downloadOffset = parcel.readLong();
            info.fileMd5 = parcel.readString();
            info.manifestMd5 = parcel.readString();
            info.filePath = parcel.readString();
            info.installTime = parcel.readLong();
            info.lastOpenTime = parcel.readLong();
            info.createTime = parcel.readLong();
            info.updateTime = parcel.readLong();
            info.status = parcel.readByte();
            info.retryCount = parcel.readInt();
            // Booleans travel as one byte each, so any nonzero byte reads back as true.
            info.installed = parcel.readByte() != 0;
            info.needUpdate = parcel.readByte() != 0;
            info.autoInstall = parcel.readByte() != 0;
            return info;
        }

        public LocalApkInfo[] newArrayOf(int size)
        {
            return new LocalApkInfo[size];
        }
    };

    public String apkMd5;

    public String versionName;

    public boolean autoInstall = true;

    public int channel = 0;

    public long createTime = 0L;

    public long download = 0L;

    public String manifestMd5;

    public int flags;

    public String fileMd5;

    public String filePath;

    public boolean hidden = false;

    public long installTime = -1L;

    public boolean installed = false;

    public long lastOpenTime = -1L;

    public boolean locked = false;

    public boolean needUpdate = false;

    public String packageName;

    public boolean pending = false;

    public int priority = 1;

    public int retryCount;

    public boolean selected = false;

    public int sourceType;

    public int versionCode;

    public byte status = 1;

    public long totalSize;

    public long updateTime = 0L;

    public boolean visible = true;

    public int sourceVersion;

    public String appName;

    public long fileSize = 0L;
    public long downloadOffset;


    public LocalApkInfo()
    {
    }

    /**
     * fileSize and downloadOffset are boxed Longs that are unboxed on assignment, so passing null
     * throws a NullPointerException. installTime and lastOpenTime keep their -1 defaults.
     */
    public LocalApkInfo(String packageName, String versionName, String appName, String apkMd5, int sourceVersion, int versionCode, int sourceType, int flags, Long fileSize, Long downloadOffset, String fileMd5, String manifestMd5, String filePath, long createTime, long updateTime)
    {
        this.packageName = packageName;
        this.versionName = versionName;
        this.appName = appName;
        this.apkMd5 = apkMd5;
        this.sourceVersion = sourceVersion;
        this.versionCode = versionCode;
        this.sourceType = sourceType;
        this.flags = flags;
        this.fileSize = fileSize.longValue();
        this.downloadOffset = downloadOffset.longValue();
        this.fileMd5 = fileMd5;
        this.manifestMd5 = manifestMd5;
        this.filePath = filePath;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public int describeContents()
    {
        return 0;
    }

    public Intent getLaunchIntent(Context context)
    {
        return context.getPackageManager().getLaunchIntentForPackage(this.packageName);
    }

    /**
     * Bit 0 of flags selects the type: flags 3 has the bit set and gives TYPE_PATCH, while flags 2
     * has it clear and gives TYPE_NORMAL.
     */
    public byte getApkType()
    {
        byte type = TYPE_PATCH;
        if ((this.flags & 0x1) == 0)
            type = TYPE_NORMAL;
        return type;
    }

    /**
     * Uses the same key as equals so equal records hash alike; a null key hashes to 0.
     */
    public int hashCode()
    {
        String key = getKey();
        return key == null ? 0 : key.hashCode();
    }

    public boolean equals(Object other)
    {
        boolean equal = false;
        if ((other != null) && ((other instanceof LocalApkInfo)))
            equal = TextUtils.equals(((LocalApkInfo) other).getKey(), getKey());
        return equal;
    }

    /**
     * An empty or null packageName is returned as is, with no version or channel appended.
     * Otherwise the parts are joined as text, so "com.a" with versionCode 3 and channel 0 gives
     * "com.a30".
     */
    public String getKey()
    {
        String key;
        if (TextUtils.isEmpty(this.packageName))
            key = this.packageName;
        else
            key = this.packageName + this.versionCode + this.channel;
        return key;
    }

    /**
     * The field order here is the parcel format that CREATOR reads back; a field added or moved
     * here must change in both places.
     */
    public void writeToParcel(Parcel parcel, int parcelFlags)
    {
        parcel.writeString(this.packageName);
        parcel.writeString(this.versionName);
        parcel.writeString(this.appName);
        parcel.writeString(this.apkMd5);
        parcel.writeInt(this.sourceVersion);
        parcel.writeInt(this.versionCode);
        parcel.writeInt(this.sourceType);
        parcel.writeInt(this.flags);
        parcel.writeLong(this.fileSize);
        parcel.writeLong(this.downloadOffset);
        parcel.writeString(this.fileMd5);
        parcel.writeString(this.manifestMd5);
        parcel.writeString(this.filePath);
        parcel.writeLong(this.installTime);
        parcel.writeLong(this.lastOpenTime);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.updateTime);
        parcel.writeByte(this.status);
        parcel.writeInt(this.retryCount);
        parcel.writeByte((byte) (this.installed ? 1 : 0));
        parcel.writeByte((byte) (this.needUpdate ? 1 : 0));
        parcel.writeByte((byte) (this.autoInstall ? 1 : 0));
    }
}
