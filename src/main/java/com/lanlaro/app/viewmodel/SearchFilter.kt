package com.lanlaro.app.viewmodel

/** Result filter of the advanced search; ALL shows every section. */
enum class SearchFilter {
    ALL
}
