package com.videogo.exception;

/**
 * Stand-in for the EZVIZ cloud SDK: the error its cloud calls throw.
 */
public class BaseException extends Exception {
}
