/* Compile-only stand-in for the Firebase components runtime (component factory, container, qualified lookup, executor providers). */
package unnamed;

import java.util.concurrent.Executor;

interface ma0 {
    Object create(ja0 container);
}

interface p01 {
    Object get();
}

interface ja0 {}

class h5 implements ja0 {
    Object f(gv2 qualified) {
        return null;
    }
}

class gv2 {
    gv2(Class qualifier, Class type) {}
}

@interface c02 {}

class qx0 {
    qx0(Executor executor) {}
}

class hi1 {
    hi1(Executor executor) {}
}
