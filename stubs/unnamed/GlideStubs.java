/* Compile-only stand-in for Glide's loaders, transcoders, pools and GIF resources. */
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

interface br {
    Class a();

    Object o(byte[] bs);
}

interface ur {
    u13 n(u13 resource, wi2 options);
}

interface f23 {
    void l(Object o);
}

class u13 {
    /**
     * Always null here; a Glide resource's get returns its held object.
     */
    Object get() {
        return null;
    }
}

class as extends u13 {
    as(byte[] bs) {}
}

class wi2 {}

class fe1 {
    State s;

    static class State {
        FrameLoader a;
    }

    static class FrameLoader {
        Decoder gifDecoder;
    }

    static class Decoder {
        ByteBuffer d;
    }
}

class kr {
    static AtomicReference a;
}

class i04 {
    int a;
    int b;
    byte[] c;

    i04(byte[] c, int a, int b) {}
}
