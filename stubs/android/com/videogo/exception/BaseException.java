/*
 * Stand-in for the EZVIZ cloud SDK: the error its cloud calls throw.
 */
package com.videogo.exception;

public class BaseException extends Exception {
}
