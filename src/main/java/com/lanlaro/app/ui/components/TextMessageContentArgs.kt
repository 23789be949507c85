package com.lanlaro.app.ui.components
