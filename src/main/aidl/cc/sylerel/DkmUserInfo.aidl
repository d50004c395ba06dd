package cc.sylerel;

parcelable DkmUserInfo;
