/*
 * Stand-in for the EZVIZ cloud SDK: the error its local helpers (such as saving a capture) may
 * throw.
 */
package com.videogo.exception;

public class InnerException extends Exception {
}
