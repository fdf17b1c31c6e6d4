package com.videogo.exception;

/**
 * Stand-in for the EZVIZ cloud SDK: the error its local helpers (such as saving a capture) may
 * throw.
 */
public class InnerException extends Exception {
}
