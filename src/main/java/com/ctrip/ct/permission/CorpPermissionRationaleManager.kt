/*
 * Maps numeric rationale types to localized permission titles, explanations and icons, and uses
 * them in two ways. initCTPermissionRationaleInfos builds one CTPermissionTipInfoMode per
 * registered permission, fills its private title, content and iconRes fields by reflection, and
 * hands the list to CTPermissionHelper. The ByType methods treat their argument as a bit set and
 * test it against each entry of PermissionConstants.rationaleTypeList. They turn every matching
 * bit into a model, a comma-joined name string or a comma-joined explanation string. All text
 * comes from PermissionUtil.getPermissionShark under keys built from a fixed permission word.
 */
package com.ctrip.ct.permission

import ctrip.android.basebusiness.permission.CTPermissionHelper
import ctrip.android.basebusiness.permission.dialog.CTPermissionTipInfoMode

object CorpPermissionRationaleManager {

    /**
     * 获取权限申请理由信息列表
     */
    //  用于权限申请提示弹窗的title、description及icon替换
    private fun getCTPermissionRationaleInfos(): List<CTPermissionTipInfoMode> {
        // Six permission kinds are registered, each paired with the rationale type whose strings
        // and icon fill it. Fingerprint (32), contacts (4) and notification (256) have texts below
        // but get no entry here. A pair whose reflection step fails is left out rather than added
        // half filled.
        val modeList = mutableListOf<CTPermissionTipInfoMode>()
        getCTPermissionRationaleMode(CTPermissionTipInfoMode.PermissionTypeEnum.STORAGE, 64)?.let { modeList.add(it) }
        getCTPermissionRationaleMode(CTPermissionTipInfoMode.PermissionTypeEnum.RECORD_AUDIO, 16)?.let { modeList.add(it) }
        getCTPermissionRationaleMode(CTPermissionTipInfoMode.PermissionTypeEnum.CALENDAR, 1)?.let { modeList.add(it) }
        getCTPermissionRationaleMode(CTPermissionTipInfoMode.PermissionTypeEnum.CAMERA, 2)?.let { modeList.add(it) }
        getCTPermissionRationaleMode(CTPermissionTipInfoMode.PermissionTypeEnum.LOCATION, 8)?.let { modeList.add(it) }
        getCTPermissionRationaleMode(CTPermissionTipInfoMode.PermissionTypeEnum.DEVICE_INFO, 128)?.let { modeList.add(it) }

        return modeList
    }
    /**
     * Builds the tip mode for one permission, then overwrites its title, content and iconRes
     * through reflection after construction. An exception from any step, such as a field that no
     * longer exists or a value of the wrong type, turns the whole result into null, so the caller
     * skips that permission.
     */
    private fun getCTPermissionRationaleMode(permissionType: CTPermissionTipInfoMode.PermissionTypeEnum, rationaleType: Int):CTPermissionTipInfoMode? {
        return try {
            val ctPermissionTipInfoMode =
                CTPermissionTipInfoMode(permissionType)
            var field = CTPermissionTipInfoMode::class.java.getDeclaredField("title")
            // Access must be enabled before each assignment, because every getDeclaredField call
            // returns a new Field object.
            field.isAccessible = true
            field[ctPermissionTipInfoMode] =
                getRationaleTitle(rationaleType)
            field = CTPermissionTipInfoMode::class.java.getDeclaredField("content")
            field.isAccessible = true
            field[ctPermissionTipInfoMode] =
                getRationaleContent(rationaleType)
            field = CTPermissionTipInfoMode::class.java.getDeclaredField("iconRes")
            field.isAccessible = true
            field[ctPermissionTipInfoMode] =
                getRationaleIcon(rationaleType)
            ctPermissionTipInfoMode
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Returns the localized name for exactly one rationale bit. A combined value such as 66, or
     * any unlisted number, falls to else and yields an empty string, so callers holding bit sets
     * go through the ByType methods instead.
     */
    fun getRationaleTitle(rationaleType: Int): String {
        return when (rationaleType) {
            8 -> {
                getPermissionNameShark("location")
            }
            32 -> {
                getPermissionNameShark("fingerprint")
            }
            128 -> {
                getPermissionNameShark("phonestate")
            }
            1 -> {
                getPermissionNameShark("calendar")
            }
            2 -> {
                getPermissionNameShark("camera")
            }
            4 -> {
                getPermissionNameShark("contacts")
            }
            16 -> {
                getPermissionNameShark("microphone")
            }
            64 -> {
                getPermissionNameShark("storage")
            }
            256 -> {
                getPermissionNameShark("notification")
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The explanation key is the name key with .rationale appended; for example, location gives
     * key.corp.common.native.permission.location.rationale.
     */
    private fun getPermissionRationaleShark(permissionType: String): String {
        return PermissionUtil.getPermissionShark("key.corp.common.native.permission.${permissionType}.rationale")
    }

    private fun getPermissionNameShark(permissionType: String): String {
        return PermissionUtil.getPermissionShark("key.corp.common.native.permission.${permissionType}")
    }

    /**
     * 业务方配置权限申明文本
     */
    @JvmStatic
    fun initCTPermissionRationaleInfos() {
        // Each call rebuilds every mode and reads the strings anew, so calling it again passes
        // freshly read texts to the helper.
        CTPermissionHelper.setCTPermissionTipInfoMode(getCTPermissionRationaleInfos())
    }

    /**
     * Uses the same single-bit mapping as getRationaleTitle but reads the explanation keys, so
     * unknown or combined values give an empty string.
     */
    fun getRationaleContent(rationaleType: Int): String {
        return when (rationaleType) {
            8 -> {
                getPermissionRationaleShark("location")
            }
            32 -> {
                getPermissionRationaleShark("fingerprint")
            }
            128 -> {
                getPermissionRationaleShark("phonestate")
            }
            1 -> {
                getPermissionRationaleShark("calendar")
            }
            2 -> {
                getPermissionRationaleShark("camera")
            }
            4 -> {
                getPermissionRationaleShark("contacts")
            }
            16 -> {
                getPermissionRationaleShark("microphone")
            }
            64 -> {
                getPermissionRationaleShark("storage")
            }
            256 -> {
                getPermissionRationaleShark("notification")
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only five types have their own drawable. 128 and every other value, including 4, 32, 256 and
     * combined values, get the phone icon.
     */
    fun getRationaleIcon(rationaleType: Int): Int {
        return when (rationaleType) {
            1 -> {
                R.drawable.common_permission_tip_calendar_icon
            }
            2 -> {
                R.drawable.common_permission_tip_camera_icon
            }
            16 -> {
                R.drawable.common_permission_tip_microphone_icon
            }
            64 -> {
                R.drawable.common_permission_tip_storage_icon
            }
            8 -> {
                R.drawable.common_permission_tip_location_icon
            }
            else -> {
                R.drawable.common_permission_tip_phone_icon
            }
        }
    }

    /**
     * get rationale mode list for ui show
     */
    fun getRationaleModeByType(rationaleType: Int?): List<PermissionRationaleModel> {
        val list = mutableListOf<PermissionRationaleModel>()
        // Null and 0 carry no bits, so they return an empty list early.
        if (rationaleType == null || rationaleType == 0) {
            return list
        }
        // Results follow rationaleTypeList order, not bit order. Example: 66 has bits 64 and 2, so
        // 66 and 64 == 64 and 66 and 2 == 2 both pass, while 66 and 16 gives 0 and is skipped. The
        // result then holds storage and camera models, provided both values are in the list. A
        // list entry with several bits set matches only when all of them are set.
        PermissionConstants.rationaleTypeList.forEach { parentRationaleType ->
            if (rationaleType and parentRationaleType == parentRationaleType) {
                list.add(
                    PermissionRationaleModel(
                        getRationaleTitle(parentRationaleType),
                        getRationaleContent(parentRationaleType),
                        getRationaleIcon(parentRationaleType)
                    )
                )
            }
        }
        return list
    }

    /**
     * get rationale titles for toast show
     */
    fun getRationaleNameByType(rationaleType: Int?): String {
        if (rationaleType == null || rationaleType == 0) {
            return ""
        }
        val rationaleName = StringBuilder()
        PermissionConstants.rationaleTypeList.forEach { parentRationaleType ->
            if (rationaleType and parentRationaleType == parentRationaleType) {
                // The separator is decided by the builder's length, so it goes only between texts;
                // a bit whose title is empty adds nothing and creates no leading comma.
                if (rationaleName.isNotEmpty()) {
                    rationaleName.append(", ")
                }
                rationaleName.append(getRationaleTitle(parentRationaleType))
            }
        }
        return rationaleName.toString()
    }

    /**
     * get closed permission tip for toast show
     */
    fun getRationaleTitleByType(rationaleName: String?): String {
        // The closed.tip text serves as a format pattern with rationaleName as its only argument.
        // String.format writes a null name as the text null, and it throws if the pattern needs
        // more arguments or a non-string conversion.
        val toastMessage = PermissionUtil.getPermissionShark("key.corp.common.native.permission.closed.tip")
        return String.format(toastMessage, rationaleName)
    }

    /**
     * get rationale tips for toast show
     */
    fun getRationaleTipByType(rationaleType: Int?): String {
        if (rationaleType == null || rationaleType == 0) {
            return ""
        }
        val rationaleTips = StringBuilder()
        // Uses the same bit walk as getRationaleNameByType but joins explanation texts instead of
        // names.
        PermissionConstants.rationaleTypeList.forEach { parentRationaleType ->
            if (rationaleType and parentRationaleType == parentRationaleType) {
                if (rationaleTips.isNotEmpty()) {
                    rationaleTips.append(", ")
                }
                rationaleTips.append(getRationaleContent(parentRationaleType))
            }
        }
        return rationaleTips.toString()
    }

}
