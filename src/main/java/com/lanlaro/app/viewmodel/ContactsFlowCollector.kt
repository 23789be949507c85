package com.lanlaro.app.viewmodel
