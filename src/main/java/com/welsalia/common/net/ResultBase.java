package com.welsalia.common.net;

/**
 * Base of the result types, typed by their payload.
 */
public class ResultBase<T> {
}
