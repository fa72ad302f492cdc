/* Stand-in for Vungle's VungleException (stubs/: ad services are not rebuilt). */
package com.vungle.warren.error;

public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
