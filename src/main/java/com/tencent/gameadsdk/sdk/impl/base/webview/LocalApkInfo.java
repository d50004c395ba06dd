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
            info.appName = parcel.readString();
            info.versionName = parcel.readString();
            info.apkMd5 = parcel.readString();
            info.versionCode = parcel.readInt();
            info.sourceVersion = parcel.readInt();
            info.sourceType = parcel.readInt();
            info.flags = parcel.readInt();
            info.fileSize = parcel.readLong();
            info.downloadOffset = parcel.readLong();
            info.filePath = parcel.readString();
            info.downloadUrl = parcel.readString();
            info.fileMd5 = parcel.readString();
            info.installTime = parcel.readLong();
            info.lastOpenTime = parcel.readLong();
            info.createTime = parcel.readLong();
            info.updateTime = parcel.readLong();
            info.status = parcel.readByte();
            info.retryCount = parcel.readInt();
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

    public String appName;

    public boolean autoInstall = true;

    public int channel = 0;

    public long createTime = 0L;

    public long download = 0L;

    public String downloadUrl;

    public int flags;

    public String filePath;

    public String fileMd5;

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

    public int sourceVersion;

    public byte status = 1;

    public long totalSize;

    public long updateTime = 0L;

    public boolean visible = true;

    public int versionCode;

    public String versionName;

    public long fileSize = 0L;
    public long downloadOffset;


    public LocalApkInfo()
    {
    }

    public LocalApkInfo(String packageName, String appName, String versionName, String apkMd5, int versionCode, int sourceVersion, int sourceType, int flags, Long fileSize, Long downloadOffset, String filePath, String downloadUrl, String fileMd5, long createTime, long updateTime)
    {
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.apkMd5 = apkMd5;
        this.versionCode = versionCode;
        this.sourceVersion = sourceVersion;
        this.sourceType = sourceType;
        this.flags = flags;
        this.fileSize = fileSize.longValue();
        this.downloadOffset = downloadOffset.longValue();
        this.filePath = filePath;
        this.downloadUrl = downloadUrl;
        this.fileMd5 = fileMd5;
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

    public byte getApkType()
    {
        byte b = 2;
        if ((this.flags & 0x1) == 0)
            b = 1;
        return b;
    }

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

    public String getKey()
    {
        String key;
        if (TextUtils.isEmpty(this.packageName))
            key = this.packageName;
        else
            key = this.packageName + this.sourceVersion + this.channel;
        return key;
    }

    public void writeToParcel(Parcel parcel, int parcelFlags)
    {
        int i = 1;
        parcel.writeString(this.packageName);
        parcel.writeString(this.appName);
        parcel.writeString(this.versionName);
        parcel.writeString(this.apkMd5);
        parcel.writeInt(this.versionCode);
        parcel.writeInt(this.sourceVersion);
        parcel.writeInt(this.sourceType);
        parcel.writeInt(this.flags);
        parcel.writeLong(this.fileSize);
        parcel.writeLong(this.downloadOffset);
        parcel.writeString(this.filePath);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.fileMd5);
        parcel.writeLong(this.installTime);
        parcel.writeLong(this.lastOpenTime);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.updateTime);
        parcel.writeByte(this.status);
        parcel.writeInt(this.retryCount);
        parcel.writeByte((byte) (this.installed ? 1 : 0));
        parcel.writeByte((byte) (this.needUpdate ? 1 : 0));
        parcel.writeByte((byte) (this.autoInstall ? i : 0));
    }
}
