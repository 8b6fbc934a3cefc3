// Stand-in for the GPU: an OpenGL ES 2.0 that draws nothing, for the game to draw through on
// libGDX's headless backend. A renderer is not rebuilt; calls only get answers that let
// shaders, textures and frame buffers be set up.
package app.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class GLStandIn {
    private static final int MAX_TEXTURE_SIZE = 4096;

    private GLStandIn() {
    }

    public static GL20 create() {
        final AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        switch (name) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return "GLStandIn";
                        }
                    }
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (method.getReturnType() == int.class) return ids.incrementAndGet();
                        // glGenTextures(n, buffer) and the like: n fresh ids into the buffer
                        if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                            IntBuffer buffer = (IntBuffer) args[1];
                            int n = (Integer) args[0];
                            for (int i = 0; i < n; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
                        }
                        return null;
                    }
                    switch (name) {
                        case "glGetShaderiv":
                        case "glGetProgramiv": {
                            int pname = (Integer) args[1];
                            // Compile and link status always read as success here, and every other
                            // shader or program query reads 0, whereas real GL reports failed
                            // compiles and links and real values.
                            int value = (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ? 1 : 0;
                            put((IntBuffer) args[2], value);
                            return null;
                        }
                        case "glGetIntegerv":
                            put((IntBuffer) args[1], (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? MAX_TEXTURE_SIZE : 0);
                            return null;
                        case "glCheckFramebufferStatus":
                            // Every frame buffer is reported complete whatever its attachments,
                            // unlike real GL, which checks them.
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        default:
                            return zero(method);
                    }
                });
    }

    private static void put(IntBuffer buffer, int value) {
        if (buffer != null && buffer.remaining() > 0) buffer.put(buffer.position(), value);
    }

    /** The zero of a primitive return type, "" for String (glGetActiveAttrib/Uniform, logs, glGetString), null else. */
    private static Object zero(Method method) {
        Class<?> type = method.getReturnType();
        if (type == String.class) return "";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }
}
