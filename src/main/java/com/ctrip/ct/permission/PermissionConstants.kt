package com.ctrip.ct.permission

/**
 * Permission bits. PermissionType: each bit stands for system permissions (see PermissionUtil);
 * rationaleTypeList: the rationale bits in display order (1 calendar, 2 camera, 4 contacts,
 * 8 location, 16 microphone, 32 fingerprint, 64 storage, 128 phone state, 256 notification).
 */
object PermissionConstants {

    @JvmField
    val rationaleTypeList = listOf(1, 2, 4, 8, 16, 32, 64, 128, 256)

    object PermissionType {
        const val READ_EXTERNAL_STORAGE = 0x1
        const val WRITE_EXTERNAL_STORAGE = 0x2
        const val CAMERA = 0x40
        const val READ_MEDIA_IMAGES = 0x1000
        const val READ_MEDIA_VIDEO = 0x2000
        const val READ_MEDIA_AUDIO = 0x4000
        const val READ_MEDIA_VISUAL_USER_SELECTED = 0x8000
    }
}
