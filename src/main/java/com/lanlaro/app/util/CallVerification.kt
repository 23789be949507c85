package com.lanlaro.app.util

import android.content.ComponentName
import android.content.Intent
import android.os.Build

object CallVerification {
    /**
     * The autostart settings screen of this device's maker (the makers whose battery managers stop
     * background apps), or null for any other maker. Starting it throws where the screen is
     * missing; AutostartFallbackAction then opens the app's details instead.
     */
    fun getManufacturerAutostartIntent(): Intent? {
        val manufacturer = Build.MANUFACTURER.lowercase()
        val component = when {
            manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco") ->
                ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            manufacturer.contains("huawei") || manufacturer.contains("honor") ->
                ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
            manufacturer.contains("oppo") || manufacturer.contains("realme") ->
                ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
            manufacturer.contains("vivo") ->
                ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            manufacturer.contains("oneplus") ->
                ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
            else -> return null
        }
        return Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
