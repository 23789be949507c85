/*
 * Toggles a folder filter: invoking it passes the folder's id when the folder isn't selected, or
 * null to clear the selection when it is. Every classId does the same.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.ChatFolder

class FolderSelectAction(private val onFolderSelected: Function1<in String?, Unit>, private val isSelected: Boolean, private val folder: ChatFolder, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                this.onFolderSelected.invoke(if (!this.isSelected) this.folder.id else null)
            }
            else -> {
                this.onFolderSelected.invoke(if (!this.isSelected) this.folder.id else null)
            }
        }
    }
}
