/*
 * Offers four app targets plus Type_System, the one not tied to a named app.
 */
package com.evlaLin.mediation.sdk.enums

/** Where `EvlaLinSdk.shareMessage` shares to. */
enum class ShareMethod {
    Type_WhatsApp,
    Type_Messenger,
    Type_FaceBook,
    Type_Twitter,
    Type_System
}
