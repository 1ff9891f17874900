package app.http.data;

import f.a.a.b.e_2;
import f.a.a.c.g0;
import f.a.a.c.l0;
import f.a.a.c.m0;
import f.a.a.n.b;

/**
 * The two transformers differ only in the scheduler passed to o4. Both pass b.e() to d6.
 */
public class SchedulerTransformers{

    public static <T> m0<T, T> applyMainThread(){
        return new m0<T, T>() {

            @Override
            @e_2
            public l0<T> a(@e_2 g0<T> upstream) {
                return upstream.o4(b.e()).d6(b.e());
            }
        };
    }

    public static <T> m0<T, T> applyIoToMain(){
        return new m0<T, T>() {

            @Override
            @e_2
            public l0<T> a(@e_2 g0<T> upstream) {
                return upstream.o4(f.a.a.a.e.b.d()).d6(b.e());
            }
        };
    }
}
