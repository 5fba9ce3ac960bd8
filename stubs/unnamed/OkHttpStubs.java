/* Compile-only stand-in for OkHttp's Android platform socket adapters. */
package unnamed;

import javax.net.ssl.SSLSocket;

interface bf3 {
    boolean c(SSLSocket socket);

    cf3 e(SSLSocket socket) throws NoSuchMethodException;
}

interface cf3 {}

class ia implements cf3 {
    ia(Class socketClass) {}
}

class lp2 {
    static void h(Object value, String message) {
    }
}
