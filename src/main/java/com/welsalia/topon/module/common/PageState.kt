/*
 * Page visibility as reported through PageStateProvider: shown or hidden.
 */
package com.welsalia.topon.module.common

enum class PageState {
    FOREGROUND, BACKGROUND
}
