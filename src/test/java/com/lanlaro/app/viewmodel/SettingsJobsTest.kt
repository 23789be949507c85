package com.lanlaro.app.viewmodel

import com.lanlaro.app.StandIn
import com.lanlaro.app.data.UpdateChecker
import com.lanlaro.stub.server.Totp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings jobs through the view models that their pages call, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun twoStepVerificationIsSetUpEnabledAndDisabled() {
        val ann = standIn.signUp("ann")
        standIn.actAs(ann)
        // This is the server-side record itself, so later checks see what the view model's calls
        // changed on the server, not what the view model reports.
        val account = standIn.server.state.accounts.getValue(ann.id)
        val vm = AuthViewModel()
        runBlocking { vm.setup2FA() }
        val secret = vm.tfaState.value.setupData!!.secret
        runBlocking { vm.enable2FA(Totp.code(secret, standIn.server.state.now())) }
        // The view model's error text is the failure message, so a step that stays short of BACKUP
        // shows why.
        assertEquals(vm.tfaState.value.error, AuthViewModel.TfaStep.BACKUP, vm.tfaState.value.step)
        assertNotNull(synchronized(standIn.server.state) { account.totpSecret })
        runBlocking { vm.disable2FA("secret1", Totp.code(secret, standIn.server.state.now())) }
        // The first argument is only the failure message; the assertion is that disabling left the
        // account with no TOTP secret.
        assertNull(vm.tfaState.value.error, synchronized(standIn.server.state) { account.totpSecret })
    }

    @Test
    fun theUpdateCheckReadsTheStandInsVersion() {
        val update = runBlocking { UpdateChecker().checkForUpdate() }!!
        assertEquals("1.0.2", update.latestVersion)
        // The test app carries no version name, so any published version is newer.
        assertTrue(update.isUpdateAvailable)
    }
}
