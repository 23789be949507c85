/*
 * Checks that text decoded from a camera frame on the QR scanner route is handed on correctly by
 * SocialRouteHandler. Three kinds of content are scanned: a group invite, a profile link and a
 * device-link token. Each scan navigates to qr_scanner, decodes a frame built by frame() with
 * decodeQrFrame, and passes the text to a handler made from the same nav controller and
 * ChatViewModel that the NavHost uses. Each outcome is then awaited in the StandIn server's state
 * or on the back stack.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lanlaro.app.StandIn
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CreateChatRequest
import com.lanlaro.app.ui.navigation.routes.SocialRouteHandler
import com.lanlaro.app.ui.navigation.routes.socialRoutes
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The QR scanner's route: a camera frame's code decoded and handed on as the route does, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class QrScannerTest {
    /**
     * Order 0 makes StandIn the outer rule, so its setup is in place before the compose rule
     * starts.
     */
    @get:Rule(order = 0)
    val standIn = StandIn()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /** A camera frame's luminance plane showing [text] as a QR code. */
    private fun frame(text: String, size: Int = 240): ByteArray {
        // m is a size-by-size bit matrix in which true marks a dark module.
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // The plane is filled row by row: byte i is column i % size of row i / size; dark becomes
        // 0 and light becomes -1, which is 255 as an unsigned byte.
        return ByteArray(size * size) { i -> if (m[i % size, i / size]) 0 else -1 }
    }

    @Test
    fun aScannedInviteJoinsTheGroupAProfileLinkOpensTheProfileAndALinkTokenLinksTheDevice() {
        val ann = standIn.signUp("ann")
        val bob = standIn.signUp("bob")
        standIn.actAs(bob)
        // The other user creates the group and its invite, so the scanning user is not a member
        // until the join.
        val chatId = runBlocking { ApiClient.chatApi.createChat(CreateChatRequest("group", emptyList(), "Hikers")).body()!!.data!!.id }
        // The invite code is the link's last path segment.
        val code = runBlocking { ApiClient.chatApi.generateInviteLink(chatId).body()!!.data!!.inviteLink!!.substringAfterLast('/') }
        standIn.actAs(ann)
        lateinit var nav: NavHostController
        lateinit var vm: ChatViewModel
        compose.setContent {
            nav = rememberNavController()
            // nav and vm are captured from composition, so the scan lambda can give the handler
            // the very instances the routes use.
            vm = viewModel()
            val auth: AuthViewModel = viewModel()
            NavHost(nav, startDestination = "home") {
                composable("home") { Text("home") }
                composable("chat/{chatId}") { Text("chat") }
                socialRoutes(nav, vm, auth)
            }
        }
        val scan = { text: String ->
            compose.runOnIdle { nav.navigate("qr_scanner") }
            val read = decodeQrFrame(frame(text), 240, 240)!!
            compose.runOnIdle { SocialRouteHandler(nav, vm)(read) }
        }
        scan("https://chat-links.example/join/$code")
        // The wait ends once the scanning user appears among the chat's members, read under the
        // state lock.
        standIn.waitFor(compose, "the membership") { synchronized(standIn.server.state) { ann.id in standIn.server.state.chats[chatId]!!.members.keys } }
        scan("https://chat-links.example/u/@bob")
        // The profile link names a handle, but the route must carry the user's id as its userId
        // argument.
        standIn.waitFor(compose, "bob's profile") { nav.currentBackStackEntry?.arguments?.getString("userId") == bob.id }
        scan("ai7talk://link-device?token=link-7f3a")
        // The scanned token must appear as the push token of a device that belongs to the scanning
        // user.
        standIn.waitFor(compose, "the linked device") { synchronized(standIn.server.state) { standIn.server.state.devices.values.any { it.userId == ann.id && it.pushToken == "link-7f3a" } } }
    }
}
