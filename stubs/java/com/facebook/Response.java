/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here), not the SDK:
 * only the members that this app calls.
 */
package com.facebook;

/**
 * What a finished Request hands its callback.
 */
public class Response {
}
