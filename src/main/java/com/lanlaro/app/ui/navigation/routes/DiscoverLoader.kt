/*
 * Starts loading discover content through the view model's discover delegate.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

fun loadDiscoverFor(chatViewModel: ChatViewModel) = chatViewModel.discoverDelegate.loadDiscover()
