package com.ctrip.ct.share;

/** Where to share. */
public enum ShareType {
    ShareTypeWeixinFriend, ShareTypeOther
}
