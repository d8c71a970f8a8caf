/*
 * Callback contract that receives one ZZResponse and answers with a boolean.
 */
package com.soldeza.faceverify.api;

public interface ZZCallback {
    boolean response(ZZResponse response);
}
