package com.borland.jb.util;

/**
 * Passed to the error listeners of a failed edit, which is then failed.
 */
public class ErrorResponse {
}
