package com.lanlaro.app.ui.screens
