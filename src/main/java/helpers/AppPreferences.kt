package helpers

import android.content.SharedPreferences

/**
 * The app's flags in "ApplicationPreferences". Screens build the one instance on first use and
 * set sharedPreferences and editor; some flags (IS_USER_ENTERED_APP,
 * IS_USER_RESPONDED_TO_PERMISSION, OVERLAY_SHOWN, FIRST_FILE_CONVERTED) are also read or written
 * raw through them.
 */
class AppPreferences {
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    companion object {
        var instance: AppPreferences? = null
    }

    // The splash screen has run: checkPermissions only asks once the user is in the app
    fun setSplashShown(shown: Boolean) {
        editor?.putBoolean("IS_USER_ENTERED_APP", shown)?.apply()
    }

    fun setPermissionDialogShown(shown: Boolean) {
        editor?.putBoolean("IS_PERMISSION_DIALOG_SHOWN", shown)?.apply()
    }

    // The storage permission was requested before; with no rationale left it counts as
    // permanently denied
    fun isPermanentlyDenied(): Boolean {
        return sharedPreferences?.getBoolean("IS_PERMISSION_REQUESTED", false) == true
    }

    fun markPermissionRequested() {
        setPermissionRequested(true)
    }

    // false once the permission is granted, so a later revocation starts the flow afresh
    fun setPermissionRequested(requested: Boolean) {
        editor?.putBoolean("IS_PERMISSION_REQUESTED", requested)?.apply()
    }

    fun markPermissionResponded() {
        editor?.putBoolean("IS_USER_RESPONDED_TO_PERMISSION", true)?.apply()
    }

    // "date", "name" or "size"
    fun saveSortType(sortType: String) {
        editor?.putString("SORT_TYPE", sortType)?.apply()
    }

    // "default" until a sort is chosen; it sorts like "date"
    fun sortOrder(): String {
        return sharedPreferences?.getString("SORT_TYPE", "default") ?: "default"
    }
}
