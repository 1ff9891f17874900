package com.garvevel.jbt.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.ImageModelLoader;

import com.bumptech.glide.Registry;

import e.g.a.l.c_2;
import e.g.a.p.l.g_2;
import e.g.a.r.a;

import java.io.InputStream;

@c_2
public class JbtGlideModule extends a {
    @Override
    public void b(@NonNull Context context, @NonNull e.g.a.c_2 glide, @NonNull Registry registry) {
        super.b(context, glide, registry);
        // Models of type g_2 are loaded to an InputStream through ImageModelLoader's factory,
        // added after the superclass registrations.
        registry.y(g_2.class, InputStream.class, new ImageModelLoader.Factory());
    }

    @Override
    public boolean c() {
        return false;
    }
}
